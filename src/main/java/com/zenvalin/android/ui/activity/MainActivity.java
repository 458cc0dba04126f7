/*
 * Hosts three main tabs (index, party affairs, me) in a ViewPager tied to a fading tab indicator.
 * Selecting the party-affairs tab shows a dialog to a user who is not logged in, or who is logged
 * in but not a party member. Either dialog callback moves the indicator back to tab 0, and the
 * dismiss callback also starts login. Back on tab 0 asks to confirm exit and on any other tab
 * returns to tab 0; back() steps the pager one page left, posted to the view's queue.
 */
package com.zenvalin.android.ui.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.TabFragmentPagerAdapter;
import com.zenvalin.android.ui.CAppContext;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.dialog.NotLoginAlertDialog;
import com.zenvalin.android.ui.dialog.NotPartyMemberAlertDialog;
import com.zenvalin.android.ui.fragment.IndexFragment;
import com.zenvalin.android.ui.fragment.MeFragment;
import com.zenvalin.android.ui.fragment.PartyAffairsFragment;
import com.zenvalin.android.util.Tips;
import org.xutils.view.annotation.ViewInject;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.TbsDownloader;

import core.AppContext;
import core.view.FadeTabIndicator;

import java.util.ArrayList;

public class MainActivity extends CBaseActivity {

    @ViewInject(R.id.view_pager)
    ViewPager mViewPager;

    @ViewInject(R.id.fade_tab_indicator)
    FadeTabIndicator mFadeTabIndicator;

    private TabFragmentPagerAdapter mAdapter;
    private MeFragment me;
    private ArrayList<Fragment> mFragments;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void setView() {
        Beta.checkUpgrade(false, false);
        TbsDownloader.needDownload(  this, false );
        me = new MeFragment();

        mFragments = new ArrayList<Fragment>();

        mFragments.add(new IndexFragment());
        mFragments.add(new PartyAffairsFragment());
        // Tab positions are 0 index, 1 party affairs and 2 me; the page listener and back handling
        // depend on these positions.
        mFragments.add(me);

        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragments);

        // Any limit of two or more keeps all three pages alive, so switching tabs never rebuilds a
        // fragment.
        mViewPager.setOffscreenPageLimit(60);
        mViewPager.setAdapter(mAdapter);
        mFadeTabIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only position 1 is checked; the page is already selected when this runs, so the
                // dialog appears over it.
                if (position == 1) {
                    if (!appContext.isLogin()) {
                        new NotLoginAlertDialog(context, new NotLoginAlertDialog.OnResultListener() {
                            @Override
                            public void onDismiss() {
                                mFadeTabIndicator.setCurrentItem(0);
                                startLogin();
                            }

                            @Override
                            public void onClose() {
                                mFadeTabIndicator.setCurrentItem(0);
                            }
                        }).show();
                    }
                    else if(appContext.isLogin()&&!CAppContext.getInstance().getIsPartyMember()){
                        new NotPartyMemberAlertDialog(context, new NotPartyMemberAlertDialog.OnResultListener() {
                            @Override
                            public void onDismiss() {
                                mFadeTabIndicator.setCurrentItem(0);
                                // Dismiss also starts login, as in the not-logged-in dialog.
                                startLogin();
                            }

                            @Override
                            public void onClose() {
                                mFadeTabIndicator.setCurrentItem(0);
                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public void back() {
        // Computed outside the Runnable, so a later page change does not alter the target; e.g.
        // page 2 gives 1, and page 0 gives -1, which is clamped to 0.
        final int back = mViewPager.getCurrentItem() - 1;
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // false turns off the slide animation.
                mViewPager.setCurrentItem(back > 0 ? back : 0, false);
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (mViewPager.getCurrentItem() == 0) {
            new AlertDialog.Builder(MainActivity.this).setMessage(Tips.prompt_exit).setPositiveButton(
                    Tips.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // isHotFix chooses a full AppExit over only finishing every activity
                            // that AppContext tracks.
                            if (AppContext.isHotFix) {
                                AppContext.getInstance().AppExit();
                            } else {
                                AppContext.getInstance().finishAllActivity();
                            }
                        }
                    }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // From tab 1 or 2, back jumps straight to tab 0 rather than one tab left.
            mFadeTabIndicator.setCurrentItem(0);
        }

    }



}

/*
 * Shows two tabs in a ViewPager with a tab indicator: a profile page loaded from a fixed web
 * address, and an activity-record list created with the argument "13". setView wraps each page in
 * a FragmentBean and hands the list to PagerAdapter1. onCommplete returns the chosen
 * OrganizationListJson to the caller as a RESULT_OK result under the key "data" and closes.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.PagerAdapter1;
import com.zenvalin.android.entity.FragmentBean;
import com.zenvalin.android.entity.OrganizationListJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.fragment.ActivityRecordFragment;
import com.zenvalin.android.ui.fragment.CommunityProfilesFragment;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.windget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CommunityMienActivity extends CBaseActivity {

    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;

    @ViewInject(R.id.pager)
    ViewPager mViewPager;

    private Fragment fragment;
    private Fragment fragment1;
    private FragmentManager mFragmentManager;

    private boolean mIsFinish = false;
    int currentPage = 0;
    /**
     * The order of entries in this list is the tab order that the adapter and indicator show.
     */
    List<FragmentBean> datas = new ArrayList<FragmentBean>();

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, CommunityMienActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.zhibu_organization_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("社区风采");
        fragment = CommunityProfilesFragment.getInstance("http://portal.example:8080/mobileApp/detail_webpage.htm?id=1");
        datas.add(new FragmentBean("社区简介", fragment, true));
        fragment1 = ActivityRecordFragment.getInstance("13");
        datas.add(new FragmentBean("活动记录", fragment1, true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // With two pages, a limit of 2 keeps both fragments alive when switching tabs, so neither
        // is rebuilt.
        mViewPager.setOffscreenPageLimit(2);
        // Attached after setAdapter, so the pager already holds its pages; starts on page 0.
        mIndicator.setViewPager(0, mViewPager);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        if (mIsFinish) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Event({R.id.left})
    private void onAppBarClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                onBackPressed();
                break;
        }
    }

    public void onCommplete(OrganizationListJson data) {
        Intent intent = new Intent();
        // putExtra needs OrganizationListJson to be Serializable or Parcelable for this call to
        // compile.
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }


}

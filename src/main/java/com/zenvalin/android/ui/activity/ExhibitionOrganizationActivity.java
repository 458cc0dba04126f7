/*
 * Shows an organization tree with one fragment per level. setView adds a header label that opens
 * the score ranking screen, then adds the top level with parent id "0". Each onNext call stacks
 * the level for the given pid on top of the current one, each with its own back-stack entry. Back
 * therefore walks up one level at a time until the top, where the default handler finishes the
 * activity.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.fragment.ExhibitionOrganizationFragment;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ExhibitionOrganizationActivity extends CBaseActivity {

    private FragmentManager mFragmentManager;

    private boolean mIsFinish = false;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;


    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ExhibitionOrganizationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.cselect_organization_activity;
    }

    @Override
    protected void setView() {
        setHeadText("组织机构");
        // White 14sp label; setPadding takes raw pixels, so the 9 on the right is 9px.
        TextView tv= new TextView(context);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tv.setPadding(0,0,9,0);
        tv.setText("学分排名");
        // The listener goes on the whole parentGroup, not only the label, so a tap anywhere in it
        // opens the ranking.
        parentGroup.addView(tv);
        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PartyScoreRankActivity.class));
            }
        });
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // Parent id "0" selects the top level; every level reuses the same list URL and the "查看"
        // label.
        ExhibitionOrganizationFragment fragment = ExhibitionOrganizationFragment.newInstance("0", CUrl.getZhiBuOrganizationList, "查看");
        // Added without a back-stack entry, so back from the top level finishes the activity.
        transaction.add(R.id.fragment_container, fragment);
        fragment.setUserVisibleHint(true);
        transaction.commit();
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


    public void onNext(String pid) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);

        ExhibitionOrganizationFragment fragment = ExhibitionOrganizationFragment.newInstance(pid, CUrl.getZhiBuOrganizationList, "查看");
        // Uses add rather than replace, so the lower level stays in the container underneath and
        // shows again when this entry is popped.
        transaction.add(R.id.fragment_container, fragment);
        // The entry name joins the class name and pid, e.g. pid "12" gives
        // "ExhibitionOrganizationFragment12", so each level's entry can be found by name.
        transaction.addToBackStack(ExhibitionOrganizationFragment.class.getSimpleName() + pid);
        fragment.setUserVisibleHint(true);
        transaction.commit();

    }


}

/*
 * Walks an organization tree one level at a time, each level a SelectOrganizationFragment stacked
 * in fragment_container. setView adds the root level (empty pid) without a back-stack entry.
 * onNext adds a child level for the given pid with slide animations and a back-stack entry, and
 * onCommplete ends the activity with the chosen item as the "data" extra and RESULT_OK. Back
 * therefore pops one level at a time and leaves the activity from the root.
 */
package com.zenvalin.android.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.OrganizationListJson;
import com.zenvalin.android.tools.ISelectOrganization;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.fragment.SelectOrganizationFragment;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;

public class CSelectOrganizationActivity extends CBaseActivity implements ISelectOrganization {

    private FragmentManager mFragmentManager;
    private boolean mIsFinish = false;

    @Override
    protected int getContentView() {
        return R.layout.cselect_organization_activity;
    }

    @Override
    protected void setView() {
        setHeadText("选择组织");
        mFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        SelectOrganizationFragment fragment = SelectOrganizationFragment.newInstance("", CUrl.getOrganizationList, "选择");
        // The root is not put on the back stack, so back at the root falls through to finishing
        // the activity.
        transaction.add(R.id.fragment_container, fragment);
        fragment.setUserVisibleHint(true);
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // With mIsFinish false, the default handling pops one level or, at the root, finishes.
        if (mIsFinish) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Event(value = {R.id.left})
    private void onAppBarClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                // Routed through onBackPressed so the toolbar arrow and system back behave the
                // same.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onNext(String pid) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,
                R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        SelectOrganizationFragment fragment = SelectOrganizationFragment.newInstance(pid, CUrl.getOrganizationList, "选择");
        transaction.add(R.id.fragment_container, fragment);
        // The back-stack entry is named after the pid, e.g. pid "12" gives
        // "SelectOrganizationFragment12".
        transaction.addToBackStack(SelectOrganizationFragment.class.getSimpleName() + pid);
        fragment.setUserVisibleHint(true);
        transaction.commit();
    }

    @Override
    public void onCommplete(OrganizationListJson data) {
        Intent intent = new Intent();
        intent.putExtra("data",data);
        setResult(RESULT_OK, intent);
        finish();
    }
}

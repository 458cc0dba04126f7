/*
 * Hosts a single ZhiBuOrganizationListFragment that steps through organization levels using its
 * own child fragment manager. setView adds the fragment to fragment_container. onNext forwards a
 * parent id to it. Back first pops the fragment's child back stack and leaves the activity only
 * when nothing is left to pop. onCommplete returns the chosen organization to the caller as
 * RESULT_OK under "data" and closes.
 */
package com.zenvalin.android.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.OrganizationListJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.fragment.ZhiBuOrganizationListFragment;
import org.xutils.view.annotation.Event;

public class ZhiBuOrganizationListActivity1 extends CBaseActivity {

    private boolean mIsFinish = false;
    int currentPage = 0;

    private FragmentManager mFragmentManager;
    private ZhiBuOrganizationListFragment zhiBuOrganizationListFragment;



    @Override
    protected int getContentView() {
        return R.layout.zhibu_organization_list_activity1;
    }

    @Override
    protected void setView() {
        setHeadText("支部风采");

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        zhiBuOrganizationListFragment = ZhiBuOrganizationListFragment.newInstance();
        transaction.add(R.id.fragment_container,zhiBuOrganizationListFragment );
        // Marked visible by hand because it sits directly in a container rather than in a pager,
        // which would normally set this hint.
        zhiBuOrganizationListFragment.setUserVisibleHint(true);
        transaction.commit();
        currentPage=0;

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        if(mIsFinish) {
            finish();
        } else if (!zhiBuOrganizationListFragment.getChildFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Event(R.id.left)
    private void onAppBarClick(View view) {
        switch (view.getId()){
            case R.id.left:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Relies on the fragment created in setView; calling this before setView runs would find no
     * fragment.
     */
    public void onNext(String pid) {
        zhiBuOrganizationListFragment.onNext(pid);
    }
    public void onCommplete(OrganizationListJson data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Hosts a drill-down stack of organization lists in a single container. initView adds the root
 * list for id "0" with no back stack entry. onNext adds a list for the given pid on top, with
 * slide animations and a back stack entry, so Back pops to the previous level. onNext uses
 * mFragmentManager, which is set in initView, so it must not run before initView.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CBaseFragment;

public class ZhiBuOrganizationListFragment extends CBaseFragment {


    private FragmentManager mFragmentManager;

    public static ZhiBuOrganizationListFragment newInstance() {
        ZhiBuOrganizationListFragment fragment = new ZhiBuOrganizationListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zhibu_prganization_list_fragment, container, false);
        return rootView;
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    protected void initView() {
        mFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        OrganizationListFragment fragment = OrganizationListFragment.newInstance("0");
        transaction.add(R.id.fragment_container, fragment);
        // Marks the child visible at once, since it is added directly rather than through a pager.
        fragment.setUserVisibleHint(true);
        transaction.commit();
    }

    public void onNext(String pid) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so popping slides the other
        // way.
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,
                R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        OrganizationListFragment fragment = OrganizationListFragment.newInstance(pid);
        transaction.add(R.id.fragment_container, fragment);
        // The back stack entry name combines the class name and pid, one entry per level.
        transaction.addToBackStack(OrganizationListFragment.class.getSimpleName() + pid);
        fragment.setUserVisibleHint(true);
        transaction.commit();
    }
}

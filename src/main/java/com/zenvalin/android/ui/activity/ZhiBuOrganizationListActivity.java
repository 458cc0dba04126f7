/*
 * Two-tab pager of branch organizations. Each tab is an AllZhiBuOrganizationListFragment built
 * with a different argument: "1" under 科级支部 and "0" under 全部支部. A header button opens
 * ZhiBuOrganizationListActivity1 as an alternate browsing screen. onCommplete returns a chosen
 * organization to the caller and closes. The app-bar left button goes through the same
 * onBackPressed as the system back key.
 */
package com.zenvalin.android.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.PagerAdapter1;
import com.zenvalin.android.entity.FragmentBean;
import com.zenvalin.android.entity.OrganizationListJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.fragment.AllZhiBuOrganizationListFragment;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.windget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ZhiBuOrganizationListActivity extends CBaseActivity {


    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;
    @ViewInject(R.id.pager)
    ViewPager mViewPager;

    /**
     * Private and read only in onBackPressed; while it is false, back uses the default handling.
     */
    private boolean mIsFinish = false;
    int currentPage = 0;

    List<FragmentBean> datas=new ArrayList<>();

    private FragmentManager mFragmentManager;
    private AllZhiBuOrganizationListFragment fragment;

    private AllZhiBuOrganizationListFragment fragment1;



    @Override
    protected int getContentView() {
        return R.layout.zhibu_organization_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("支部风采");
        head_operate.setVisibility(View.VISIBLE);
        head_operate.setImageResource(R.drawable.zhibu_change);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ZhiBuOrganizationListActivity1.class));
            }
        });

        fragment = AllZhiBuOrganizationListFragment.getInstance("1");
        datas.add(new FragmentBean("科级支部", fragment, true));
        fragment1 = AllZhiBuOrganizationListFragment.getInstance("0");
        datas.add(new FragmentBean("全部支部", fragment1, true));

        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(),datas));
        // A limit of 2 keeps both tab fragments alive while switching tabs, so neither tab
        // rebuilds its list.
        mViewPager.setOffscreenPageLimit(2);
        // Must follow setAdapter because the indicator reads its pages from the pager; 0 selects
        // the first tab.
        mIndicator.setViewPager(0, mViewPager);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        if(mIsFinish) {
            finish();
        } else {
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
     * The organization goes back under the "data" key with RESULT_OK to whoever started this
     * screen for a result, and then the screen closes.
     */
    public void onCommplete(OrganizationListJson data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Shows three ranking pages in a ViewPager with a tab indicator above them. Every page is a
 * PartyScoreRankFragment. All setup happens in setView; initData is left empty.
 */
package com.zenvalin.android.ui.activity;

import android.support.v4.view.ViewPager;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.PagerAdapter1;
import com.zenvalin.android.entity.FragmentBean;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.fragment.PartyScoreRankFragment;

import org.xutils.view.annotation.ViewInject;

import core.windget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 学分排名：支部、个人、组织三个标签.
 */
public class PartyScoreRankActivity extends CBaseActivity {
    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;
    @ViewInject(R.id.pager)
    ViewPager mViewPager;
    List<FragmentBean> datas = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.zhibu_organization_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("学分排名");
        // The string argument selects each fragment's ranking type: "1", "2" and "3" in tab order.
        datas.add(new FragmentBean("支部排名", PartyScoreRankFragment.getInstance("1"), true));
        datas.add(new FragmentBean("个人排名", PartyScoreRankFragment.getInstance("2"), true));
        datas.add(new FragmentBean("组织排名", PartyScoreRankFragment.getInstance("3"), true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // A limit of 3 with three pages keeps every created page in memory, so switching tabs does
        // not destroy fragments.
        mViewPager.setOffscreenPageLimit(3);
        // Called after setAdapter so the pager already has its pages when the first tab, index 0,
        // is selected.
        mIndicator.setViewPager(0, mViewPager);
    }

    @Override
    public void initData() {
    }
}

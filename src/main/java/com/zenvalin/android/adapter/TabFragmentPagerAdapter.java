/*
 * Supplies a ViewPager with pages from a list of fragments given by the caller. Each page is
 * titled from a fixed array at the same position.
 */
package com.zenvalin.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 主界面三个标签页.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * getPageTitle looks up this array by position, so the fragment list should hold no more than
     * three pages.
     */
    private static final String[] TITLES = {"首页", "党务", "我的"};
    /**
     * Kept by reference, so getCount follows the list's current size.
     */
    private final ArrayList<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

/*
 * Pairs a tab title with its fragment, plus a show flag. All three are set once in the constructor
 * and never reassigned.
 */
package com.zenvalin.android.entity;

import android.support.v4.app.Fragment;

/**
 * 分页标签：标题和对应的 Fragment.
 */
public class FragmentBean {
    private String title;
    private Fragment fragment;
    private boolean show;

    public FragmentBean(String title, Fragment fragment, boolean show) {
        this.title = title;
        this.fragment = fragment;
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}

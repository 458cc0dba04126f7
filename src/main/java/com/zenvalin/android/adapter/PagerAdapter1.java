/*
 * Feeds a ViewPager with fragments and titles from a list of FragmentBean, using
 * FragmentStatePagerAdapter to save and restore page state. The list passed to the constructor is
 * kept by reference, so add, remove and getDatas all act on the caller's list. add and remove each
 * call notifyDataSetChanged after changing it.
 */
package com.zenvalin.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenvalin.android.entity.FragmentBean;

import core.util.MyLogger;

import java.util.Iterator;
import java.util.List;

public class PagerAdapter1 extends FragmentStatePagerAdapter {
	static String TAG = "PagerAdapter1";
	private List<FragmentBean> datas;
	private FragmentManager fm;

	public PagerAdapter1(FragmentManager fm, List<FragmentBean> datas) {
		super(fm);
		this.fm = fm;
		this.datas = datas;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return datas.get(pos).getTitle();
	}

	@Override
	public Fragment getItem(int pos) {
		return datas.get(pos).getFragment();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	public void add(String title, Fragment f) {
		try {
			// Appends with the flag true; any exception, such as from a list that cannot be
			// changed, is printed and swallowed.
			datas.add(new FragmentBean(title, f, true));
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void remove(String title) {
		try {
			// Uses the iterator's own remove so that every entry with a matching title is dropped
			// without a ConcurrentModificationException.
			Iterator<FragmentBean> iterator = datas.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getTitle().equals(title)) {
					iterator.remove();
				}
			}
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions past the end wrap around; e.g. with 3 pages, position 4 maps to 1.
		if (datas.size() <= position)
			position %= datas.size();
		Fragment f = this.datas.get(position).getFragment();
		String tag = f.getTag();
		MyLogger.d(TAG, f.isAdded() + ";" + position + ";" + tag);

		// A fragment that is already added is returned as is; only one not yet attached goes
		// through the base class, which adds it in a fragment transaction.
		if (f != null && !f.isAdded()) { // 如果fragment还没有added
			f = (Fragment) super.instantiateItem(container, position);
		}
		return f;

	}

	public List<FragmentBean> getDatas() {
		return datas;
	}

	public FragmentManager getFm() {
		return fm;
	}

	public void setFm(FragmentManager fm) {
		this.fm = fm;
	}

}

/*
 * Serves a list of fragments to a pager by position. Elements are typed T but cast to Fragment in
 * getItem, so a non-Fragment element throws ClassCastException when its page is requested.
 */
package com.smart.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter<T> extends FragmentPagerAdapter {
	private List<T> mListFragment = new ArrayList<T>();
	
	public TabFragmentPagerAdapter(FragmentManager fm, List<T> list) {
		super(fm);
		this.mListFragment = list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Fragment getItem(int position) {
		return (Fragment) mListFragment.get(position);
	}
	
	@Override
	public int getCount() {
		return mListFragment.size();
	}
}

/*
 * Pages a fixed list of prebuilt views. Each page object is the view itself, which is why
 * isViewFromObject compares by identity.
 */
package com.smart.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 顶部轮播图：每页一个现成的View
 */
public class TopImgViewPagerAdapter extends PagerAdapter {
	private List<View> mListViews;

	public TopImgViewPagerAdapter(List<View> listViews) {
		mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// A view can have only one parent, so a view still attached elsewhere is detached before
		// addView; otherwise addView would throw.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 列表重建后全部重新生成 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and re-create every page instead of
		// keeping the old ones.
		return POSITION_NONE;
	}
}

/*
 * Draws one dot per page of a ViewPager, white for the current page and half-transparent white for
 * the rest, and listens to the pager to move the highlight. It can also hold a SwipeRefreshLayout
 * and turn it off while the pager is dragged or settling, so swiping the banner does not start a
 * pull-to-refresh. createIndicators has to be called again when the page count changes.
 */
package io.vov.vitamio.radio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播图下面的圆点指示器；拖动轮播图时暂停外层的下拉刷新
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private SwipeRefreshLayout mRefreshLayout;
	private final int mDotSize;
	private final int mDotMargin;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		float density = getResources().getDisplayMetrics().density;
		// Converts 6dp and 3dp to pixels with rounding, so at density 2.0 the dots are 12 px with
		// 6 px on each side.
		mDotSize = (int) (6 * density + 0.5f);
		mDotMargin = (int) (3 * density + 0.5f);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// Removing first keeps a repeated call from registering this listener twice.
		mViewPager.removeOnPageChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
		createIndicators(viewPager);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/** 按页数重新生成圆点 */
	public void createIndicators(ViewPager viewPager) {
		removeAllViews();
		// A pager with no adapter gets no dots.
		int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			LayoutParams params = new LayoutParams(mDotSize, mDotSize);
			params.setMargins(mDotMargin, 0, mDotMargin, 0);
			addView(new View(getContext()), params);
		}
		selectDot(viewPager.getCurrentItem());
	}

	/** 拖动轮播图时不触发下拉刷新 */
	public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
		mRefreshLayout = refreshLayout;
	}

	private void selectDot(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// Each dot gets a new drawable on every selection; 0x80FFFFFF is white at about half
			// opacity.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mRefreshLayout != null) {
			// Refresh is turned back on only when the pager returns to idle.
			mRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}

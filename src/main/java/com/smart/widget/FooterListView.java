/*
 * A ListView with a text footer that asks its listener for more items when the footer is tapped or
 * when scrolling stops with the last row showing. mPullLoading stays true from that request until
 * stopLoadMore or setPullLoadEnable(false), so repeated triggers in between are ignored, and the
 * caller has to call stopLoadMore when loading ends. The view listens to its own scrolling and
 * forwards the events to any listener passed to setOnScrollListener.
 */
package com.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带“加载更多”底部的ListView：滑到底部停下或点击底部时回调onLoadMore
 */
public class FooterListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onLoadMore();
	}

	private static final String TEXT_NORMAL = "点击加载更多";
	private static final String TEXT_LOADING = "正在加载...";

	private TextView mFooterView;
	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public FooterListView(Context context) {
		super(context);
		init(context);
	}

	public FooterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setText(TEXT_NORMAL);
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added as a non-selectable footer with no data, and kept GONE until
		// setPullLoadEnable(true).
		addFooterView(mFooterView, null, false);
		// Calls super because the override below only stores an outside listener; this view has to
		// stay the real scroll listener for the auto-load check to run.
		super.setOnScrollListener(this);
	}

	/** 是否可加载更多：不可时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
		}
		// Re-enabling while a load is still running keeps the loading text.
		mFooterView.setText(mPullLoading ? TEXT_LOADING : TEXT_NORMAL);
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 加载结束 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText(TEXT_NORMAL);
		}
	}

	private void startLoadMore() {
		// Nothing happens when loading is disabled, a load is already running, or no listener is
		// set.
		if (!mEnablePullLoad || mPullLoading || mListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText(TEXT_LOADING);
		mListener.onLoadMore();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requires at least one real row besides header and footer, so a list holding only its
		// footer does not trigger a load; when the last visible position is count - 1, the footer
		// is on screen.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}

/*
 * Calls the callback each time a list comes to rest with its last item visible.
 */
package com.smart.jiuzhaigou;

import android.widget.AbsListView;

/**
 * 滚动到底部停下时自动加载下一页
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

	public interface AutoLoadCallBack {
		void execute();
	}

	private final AutoLoadCallBack mCallBack;

	public AutoLoadListener(AutoLoadCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Without the count check an empty list would fire, since its last visible position -1
		// equals 0 - 1.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			mCallBack.execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

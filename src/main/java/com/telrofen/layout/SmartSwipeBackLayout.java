/*
 * Wraps an activity's window content so it can be dragged right from the left edge; on release it
 * slides either fully off, which finishes the activity, or back to 0. ViewDragHelper drives both
 * the drag and the settle animation, and computeScroll keeps that animation stepping.
 * attachToActivity has to run first, since touch handling is skipped while mContentView is null.
 */
package com.telrofen.layout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 滑动返回：套在Activity内容的外面，从左边缘向右拖动内容，拖过三分之一（或快速甩动）就关闭Activity
 */
public class SmartSwipeBackLayout extends FrameLayout {
	private final ViewDragHelper mDragHelper;
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;

	public SmartSwipeBackLayout(Context context) {
		super(context);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** 把Activity的DecorView的内容放进本布局 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is moved into this layout, which is then added to the decor in
		// its place.
		mContentView = decor.getChildAt(0);
		decor.removeView(mContentView);
		addView(mContentView);
		decor.addView(this);
	}

	public void setSwipeBackEnable(boolean enable) {
		mEnable = enable;
	}

	/** 内容滑出屏幕后关闭Activity */
	public void scrollToFinishActivity() {
		if (mContentView == null || getWidth() == 0) {
			mActivity.finish();
			return;
		}
		// Slides the content to x = width, and onViewPositionChanged finishes the activity when it
		// gets there; with no width yet it finishes at once.
		mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return super.onTouchEvent(event);
		}
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		// continueSettling advances the animation by one frame, and invalidating asks for the next
		// one.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// 只从边缘开始拖动（见onEdgeDragStarted）
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			// Captures the content whenever an edge drag starts, whichever child the finger is on.
			mDragHelper.captureChildView(mContentView, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A nonzero range lets ViewDragHelper treat horizontal moves as drags.
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and the layout width, never left of its resting place.
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewReleased(View child, float xvel, float yvel) {
			// Any rightward fling closes; otherwise the content must be past a third of the width,
			// e.g. left 361 on a 1080-wide layout.
			int left = xvel > 0 || child.getLeft() > getWidth() / 3 ? getWidth() : 0;
			mDragHelper.settleCapturedViewAt(left, 0);
			ViewCompat.postInvalidateOnAnimation(SmartSwipeBackLayout.this);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// The isFinishing check stops finish being called again as positions keep arriving;
			// the zero transition skips the closing animation since the content has already slid
			// away.
			if (left >= getWidth() && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}
	}
}

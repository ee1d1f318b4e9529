/*
 * Turns raw touches on a player view into player gestures. onTouchEvent feeds each event to a
 * ScaleGestureDetector, when scaling is enabled, and to a GestureDetector, unless a pinch is in
 * progress; both call back into this class. The first scroll of a gesture fixes its kind
 * (horizontal, left side or right side) until the finger lifts or the gesture is cancelled. Each
 * begun scroll is paired with onGestureEnd at that point. Vertical values are the distance from
 * the press as a fraction of screen height.
 */
package com.smart.helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 播放器手势：单击、双击、长按、缩放；左/右半边上下滑动（比例，向上为正），
 * 水平滑动（像素距离）
 */
public class GestureHelper extends GestureDetector.SimpleOnGestureListener
		implements ScaleGestureDetector.OnScaleGestureListener {

	/**
	 * Values passed as the state argument of onScale, in the order the pinch happens.
	 */
	public static final int SCALE_STATE_BEGIN = 0;
	public static final int SCALE_STATE_SCALEING = 1;
	public static final int SCALE_STATE_END = 2;

	private static final int SCROLL_NONE = 0;
	private static final int SCROLL_HORIZONTAL = 1;
	private static final int SCROLL_LEFT = 2;
	private static final int SCROLL_RIGHT = 3;

	private Context mContext;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;
	private TouchListener mListener;
	private boolean mScaleEnable;
	/**
	 * True from onScaleBegin to onScaleEnd; while it is set, taps and scrolls are not detected.
	 */
	private boolean mScaling;
	/**
	 * Chosen on the first onScroll of a gesture and reset to SCROLL_NONE on up or cancel.
	 */
	private int mScrollType = SCROLL_NONE;

	public interface TouchListener {
		void onGestureBegin();

		void onGestureEnd();

		void onLeftSlide(float percent);

		void onRightSlide(float percent);

		void onSingleTap();

		void onDoubleTap();

		void onScale(float scaleFactor, int state);

		void onLongPress();

		void onHorizontalSliding(boolean isRight, float distance);
	}

	public GestureHelper(Context context) {
		mContext = context;
		mGestureDetector = new GestureDetector(context, this);
		mScaleDetector = new ScaleGestureDetector(context, this);
	}

	public void setTouchListener(TouchListener listener, boolean scaleEnable) {
		mListener = listener;
		mScaleEnable = scaleEnable;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// With no listener, the detectors are never fed, so the callbacks below can use mListener
		// without a null check.
		if (mListener == null) {
			return false;
		}
		if (mScaleEnable) {
			mScaleDetector.onTouchEvent(event);
		}
		// While pinching, the GestureDetector sees no events, so a two-finger move is not taken as
		// a scroll.
		if (!mScaling) {
			mGestureDetector.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// onGestureEnd fires only if a scroll began, matching the single onGestureBegin call.
			if (mScrollType != SCROLL_NONE) {
				mScrollType = SCROLL_NONE;
				mListener.onGestureEnd();
			}
		}
		// Every event is consumed once a listener is set, so the view keeps receiving the whole
		// gesture.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// e1 is the press event; without it there is no start point to measure from.
		if (e1 == null || mScaling) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		// Screen y grows downwards, so start minus current makes an upward drag positive.
		float dy = e1.getY() - e2.getY();
		if (mScrollType == SCROLL_NONE) {
			// A drag more sideways than vertical is horizontal: dx 120 and dy 40 gives horizontal,
			// and the type then stays horizontal even if the finger turns.
			if (Math.abs(dx) > Math.abs(dy)) {
				mScrollType = SCROLL_HORIZONTAL;
			} else {
				// A vertical drag is assigned to a side by where it started: on a 1080-pixel-wide
				// screen, a press at x = 300 is the left side.
				mScrollType = e1.getX() < mContext.getResources().getDisplayMetrics().widthPixels / 2
						? SCROLL_LEFT : SCROLL_RIGHT;
			}
			mListener.onGestureBegin();
		}
		// Values are totals from the press, not deltas per event: dragging up 480 pixels on a
		// 1920-pixel-high screen reports 0.25.
		float height = mContext.getResources().getDisplayMetrics().heightPixels;
		if (mScrollType == SCROLL_HORIZONTAL) {
			mListener.onHorizontalSliding(dx > 0, Math.abs(dx));
		} else if (mScrollType == SCROLL_LEFT) {
			// Negative for downward drags; the value is not clamped, so it stays within about -1
			// to 1 only because the drag stays on the screen.
			mListener.onLeftSlide(dy / height);
		} else {
			mListener.onRightSlide(dy / height);
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Confirmed taps only, so the first tap of a double tap does not also count as a single
		// tap.
		mListener.onSingleTap();
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		mListener.onDoubleTap();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		mListener.onLongPress();
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Set before the callback so that scrolls are blocked from the first scaling event onward.
		mScaling = true;
		mListener.onScale(detector.getScaleFactor(), SCALE_STATE_BEGIN);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		mListener.onScale(detector.getScaleFactor(), SCALE_STATE_SCALEING);
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Cleared before the END callback; scrolling resumes with the next events.
		mScaling = false;
		mListener.onScale(detector.getScaleFactor(), SCALE_STATE_END);
	}
}

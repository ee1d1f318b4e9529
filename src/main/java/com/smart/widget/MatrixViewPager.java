/*
 * A ViewPager that leaves touches to a child while setChildMoving(true) is in effect;
 * MatrixImageView sets it during a pinch or a drag of a zoomed image and clears it on release or
 * at an image edge.
 */
package com.smart.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看图用的ViewPager：里面的MatrixImageView在拖动/缩放放大的图片时不翻页
 */
public class MatrixViewPager extends ViewPager {
	private boolean mChildMoving;

	public MatrixViewPager(Context context) {
		super(context);
	}

	public MatrixViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 图片自己在处理手势时为true */
	public void setChildMoving(boolean moving) {
		mChildMoving = moving;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mChildMoving) {
			// Not intercepting lets the child keep the whole gesture.
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 双指缩放后ViewPager记的手指可能已抬起（pointerIndex out of range）
			return false;
		}
	}
}

/*
 * A GridView that takes the full height of all its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全部展开的GridView（放在可滚动的父布局里）
 */
public class SmartGridView extends GridView {

	public SmartGridView(Context context) {
		super(context);
	}

	public SmartGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large height lets the grid measure every row. The shift by 2
		// keeps the size out of the two top bits, which MeasureSpec reserves for the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * A ListView measured tall enough to show every row, for use inside a scrolling parent.
 */
package com.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 全部展开的ListView（放在可滚动的父布局里）
 */
public class SmartListView extends ListView {

	public SmartListView(Context context) {
		super(context);
	}

	public SmartListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes ListView measure all its rows; the value is shifted right
		// by 2 because the top two bits of a measure spec hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

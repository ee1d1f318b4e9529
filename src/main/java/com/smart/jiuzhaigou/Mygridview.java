/*
 * Subclass of SmartGridView that adds no behavior and only passes both constructors through to it.
 */
package com.smart.jiuzhaigou;

import android.content.Context;
import android.util.AttributeSet;

import com.smart.widget.SmartGridView;

/**
 * 全部展开的GridView（放在可滚动的父布局里）
 */
public class Mygridview extends SmartGridView {

	public Mygridview(Context context) {
		super(context);
	}

	public Mygridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

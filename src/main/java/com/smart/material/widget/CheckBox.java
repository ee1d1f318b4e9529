/*
 * Platform CheckBox under this package's name, adding nothing beyond the code and layout
 * constructors.
 */
package com.smart.material.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 复选框（平台CheckBox）
 */
public class CheckBox extends android.widget.CheckBox {

	public CheckBox(Context context) {
		super(context);
	}

	public CheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Platform Switch with an extra listener type that receives this Switch instead of a
 * CompoundButton, by wrapping it in a platform listener.
 */
package com.smart.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关（平台Switch），回调带上本控件
 */
public class Switch extends android.widget.Switch {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(Switch view, boolean checked);
	}

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		// A null listener clears the platform listener rather than wrapping null, so no callback
		// runs later.
		super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onCheckedChanged(Switch.this, isChecked);
			}
		});
	}
}

/*
 * SeekBar that reports each change as both raw values and 0 to 1 positions through its own
 * listener, keeping the previous progress in mValue so old and new can be passed together.
 */
package com.smart.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 滑块（平台SeekBar）：取值范围为布局的android:min到android:max，位置为0到1
 */
public class Slider extends SeekBar {

	public interface OnPositionChangeListener {
		void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
	}

	private OnPositionChangeListener mListener;
	private int mValue;

	public Slider(Context context) {
		this(context, null);
	}

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		mValue = getProgress();
		// Position callbacks rely on this internal listener; another setOnSeekBarChangeListener
		// call on this view would replace it.
		super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int oldValue = mValue;
				mValue = progress;
				if (mListener != null && oldValue != progress) {
					mListener.onPositionChanged(Slider.this, fromUser, getPosition(oldValue), getPosition(progress), oldValue, progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private float getPosition(int value) {
		int range = getMax() - getMin();
		// Example: min 0, max 200 and value 50 give 0.25; an empty or inverted range gives 0
		// instead of dividing by zero.
		return range <= 0 ? 0f : (value - getMin()) / (float) range;
	}

	public void setValue(float value, boolean animation) {
		// Math.round picks the nearest step, e.g. 2.5 becomes 3.
		setProgress(Math.round(value), animation);
	}

	public void setOnPositionChangeListener(OnPositionChangeListener listener) {
		mListener = listener;
	}
}

/*
 * Draws a ring for a value from 0 to 100. A faint white full circle is drawn first, then a solid
 * white arc starting at 12 o'clock and sweeping clockwise by the percent, and finally the number
 * with "%" centred inside.
 */
package com.smart.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（播放器的音量提示）：灰色圆环上画出百分比的白色弧，中间写百分比
 */
public class RoundProgressDialog extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mProgress;

	public RoundProgressDialog(Context context) {
		this(context, null);
	}

	public RoundProgressDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 0到100 */
	public void setCurrentProgress(int progress) {
		// Out-of-range input is clamped: 150 shows as 100 and -5 as 0.
		mProgress = Math.max(0, Math.min(progress, 100));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float ringWidth = 4 * density;
		float size = Math.min(getWidth(), getHeight());
		// The radius is half the smaller side minus the stroke width: a 200 × 200 view at density
		// 2 has an 8-pixel stroke, so r = 100 - 8 = 92.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - ringWidth;
		mOval.set(cx - r, cy - r, cx + r, cy + r);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(ringWidth);
		mPaint.setColor(0x80FFFFFF);
		canvas.drawCircle(cx, cy, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// -90 degrees is the top; 25 percent sweeps 360 × 25 / 100 = 90 degrees, a quarter ring.
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(size / 5);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so subtracting half of descent + ascent moves the baseline down and
		// centres the text vertically on cy.
		canvas.drawText(mProgress + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}

/*
 * Drawable that draws a cross of two lines centred in its bounds and turns it by 45 degrees when
 * its status changes. setStatus switches state and calls start. start schedules mUpdater, and each
 * update recomputes progress from elapsed time, reschedules itself about every 16 ms until
 * progress reaches 1, and invalidates. draw passes progress through a decelerate interpolator to
 * get an angle. While opening, the angle goes from 0 to 45 degrees; while closing, it goes from 45
 * to 90, which looks like 0 for this symmetric cross. isInit keeps the cross at 0 degrees until
 * the first open frame is drawn.
 */
package com.telrofen.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.smart.utils.DeviceUtil;

public class SmartMenuDrawable extends Drawable implements Animatable {
	public static final int STATUS_OPEN = 10001;
	public static final int STATUS_CLOSE = 10002;

	private static final int DEFAULT_HEIGHT = 2;
	/**
	 * Integer division gives 16 ms per frame.
	 */
	private static final long FRAME_DURATION = 1000 / 60;
	private Context mContext;
	private Paint linePaint;
	private Interpolator mInterpolator;
	/**
	 * strokeApha only records the last alpha; drawing uses linePaint's own alpha.
	 */
	private int strokeColor = Color.WHITE, strokeApha = 255;
	private int lineWidth;
	private float mCenterX, mCenterY;
	private float rotationAngle = 0;
	private int padding = 0;
	private float mAnimProgress = 0;
	private boolean isRunning = false;
	private long mAnimStartTime = 0;
	private long mAnimDuration = 300L;
	/**
	 * Starts closed, so the first setStatus(STATUS_OPEN) triggers an animation.
	 */
	private int curStatus = STATUS_CLOSE;
	private boolean isInit = true;

	public SmartMenuDrawable(Context context) {
		init(context, 0);
	}

	public SmartMenuDrawable(Context context, int padding) {
		init(context, padding);
	}

	private void init(Context context, int padding) {
		this.mContext = context;
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(strokeColor);
		linePaint.setAlpha(strokeApha);
		linePaint.setStyle(Paint.Style.STROKE);
		// The default stroke is 2 dp converted to pixels, whereas setStrokeHeight takes pixels
		// directly.
		linePaint.setStrokeWidth(DeviceUtil.dip2px(context, DEFAULT_HEIGHT));
		// A negative padding is ignored and leaves padding at 0.
		if (padding >= 0) {
			this.padding = padding;
		}
		mInterpolator = new DecelerateInterpolator();

	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		float value = mInterpolator.getInterpolation(mAnimProgress);
		if (curStatus == STATUS_CLOSE) {
			// When closing, interpolated value 0 gives 45 degrees and value 1 gives 90; for
			// example, value 0.5 gives 67.5.
			rotationAngle = 45 * (1 + value);
		} else {
			rotationAngle = 45 * value;
		}
		if (isInit) {
			rotationAngle = 0;
			if (curStatus == STATUS_OPEN) {
				isInit = false;
			}
		}
		// Rotates about the centre, then moves the origin there, so lines drawn around (0,0) stay
		// centred while turning.
		canvas.rotate(rotationAngle, mCenterX, mCenterY);
		canvas.translate(mCenterX, mCenterY);
		// Halving uses integer division: a lineWidth of 41 gives -20 to 20, so each line spans 40
		// px.
		canvas.drawLine(-lineWidth / 2, 0, lineWidth / 2, 0, linePaint);
		canvas.drawLine(0, -lineWidth / 2, 0, lineWidth / 2, linePaint);
		canvas.restore();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		strokeApha = alpha;
		linePaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		mCenterX = bounds.exactCenterX();
		mCenterY = bounds.exactCenterY();
		// Padding is in dp and is taken off both sides; for example, 48x40 bounds with 4 px of
		// padding gives 40 - 8 = 32.
		lineWidth = Math.min(bounds.width(), bounds.height())
				- DeviceUtil.dip2px(mContext, padding) * 2;

	}

	@Override
	public void scheduleSelf(Runnable what, long when) {
		// Any scheduling marks the drawable as running, and it stays so until update reaches
		// progress 1 or stop is called.
		this.isRunning = true;
		super.scheduleSelf(what, when);
	}

	private Runnable mUpdater = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};

	@Override
	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public void start() {
		resetAnimation();
		scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
		invalidateSelf();
	}

	@Override
	public void stop() {
		this.isRunning = false;
		unscheduleSelf(mUpdater);
		invalidateSelf();
	}

	private void update() {
		long curTime = SystemClock.uptimeMillis();
		// Progress is elapsed time over 300 ms, capped at 1; for example, 150 ms elapsed gives
		// 0.5.
		mAnimProgress = Math.min(1f,
				(float) (curTime - mAnimStartTime) / mAnimDuration);
		if (mAnimProgress == 1) {
			this.isRunning = false;
		}
		// Once progress hits 1 there is no reschedule, but the invalidate below still draws the
		// final angle.
		if (isRunning()) {
			scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
		}
		invalidateSelf();
	}

	private void resetAnimation() {
		mAnimStartTime = SystemClock.uptimeMillis();
		mAnimProgress = 0;
	}

	public void setStatus(int curStatus) {
		// Repeating the current status does nothing, so an animation in progress is not restarted.
		if (this.curStatus != curStatus) {
			this.curStatus = curStatus;
			if (mAnimDuration > 0) {
				start();
			} else {
				invalidateSelf();
			}
		}
	}

	public void setStrokeHeight(int height) {
		linePaint.setStrokeWidth(height);
		invalidateSelf();
	}

	public void setColor(int color) {
		linePaint.setColor(color);
		invalidateSelf();
	}
}

/*
 * Shows one image that can be pinch-zoomed up to 4x, dragged while zoomed, and double-tapped
 * between 2x and fitted size. The drawn transform is a base matrix that fits the image centered in
 * the view, followed by a user matrix holding zoom and pan; applyMatrix combines them and shifts
 * the user matrix so the picture leaves no avoidable gaps. Touches go first to a scale detector,
 * then to a gesture detector, and the optional MatrixViewPager is told when this view owns the
 * gesture so it does not flip pages meanwhile.
 */
package com.smart.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.smart.interface_.SingleTapListener;

/**
 * 可双指缩放、拖动、双击放大的图片；单击回调SingleTapListener
 */
public class MatrixImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private Matrix mBaseMatrix; // 适应控件居中
	private Matrix mSuppMatrix; // 用户的缩放和拖动
	/**
	 * These three are reused buffers, so getDisplayRect returns the same RectF each time and its
	 * contents change on the next call.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private final float[] mValues = new float[9];
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;
	private MatrixViewPager mViewPager;
	private SingleTapListener mSingleTapListener;

	public MatrixImageView(Context context) {
		this(context, null);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The matrices are created after super, but the superclass constructor can already call
		// the overridden setImageDrawable for an XML image; the null check in resetMatrix makes
		// that early call return.
		mBaseMatrix = new Matrix();
		mSuppMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(context, new GestureListener());
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		resetMatrix();
	}

	/** viewPager：拖动放大的图片时让它不翻页；listener：单击 */
	public void setOnMovingListener(MatrixViewPager viewPager, SingleTapListener listener) {
		mViewPager = viewPager;
		mSingleTapListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private void resetMatrix() {
		Drawable d = getDrawable();
		// Waits until both a drawable and a measured size exist; onSizeChanged calls it again once
		// the view has a size.
		if (mBaseMatrix == null || d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// CENTER fits the whole image inside the view keeping its aspect ratio, so a 1000x500
		// image in a 500x500 view gets scale 0.5 and sits 125 px down.
		mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		mSuppMatrix.reset();
		applyMatrix();
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Zoom is read from the user matrix only, so 1 means fitted size; this relies on the scale
		// being uniform with no rotation.
		return mValues[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(mRect);
		return mRect;
	}

	/** 不留空白：比控件小时居中，比控件大时边缘不进入控件 */
	private void applyMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF r = getDisplayRect();
		// With a 500-wide view, an image drawn 800 wide at left 50 gets dx = -50 to pull its edge
		// flush, while one drawn 300 wide at left 0 gets dx = (500 - 300) / 2 - 0 = 100 to center
		// it.
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
		// The shift goes into both matrices so the stored user matrix keeps the corrected position
		// for the next gesture.
		mSuppMatrix.postTranslate(dx, dy);
		mDrawMatrix.postTranslate(dx, dy);
		setImageMatrix(mDrawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		if (mViewPager != null) {
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
				// A second finger always claims the gesture for pinch zoom, while a single finger
				// claims it only when zoomed in, so a fitted image still lets the pager swipe.
				mViewPager.setChildMoving(action == MotionEvent.ACTION_POINTER_DOWN || getScale() > 1f);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mViewPager.setChildMoving(false);
			}
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Returning true keeps the whole gesture stream coming to this view.
		return true;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (mSingleTapListener != null) {
				mSingleTapListener.singleTap();
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Any zoom above 1 returns to fitted size; otherwise it zooms 2x around the tapped
			// point.
			if (getScale() > 1f) {
				mSuppMatrix.reset();
			} else {
				mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
			}
			applyMatrix();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A fitted image does not pan, and panning pauses during a pinch.
			if (getScale() <= 1f || mScaleDetector.isInProgress()) {
				return false;
			}
			RectF r = getDisplayRect();
			// 拖到左右边缘后交给ViewPager翻页
			if (mViewPager != null && e2.getPointerCount() == 1
					&& ((distanceX < 0 && r.left >= 0) || (distanceX > 0 && r.right <= getWidth()))) {
				// Handing the drag back lets the pager intercept the rest of it; a negative
				// distanceX means the finger is moving right.
				mViewPager.setChildMoving(false);
			}
			// Scroll distances are the old position minus the new one, hence the negation.
			mSuppMatrix.postTranslate(-distanceX, -distanceY);
			applyMatrix();
			return true;
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = getScale();
			// Clamps the step so total zoom stays within 1 to 4: at zoom 3, a raw factor of 1.5
			// becomes min(1.5, 4/3), about 1.33, landing exactly on 4.
			float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
			mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			applyMatrix();
			return true;
		}
	}
}

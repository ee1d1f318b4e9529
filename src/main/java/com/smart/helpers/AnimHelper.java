/*
 * Builds and starts view animations: a fade-and-tilt entrance for list rows, a 3D turn about the Y
 * axis done by the nested camera-based Animation, and simple spin and flash effects.
 * buildShowAnimatorList uses the property-animator library and calls calculateAnimationDelay to
 * stagger rows that appear together. The other helpers build framework view animations and start
 * them on the view, either at once or after a 100 ms post. No state is kept between calls, so
 * callers keep the timing bookkeeping for list rows.
 */
package com.smart.helpers;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 动画播放辅助类
 */
public class AnimHelper {
    /**
     * Used both as the per-row stagger step in calculateAnimationDelay and as the entrance
     * duration, so changing it alters both.
     */
    protected static final long DEFAULTANIMATIONDELAYMILLIS = 150L;
	// 动画速度慢
  	public static final int ANIMATION_SPEED_SLOW = 0;
  	// 动画持续时间
  	public static final int ANIMATION_DURATION = 200;
  	// 动画速度快
  	public static final int ANIMATION_SPEED_FAST = 2;
    /**
     * 
     * @Title: buildShowAnimatorList
     * @Description: 构建加载动画
     * @param @param parent
     * @param @param listView
     * @param @param itemView
     * @param @param mAnimationStartMillis
     * @param @param mLastAnimatedPosition
     * @param @param mFirstAnimatedPosition
     * @param @return    设定文件
     * @return AnimatorSet    返回类型
     */
    public static AnimatorSet buildShowAnimatorList(ViewGroup parent, 
    		ListView listView, final View itemView,
    		long mAnimationStartMillis, int mLastAnimatedPosition,
    		int mFirstAnimatedPosition) {
    	// -1 marks that no start time was recorded yet, and the current time then serves as the
    	// reference for the stagger.
    	if (mAnimationStartMillis == -1) {
    		mAnimationStartMillis = System.currentTimeMillis();
    	}
    	// Alpha is forced to 0 before the delayed start so the row is not fully visible while it
    	// waits.
    	ViewHelper.setAlpha(itemView, 0f);
    	Animator alphaAnimator = ObjectAnimator.ofFloat(
    			itemView, "alpha", 0f, 1f);
    	// Tilts the row from edge-on (-90° about the horizontal axis) back to flat while it fades
    	// in.
    	Animator rx = ObjectAnimator.ofFloat(
    			itemView, "rotationX", -90f, 0f);
    	AnimatorSet animSet = new AnimatorSet();
    	animSet.playTogether(alphaAnimator, rx);
    	animSet.setStartDelay(calculateAnimationDelay(
    			listView, mLastAnimatedPosition, 
    			mFirstAnimatedPosition, mAnimationStartMillis));
    	animSet.setDuration(DEFAULTANIMATIONDELAYMILLIS);
    	// The set is already running when returned, so callers can keep it to cancel or track it.
    	animSet.start();
    	return animSet;
    }

    /**
     * 
     * @Title: calculateAnimationDelay
     * @Description: 计算ListView动画延迟时间
     * @param @param listView listview View
     * @param @param lastAnimatedPosition 最后一次加载position
     * @param @param firstAnimatedPosition 第一次加载的position
     * @param @param animationStartMillis 动画开始加载的时间
     * @param @return    设定文件 
     * @return long    返回类型
     */
    private static long calculateAnimationDelay(
    		ListView listView, 
    		int lastAnimatedPosition, 
    		int firstAnimatedPosition, long animationStartMillis) {
    	long delay = 0;
    	// 获得ListView最后显示Item的position
    	int lastVisiblePosition = listView.getLastVisiblePosition();
    	// 获得ListView第一个显示Item的position
    	int firstVisiblePosition = listView.getFirstVisiblePosition();
    	//计算第一个显示的Item与最后一个显示的Item的个数
    	int numberOfItemsOnScreen = lastVisiblePosition - firstVisiblePosition;
    	// When the span of animated positions is at most one more than the on-screen count, rows
    	// are staggered by their place in the batch; otherwise a flat 150 ms is used. Example:
    	// visible 0..5 gives 5, animated span 0..3 gives 3, and 6 < 3 is false, so the first
    	// branch runs.
    	if (!(numberOfItemsOnScreen + 1 < 
    			(lastAnimatedPosition - firstAnimatedPosition))) {
    		// Continuing the example: (3 - 0 + 1) * 150 = 600 ms after the batch start. If the
    		// batch started 200 ms ago, delay = 150 + 600 - 200 = 550 ms.
    		long delaySinceStart = (lastAnimatedPosition - 
    				firstAnimatedPosition + 1) * DEFAULTANIMATIONDELAYMILLIS;
    		delay = DEFAULTANIMATIONDELAYMILLIS + animationStartMillis + 
    				delaySinceStart - System.currentTimeMillis();
    	}
    	else {
    		// Example: visible 0..5 with animated span 0..10 gives 6 < 10, so the delay is just
    		// 150 ms.
    		delay = DEFAULTANIMATIONDELAYMILLIS;
    	}
    	// A row whose scheduled time has already passed gets a negative value, which is clamped so
    	// it starts at once.
    	return Math.max(0, delay);
    }
    /**
     * 绕中心360度旋转的动画
     * @param v  
     * @param duration   持续时间
     * @param repeatCount   重复次数
     */
    public static  void playRotateAnimation(final View v,long duration, int repeatCount,int repeatMode) {

		final AnimationSet rotate_mSet = new AnimationSet(true);
		
		// A pivot at 50% of the view's own width and height spins the view in place about its
		// centre.
		RotateAnimation mRotate =    new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		mRotate.setDuration(duration); // 紧固时间，循环(每次时间);
		// repeatCount counts the extra runs after the first; Animation.INFINITE spins until the
		// view's animation is cleared.
		mRotate.setRepeatCount(repeatCount);

		// Expected to be Animation.RESTART or Animation.REVERSE; with REVERSE every other run
		// turns back from 360° to 0°.
		mRotate.setRepeatMode(repeatMode); // //紧固， 同方式;
		mRotate.setInterpolator(v.getContext(), android.R.anim.decelerate_interpolator);

		rotate_mSet.addAnimation(mRotate);
		
		v.startAnimation(rotate_mSet);

	}
    
    
	
    //////////////////////////////////////////////////
	   /**
     * 3D Rotate
     * @param view						        	要旋转的view
     * @param x                             	旋转轴x的中心坐标(view内坐标)
     * @param y                             	旋转轴y的中心坐标(view内坐标)
     * @param start                         	起始角度
     * @param end                           	结束角度
     * @param l                             	动画监听器
     * @param clockwise                     	是否需要翻转视图
     */
    public static void start3DRotate(View view, float x, float y, 
    		int start, int end, Animation.AnimationListener l, boolean clockwise) {
    	// The pivot (x, y) is in the view's own pixels. Depth is 0, so the camera never moves
    	// along Z and only the Y-axis turn shows. clockwise is passed on as the reverse flag,
    	// which affects only that Z move.
    	Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(
    			start, end, x, y, 0.0f, clockwise);
    	rotate3dAnimation.setDuration(500);
    	// fillAfter keeps the view at the end angle after the 500 ms run instead of snapping back,
    	// which matters for partial turns such as 0 to 90.
    	rotate3dAnimation.setFillAfter(true);
    	rotate3dAnimation.setInterpolator(new DecelerateInterpolator());
    	if (l != null) {
    		rotate3dAnimation.setAnimationListener(l);
    	}
    	view.startAnimation(rotate3dAnimation);
    }
    
    
    /**
     * 自定义动画效果，提供三维立体旋转
     *
     */
    public static class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private final float mDepthZ;
        private final boolean mReverse;
        /**
         * Created in initialize, which the framework calls before applyTransformation, so the
         * camera exists before the first frame.
         */
        private Camera mCamera;

        /**
         * 创建一个旋转动画实例
         * @param fromDegrees Rotation offset to apply at the start of the animation.
         * @param toDegrees Rotation offset to apply at the end of the animation.
         * @param centerX 旋转轴x坐标.
         * @param centerY 旋转轴y坐标.
         * @param reverse 是否需要翻转视图
         */
        public Rotate3dAnimation(float fromDegrees, float toDegrees,
                float centerX, float centerY, float depthZ, boolean reverse) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
            mDepthZ = depthZ;
            mReverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Angle around the y-axis of the rotation at the given time, in degrees.
            final float fromDegrees = mFromDegrees;
            // The angle is a linear blend on the already-interpolated time: going from 0 to 90, an
            // interpolatedTime of 0.5 gives 45°.
            float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;

            final Matrix matrix = t.getMatrix();

            // save and restore keep each frame's translate and rotate from piling onto the camera
            // state left by earlier frames.
            camera.save();
            // With reverse set, the view recedes from depth 0 to mDepthZ over the run; without it,
            // the view starts at mDepthZ and comes forward to 0.
            if (mReverse) {
                camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            // Writes the camera's combined transform into the Transformation's matrix, which the
            // framework applies when drawing the view.
            camera.getMatrix(matrix);
            camera.restore();

            // Camera rotation is about the origin, so shifting by -center before and +center after
            // moves the pivot to (centerX, centerY).
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
    
    /**
	 * View闪烁
	 * 
	 * @param view
	 *            需要做动画的view
	 * @param isInfinite
	 *            是否设置无限闪烁
	 * @param speedNum
	 *            动画速度（1为默认， 2为快速）
	 */
	public static void startFlashing(final View view,
			boolean isInfinite, int speedNum) {

		// A 50 ms fade-in. REVERSE makes each repeat fade back out, so an infinite repeat blinks
		// on and off, while a repeat count of 0 fades in once.
		final Animation flash = new AlphaAnimation(0, 1);
		flash.setDuration(50);
		flash.setRepeatMode(Animation.REVERSE);
		flash.setRepeatCount(0);
		if (isInfinite) {
			flash.setRepeatCount(Animation.INFINITE);
		}

		// The start offset waits before the first fade: 1000 ms by default, 200 ms for speed 2 and
		// 500 ms for speed 0. Any other value keeps 1000.
		flash.setStartOffset(1000);
		if (speedNum == 2) {
			flash.setStartOffset(200);
		}
		if (speedNum == 0) {
			flash.setStartOffset(500);
		}

		// The start is posted 100 ms later on the view's message queue, and this adds to the start
		// offset.
		view.postDelayed(new java.lang.Runnable() {
			@Override
			public void run() {
				view.startAnimation(flash);
			}
		}, 100);
	}

	/**
	 * View旋转
	 * 
	 * @param view
	 *            需要做动画的view
	 * @param isClockWise
	 *            是否是顺时针旋转
	 * @param speedNum
	 *            动画速度（0为慢速，1为默认， 2为快速）
	 */
	public static void startRotate(final View view,
			boolean isClockWise, int speedNum) {
		Animation rotate = null;

		if (isClockWise) {
			// 创建一个RotateAnimation对象，六个参数，分别为：
			// 起始角度，结束角度，中心点类型（相对于自身），中心点的x坐标，中心点类型（相对于自身），中心点的y坐标
			rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			// Counter-clockwise uses the same pivot with the angles swapped, turning from 360°
			// down to 0°.
			rotate = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}

		// 动画重复执行的次数
		rotate.setRepeatCount(Animation.INFINITE);

		// 动画插入器，这是匀速
		rotate.setInterpolator(new LinearInterpolator());

		// 动画开始前的延迟时间
		rotate.setStartOffset(0);

		// 每次重复时从头开始执行
		rotate.setRepeatMode(Animation.RESTART);

		// Time per full turn: 200 × 10 = 2000 ms by default, 500 ms for ANIMATION_SPEED_FAST and
		// 200 × 5 = 1000 ms for ANIMATION_SPEED_SLOW. Any other speed keeps 2000 ms.
		rotate.setDuration(ANIMATION_DURATION * 10);
		if (speedNum == ANIMATION_SPEED_FAST) {
			rotate.setDuration(500);
		}
		if (speedNum == ANIMATION_SPEED_SLOW) {
			rotate.setDuration(ANIMATION_DURATION * 5);
		}

		// Copied into a final local so the anonymous Runnable can capture it.
		final Animation animation = rotate;

		// The start is deferred 100 ms, as in startFlashing, and the spin then repeats until the
		// view's animation is cleared.
		view.postDelayed(new java.lang.Runnable() {
			@Override
			public void run() {
				view.startAnimation(animation);
			}
		}, 100);
	}
}

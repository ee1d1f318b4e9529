/*
 * Shows three guide images in an ImageSwitcher that the user pages through by swiping; a tap on
 * the last page opens MainActivity and closes this screen. onTouch records X on press and compares
 * it on release, then moves currentPosition one step and picks slide animations by direction.
 */
package com.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.smart.jiuzhaigou.R;

/**
 * Welcome activity.
 */
public class WelcomeActivity extends Activity implements ViewSwitcher.ViewFactory, View.OnTouchListener {

	private int[] imgIds;
	/**
	 * Index into imgIds, kept between 0 and imgIds.length - 1 by the bounds checks in onTouch.
	 */
	private int currentPosition;
	/**
	 * X of the last ACTION_DOWN, compared with the release position.
	 */
	private float downX;
	private ImageSwitcher mImageSwitcher;
	
	/**
	 * @Title InitPics
	 * @Description 初始化图片
	 */
	private void InitPics() {
		imgIds = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
		
		mImageSwitcher = (ImageSwitcher) findViewById(R.id.welcome_images);
		mImageSwitcher.setFactory(this);
		mImageSwitcher.setOnTouchListener(this);
		mImageSwitcher.setImageResource(imgIds[currentPosition]);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			
			// Moves over 10 px count as swipes. For example, a press at 200 and a release at 150
			// gives 50, so the next image shows. Smaller moves count as taps.
			if (upX - downX > 10) {
				if (currentPosition > 0) {
					
					mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_left_in));
					mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_right_out));
					currentPosition--;
					mImageSwitcher.setImageResource(imgIds[currentPosition]);
				}
			} else if (downX - upX > 10) {
				if (currentPosition < imgIds.length - 1) {
					
					mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_right_in));
					mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_left_out));
					currentPosition++;
					mImageSwitcher.setImageResource(imgIds[currentPosition]);
				}
			} else if (currentPosition == (imgIds.length - 1)) {
				// a tap on the last guide page opens the main screen
				Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
				this.startActivity(intent);
				this.finish();
			}
			break;
		}		
		// Returning true on ACTION_DOWN is what lets this listener receive the matching ACTION_UP.
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		// Must be set before InitPics, which shows imgIds[currentPosition].
		currentPosition = 0;
		InitPics();
	}
	
	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return i;
	}

}

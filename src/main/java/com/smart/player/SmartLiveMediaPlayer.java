/*
 * Holds the state and listener hooks of a video player's control layer: it is registered for
 * Vitamio player events, click and touch events, slider position changes and GestureHelper
 * gestures. attch must run first, because it stores the root view and activity, builds the
 * GestureHelper with this object as its callback target, and caches the music stream's maximum
 * volume. After that, onTouch hands every touch event to the GestureHelper, which reports
 * recognised gestures back through the gesture callbacks here.
 */
package com.smart.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.helpers.GestureHelper;
import com.smart.material.widget.Slider;

import io.vov.vitamio.MediaPlayer;

public class SmartLiveMediaPlayer implements View.OnClickListener, MediaPlayer.OnInfoListener, View.OnTouchListener,
		Slider.OnPositionChangeListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSurfaceViewChangeListener, GestureHelper.TouchListener {

	private View mRootView;
	private View mBottomControlView;

	private ImageView mIVLock;
	private ImageView mIVFullScreen;
	private TextView mTVVideoScale;

	private Activity mActivity;
	private boolean mIsFullScreen = false;
	/**
	 * Starts false and changes only through setLive.
	 */
	private boolean mIsLive = false;
	private boolean mIsLock = false;

	private ImageView mIVHintPauseOrPlay;
	private ImageView mIVPauseOrPlay;

	private TextView mTVNowTime;
	private TextView mTVCurPlayTime;
	private TextView mTVTatolTime;
	private Slider mPlayProgressBar;

	private View mTopControlView;
	private ImageView mIVBack;

	private boolean mIsFastforwardOrRewind = false;
	private boolean mIsBottomViewShowing = false;
	private GestureHelper mGestureHelper;
	
	private AudioManager mAudioManager;
	/**
	 * mMaxVolume is read once in attch from STREAM_MUSIC; nothing here assigns mCurVolume.
	 */
	private int mCurVolume, mMaxVolume;


	/**
	 * Must be called before any touch reaches onTouch, since mGestureHelper is null until this
	 * runs and onTouch dereferences it.
	 */
	public void attch(View rootView, Activity activity) {
		this.mRootView = rootView;
		this.mActivity = activity;
		
		mGestureHelper = new GestureHelper(activity);
		// Registers this object as the receiver of gesture callbacks such as onLeftSlide, onScale
		// and onDoubleTap.
		mGestureHelper.setTouchListener(this, true);
		mAudioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onPositionChanged(Slider view, boolean fromUser, float oldPos,
			float newPos, int oldValue, int newValue) {

	}

	/**
	 * Always returns true so the view consumes the whole touch sequence; returning false on
	 * ACTION_DOWN would stop Android from delivering the later MOVE and UP events the gesture
	 * helper needs.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		mGestureHelper.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onGestureBegin() {
	}

	@Override
	public void onGestureEnd() {
	}

	@Override
	public void onLeftSlide(float percent) {
	}

	@Override
	public void onRightSlide(float percent) {

	}

	@Override
	public void onSingleTap() {

	}

	@Override
	public void onDoubleTap() {

	}

	@Override
	public void onScale(float scaleFactor, int type) {

	}

	@Override
	public void onLongPress() {

	}

	@Override
	public void onHorizontalSliding(boolean isRight, float percent) {
		
	}

	public boolean isLive() {
		return mIsLive;
	}

	public void setLive(boolean mIsLive) {
		this.mIsLive = mIsLive;
	}
}

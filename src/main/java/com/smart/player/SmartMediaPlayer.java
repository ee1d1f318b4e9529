/*
 * Wraps a Vitamio VideoView with a touch-driven control layer: a bottom bar with play/pause, a
 * seek slider and times, a full-screen top strip with clock, battery and lock, a scale chooser, a
 * retry mask, and volume and seek gestures. attach must run first; it looks up every view, wires
 * listeners and loads animations, and until then the view fields are null. Playback starts through
 * setVideoPath or startPlay, which show loading screens and post the play runnable after 500 ms;
 * Vitamio callbacks then hide those screens. One Handler drives timed UI work through message
 * codes 105 to 108, and the mBarShowing, isTopMsgShowing, isLockShowing and isChooseScaleShowing
 * flags track what is on screen.
 */
package com.smart.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.common.SmartApplication;
import com.smart.dialog.RoundProgressDialog;
import com.smart.helpers.GestureHelper;
import com.smart.helpers.PreferencesHelper;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.material.widget.Slider;
import com.smart.utils.DateUtil;
import com.smart.utils.ImageUtil;
import com.smart.utils.StringUtil;
import com.telrofen.view.SmartBatteryView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.radio.RadioService;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

/**
 * Acts as click listener for its own controls and as Vitamio info listener; the info listener is
 * registered in play, not attach, so buffering callbacks begin only once a URI has been set.
 */
public class SmartMediaPlayer implements View.OnClickListener, MediaPlayer.OnInfoListener {
	private ImageView mBtnFullScreen = null;
	private ImageView mBtnPlayPause = null;
	private OnBufferingListener mBufferingListener = null;
	private View mLoading = null;
	private View mMediaBar = null;
	/**
	 * Starts empty, so the first setVideoPath with any non-empty path counts as a change and
	 * triggers playback.
	 */
	private String mMediaPath = "";
	private Slider mProgress = null;
	private ViewGroup mRootView = null;
	private TextView mTxtCurrentTime = null;
	private TextView mTxtTotalTime = null;
	private LinearLayout mLinearLayoutTop = null;
	private TextView mTxtLiveName = null;
	private TextView mTxtTime = null;
	private SmartBatteryView mSmartBatteryLevel = null;
	private TextView mTxtBufferProgress = null;
	public VideoView mVideoView = null;
	private boolean mIsLive = false; // 是否为直播
	/**
	 * While true, OnFullScreen refuses to change mode, so neither the back control nor a double
	 * tap leaves full screen.
	 */
	protected boolean isLocked = false;
	private TextView mTxtVideoScale; // 视频缩放显示文本
	public Animation controlInAnim, controlOutAnim, topInAnim, topOutAnim, leftInAnim, leftOutAnim, rightInAnim, rightOutAnim;
	private LinearLayout mViewChooseScale;// 视频缩放布局
	private boolean isChooseScaleShowing = false;
	private boolean isLockShowing = false;
	/**
	 * Gates clicks on the scale options, so taps on the panel while it animates out do nothing.
	 */
	private boolean isChooseScaleEnable = false;
	private boolean isRelease = false;  //是否已经被销毁
	//是否仍在等待加载
	private boolean isFirstLoad = true;
	/**
	 * Set by the error listener and cleared in play; decides whether a mask tap retries the
	 * current path or loads playPath.
	 */
	private boolean isError = false;
	private boolean isTopMsgShowing = false;
	private ImageView mImageViewBack;
	private ImageView mImageViewLock;
	private ImageView mImageViewUserPausePlay;
	private View firstLoadView;
	private SeekBar mSeekBar;
	private Context mContext;
	/**
	 * Stream volume captured at gesture start; slides add to this base rather than to the live
	 * volume, so one long slide does not compound.
	 */
	private int mVolume = 0;
	private int mMaxVolume;
	private AudioManager mAM;
	private boolean mFullScreen;
	private boolean mBarShowing;
	private int mBatteryLevel;
	private RoundProgressDialog mVolumeBrightProgressView;
	private View mPlayProgressLayout;
	private ImageView mOperationSliding;
	private TextView mOperationSlidingTime;
	private View mask;
	private ImageView maskbg;
	
	/**
	 * Set during a horizontal slide; the seek itself waits until the gesture ends.
	 */
	private boolean isFastforwardOrRewind = false;
	private GestureHelper mGestures;
	
	private float slidingDis = 0;
	/**
	 * Target position in milliseconds, recomputed on each horizontal slide step and applied in
	 * onGestureEnd.
	 */
	private long needSeekToTime = 0;


	/**
	 * Fallback path loaded when the mask is tapped with no error pending; set by setPlayPath.
	 */
	private String playPath;
	
	private onVideoViewTouchListener mVideoViewTouchListener;

	/**
	 * Only stores the context; attach must be called before any playback or UI method.
	 */
	public SmartMediaPlayer(Context context) {
		mContext = context;
	}

	/**
	 * Index of the selected scale option: 0 maps to layout 5 with ratio 0, 1 to layout 1 with 4:3,
	 * 2 to layout 3 with 16:9; any index above 2 gets layout 3 with ratio 0.
	 */
	private int mCurScale = 0;

	@Override
	public void onClick(View v) {
		// Every click first shows the bar and restarts its 3-second hide timer.
		showMPBar(3000);
		if (v == mBtnPlayPause) {
			// The state is read before the toggle: if playing now, the tap pauses, so the large
			// pause overlay appears; otherwise it is hidden as playback resumes.
			if(mVideoView.isPlaying()){
				mImageViewUserPausePlay.setVisibility(View.VISIBLE);
			} else {
				mImageViewUserPausePlay.setVisibility(View.GONE);
			}
			handlePlayOrPause();
		} else if (v == mBtnFullScreen) {
			OnFullScreen(mRootView);
		}else if(v == mask){
			// After an error the mask retries mMediaPath as is; the mask must be hidden first
			// because startPlay returns at once while it is visible.
			if(isError){
				mask.setVisibility(View.GONE);
				startPlay();
			}else{
				// Without an error the mask loads playPath, but setVideoPath plays only if it
				// differs from the current path, so an equal path just hides the mask.
				if(!StringUtil.isEmpty(playPath)){
					mask.setVisibility(View.GONE);
					setVideoPath(playPath);
				}else{
					ToastHelper.showToastShort("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u9891\u5931\u951f\u6770\u4f19\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u9891\u6e90");
				}
			}
		} else if (v == mTxtVideoScale) {
			handleChooseScaleView();
		} else if (v == mImageViewLock) {
			// Flips the lock and swaps the icon to match; while locked, OnFullScreen refuses to
			// leave full screen.
			isLocked = !isLocked ? true : false;
			if (isLocked) {
				mImageViewLock.setBackgroundResource(R.drawable.mp_control_live_locked_bg);
			} else {
				mImageViewLock.setBackgroundResource(R.drawable.mp_control_live_lock_bg);
			}
		} else if (v == mImageViewBack) {
			// The back control only leaves full screen; OnFullScreen skips the change when locked.
			OnFullScreen(mRootView);
		} else if (v == mImageViewUserPausePlay){
			mImageViewUserPausePlay.setVisibility(View.GONE);
			handlePlayOrPause();
		}
	}

	/**
	 * Live mode disables slider seeking and horizontal seek gestures.
	 */
	public void IsLive(boolean bLive) {
		mIsLive = bLive;
	}
	
	public boolean isLive(){
		return mIsLive;
	}
	
	public boolean isLock(){
		return isLocked;
	}

	public void ExitFullScreen() {
		OnFullScreen(mRootView);
	}

	/**
	 * Leaving full screen uses layout 6 and, only if the top strip is showing, also hides it, the
	 * lock icon and an open scale panel. Entering applies the current scale, e.g. mCurScale 2
	 * gives layout 3 with 1.7777778 (16:9), and shows strip and lock only if the bar is up. The
	 * locked branch returns before updateFullScreen, so the icon is left as is.
	 */
	public void OnFullScreen(View view) {
		if (mFullScreen && !isLocked) {
			mFullScreen = false;
			mVideoView.setVideoLayout(6, 0);
			if (isTopMsgShowing) {
				hideTopMsg();
				handleLock(false);
				if (isChooseScaleShowing) {
					handleChooseScaleView();
				}
			}
		} else if (isLocked) {
			return;
		} else {
			int layout = mCurScale == 1 ? mCurScale :
				      mCurScale == 0 ? 5 : 3;
			float aspectRatio = mCurScale == 1 ? 1.3333334f : mCurScale == 2 ? 1.7777778f : 0.0f;
			mVideoView.setVideoLayout(layout, aspectRatio);
			mFullScreen = true;
			if (mBarShowing) {
				showTopMsg();
				handleLock(true);
			}
		}
		updateFullScreen();
	}

	private int count = 0;


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 105) {
				setProgress();
				if (mBarShowing && mVideoView.isPlaying()) {
					Message newmsg = mHandler.obtainMessage(105);
					mHandler.sendMessageDelayed(newmsg, 500);
				}
			} else if (msg.what == 106) {
				hideMPBar();
				mHandler.removeMessages(106);
			}else if(msg.what == 107){
				hideGestrueView();
			}else if(msg.what == 108){//显示加载进度
				// Cycles the bar through 1 to 100 every 10 ms as a filler animation unrelated to
				// real buffering; it loops until BUFFERING_END, an error or release removes code
				// 108.
				if(count >= 100){ 
					count = 0;
				}
				count++;
				mSeekBar.setProgress(count);
				// Keeps isFirstLoad true while the loop runs, which blocks gestures in
				// MPTouchListener.
				isFirstLoad = true;
				mHandler.sendEmptyMessageDelayed(108,10);
			}
		}
	};

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// Acts only when playback is running: pauses it so the loading view and an empty
		// percentage label show until BUFFERING_END.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()){
				hideGestrueView();
				mVideoView.pause();
				
				if (mLoading.getVisibility() == View.GONE) {
					mLoading.setVisibility(View.VISIBLE);
				}
				
				mTxtBufferProgress.setVisibility(View.VISIBLE);
				mTxtBufferProgress.setText("");
			}
			break;
		// Restarts playback paused at BUFFERING_START and, on the first buffer end, removes the
		// first-load screen and stops its 108 loop.
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			
			if (!mVideoView.isPlaying()) {
				mVideoView.start();
				mVideoView.requestFocus();
			}

			if (isFirstLoad) {
				isFirstLoad = false;
				firstLoadView.setVisibility(View.GONE);
				mHandler.removeMessages(108);
			}
			// Hides the help mask that the surface-created callback shows.
			mRootView.findViewById(R.id.mp_help_mask).setVisibility(View.GONE);
			mImageViewUserPausePlay.setVisibility(View.GONE);
			mLoading.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			break;
		}
		updatePausePlay();
		return false;
	}

	/**
	 * Must be called once before other methods; the view must contain every id looked up below
	 * with the matching widget type, or the casts fail.
	 */
	public void attach(View view, Activity context) {
		mRootView = (ViewGroup) view;
		mVideoView = (VideoView) mRootView.findViewById(R.id.mp_videoview);
		mMediaBar = mRootView.findViewById(R.id.mp_control_bar);
		mLinearLayoutTop = (LinearLayout) mRootView.findViewById(R.id.mp_control_top_msg);
		mTxtLiveName = (TextView) mRootView.findViewById(R.id.mp_control_live_name);
		mSmartBatteryLevel = (SmartBatteryView) mRootView.findViewById(R.id.mp_control_battery_level);
		mTxtTime = (TextView) mRootView.findViewById(R.id.mp_control_date_time);
		mViewChooseScale = (LinearLayout) mRootView.findViewById(R.id.mp_control_choose_scale_view);
		// Each child of the scale panel is a TextView whose index becomes its scale code, so child
		// order must match the 0, 1, 2 mapping in OnFullScreen.
		for (int i = 0; i < mViewChooseScale.getChildCount(); i++) {
			final int scale = i;
			final TextView mTextView = (TextView) mViewChooseScale.getChildAt(i);
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isChooseScaleEnable) {
						showMPBar(3000);
						mTxtVideoScale.setText(mTextView.getText());
						mCurScale = scale;
						// Same mapping as OnFullScreen, applied at once even outside full screen.
						mVideoView.setVideoLayout(mCurScale == 1 ? mCurScale :
							      mCurScale == 0 ? 5 : 3,
							      mCurScale == 1 ? 1.3333334f : mCurScale == 2 ? 1.7777778f : 0.0f);
						changeChooseTextViewStatus(mCurScale);
					}
				}
			});
		}
		mTxtVideoScale = (TextView) mRootView.findViewById(R.id.mp_control_video_scale);
		mTxtVideoScale.setOnClickListener(this);
		mTxtCurrentTime = (TextView) mRootView.findViewById(R.id.mp_control_time_current);
		mTxtTotalTime = (TextView) mRootView.findViewById(R.id.mp_control_time_total);
		mProgress = (Slider) mRootView.findViewById(R.id.mp_control_progress);
		mBtnPlayPause = (ImageView) mRootView.findViewById(R.id.mp_control_playpause);
		mBtnFullScreen = (ImageView) mRootView.findViewById(R.id.mp_control_fullscreen);
		mLoading = mRootView.findViewById(R.id.mp_pb_loading);
		firstLoadView = mRootView.findViewById(R.id.mp_first_load);
		mSeekBar = (SeekBar) mRootView.findViewById(R.id.mp_first_load_seekbar);
		mImageViewBack = (ImageView) mRootView.findViewById(R.id.mp_control_back);
		mImageViewBack.setOnClickListener(this);
		mImageViewLock = (ImageView) mRootView.findViewById(R.id.mp_control_live_lock);
		mImageViewLock.setOnClickListener(this);
		mTxtBufferProgress = (TextView) mRootView.findViewById(R.id.mp_control_loading_text);
		mVolumeBrightProgressView = (RoundProgressDialog) mRootView.findViewById(R.id.mp_control_volume_brightness);
		mPlayProgressLayout = mRootView.findViewById(R.id.mp_control_fastforward_rewind);
		mOperationSliding = (ImageView) mRootView.findViewById(R.id.play_progress_way);
		mOperationSlidingTime = (TextView) mRootView.findViewById(R.id.play_sliding_time);
		mImageViewUserPausePlay = (ImageView)mRootView.findViewById(R.id.mp_control_user_pause);
		mImageViewUserPausePlay.setOnClickListener(this);
		mask = mRootView.findViewById(R.id.mp_control_mask);
		maskbg = (ImageView)mRootView.findViewById(R.id.mp_control_maskbg);
		mask.setOnClickListener(this);
		mBtnPlayPause.setOnClickListener(this);
		mBtnFullScreen.setOnClickListener(this);
		
		// GestureHelper receives events only through MPTouchListener, which feeds it touches.
		mGestures = new GestureHelper(mContext);
		mGestures.setTouchListener(mTouchListener, true);
		
		mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 512 * 1024 = 524288 bytes of buffer.
		mVideoView.setBufferSize(512 * 1024);
		
		mVideoView.setVideoChroma(0);
		// The hardware decoding preference is read only here, at attach time.
		mVideoView.setHardwareDecoder(PreferencesHelper.getInstance().getHardDecoding());
		mRootView.setOnTouchListener(new MPTouchListener());
		mRootView.setOnClickListener(this);

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				// Playback starts as soon as the source is prepared, at normal speed, and the bar
				// shows for 3 seconds.
				player.setPlaybackSpeed(1.0f);
				mVideoView.start();
				mVideoView.requestFocus();
				mLoading.setVisibility(View.GONE);
				updatePausePlay();
				showMPBar(3000);
				if (mBufferingListener != null) {
					mBufferingListener.onPrepared();
				}
			}
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				updatePausePlay();
			}
		});
		mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Shows the VideoView's own buffer percentage rather than the callback's percent
				// argument.
				mTxtBufferProgress.setText(mVideoView.getBufferPercentage() + "%");
			}
		});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mLoading.setVisibility(View.GONE);
				updatePausePlay();
				showMPBar(3000);
				// An error during first load also stops the filler loop; the default mask then
				// covers the video and isError makes a tap on it retry.
				if(isFirstLoad){
					firstLoadView.setVisibility(View.GONE);
					mHandler.removeMessages(108);
				}
				setMaskBg();
				isError = true;
				return false;
			}
		});

		mVideoView.setOnSurfaceViewChangeListener(new MediaPlayer.OnSurfaceViewChangeListener() {
			
			@Override
			public void onDestroy() {

			}
			
			@Override
			public void onCreate() {
				mRootView.findViewById(R.id.mp_help_mask).setVisibility(View.VISIBLE);
			}
		});

		mProgress.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

			public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
				// Slider values are thousandths of the duration, the same scale setProgress
				// writes: value 250 on a 200000 ms video seeks to 50000 ms. Only changes flagged
				// fromUser seek, and a paused video is started first.
				if (!mIsLive) {
					if(fromUser){
						double total = newValue / 1000.0;
						double session = total * mVideoView.getDuration();
						if (!mVideoView.isPlaying()) {
							mVideoView.start();
						}
						mVideoView.seekTo(Math.round(session));
					}
				}
			}
		});
		
		controlInAnim = AnimationUtils.loadAnimation(mContext, R.anim.mp_bottom_enter);
		controlOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.mp_bottom_out);
		topInAnim = AnimationUtils.loadAnimation(mContext, R.anim.mp_top_enter);
		topOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.mp_top_out);
		leftInAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		leftOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
		rightInAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
		rightOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);

		// Starts windowed with the bar hidden; setProgress fills the time labels.
		mFullScreen = false;
		mBarShowing = false;
		updateFullScreen();
		setProgress();
		mVideoView.requestFocus();
		mMediaBar.requestFocus();
	}

	/**
	 * Highlights the selected option with a gray background and clears the others.
	 */
	private void changeChooseTextViewStatus(int position) {
		for (int i = 0; i < mViewChooseScale.getChildCount(); i++) {
			View child = mViewChooseScale.getChildAt(i);
			if (i != position) {
				child.setBackgroundResource(io.vov.vitamio.R.color.transparent);
			} else {
				child.setBackgroundColor(Color.parseColor("#aaaaa9"));
			}
		}
	}
	
	/**
	 * Turns gesture callbacks into bar, full-screen, seek and volume actions; it receives events
	 * only while the mask is hidden and first load has finished.
	 */
	private GestureHelper.TouchListener mTouchListener = new GestureHelper.TouchListener() {

		@Override
		public void onSingleTap() {
			showMPBar(3000);
		}

		@Override
		public void onLongPress() {
			
		}

		@Override
		public void onDoubleTap() {
			if(isFullScreen()){
				ExitFullScreen();
			}else{
				OnFullScreen(mRootView);
			}
		}

		@Override
		public void onScale(float factor, int state){
			
		}

		@Override
		public void onGestureBegin() {
			// Clamps a negative reading to 0 so the volume math starts from a valid level.
			mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
		}

		@Override
		public void onGestureEnd() {
			// Commits the seek chosen during the slide once, at gesture end, then brings the bar
			// back.
			if(isFastforwardOrRewind){
				isFastforwardOrRewind = false;
				mVideoView.seekTo(needSeekToTime);
				mMediaBar.setVisibility(View.VISIBLE);
				mMediaBar.startAnimation(controlInAnim);
				showMPBar(3000);
			}
		}

		@Override
		public void onHorizontalSliding(boolean isRight, float dis) {
			if(!mIsLive){
				mVolumeBrightProgressView.setVisibility(View.GONE);
				if(isRight){
					mOperationSliding.setBackgroundResource(R.drawable.mp_fastforward);
				}else{
					mOperationSliding.setBackgroundResource(R.drawable.mp_rewind);
				}
				
				//滑动的比例
				slidingDis = (!isRight ? -dis: dis);
				// Each 7 units of distance move one second, with truncation toward zero: dis 20
				// right gives 20/7 = 2, so 2000 ms ahead; dis 13 left gives -13/7 = -1, so 1000 ms
				// back. Each call recomputes from the current position, not from the last target.
				needSeekToTime = mVideoView.getCurrentPosition() + (((long)slidingDis)/7)*1000;
				// Forward targets cap at the duration; backward targets floor at 1 ms, so the
				// start is reached as 1 rather than 0.
				if(isRight){
					needSeekToTime = needSeekToTime > mVideoView.getDuration() ? 
							mVideoView.getDuration() : needSeekToTime;
				}else{
					needSeekToTime = needSeekToTime > 0 ? needSeekToTime : 1;
				}
				mOperationSlidingTime.setText(StringUtils.generateTime(needSeekToTime) + 
			 			"/" + 
			 			StringUtils.generateTime(mVideoView.getDuration()));
				
				mPlayProgressLayout.setVisibility(View.VISIBLE);
				isFastforwardOrRewind = true;
				// Restarts the 2-second timer that hides this overlay.
				sendGestrueHandleMsg();
			}
		}

		@Override
		public void onLeftSlide(float dis) {
			controlVolume(dis);
		}

		@Override
		public void onRightSlide(float dis) {
			controlVolume(dis);
		}
	};	
	
	//调节音量
	private void controlVolume(float dis){
		// Volume and seek overlays share the screen, so the seek one is hidden first.
		if(mPlayProgressLayout.getVisibility() == View.VISIBLE){
			mPlayProgressLayout.setVisibility(View.GONE);
		}
		mVolumeBrightProgressView.setVisibility(View.VISIBLE);
		// dis scales the full range and adds to the base captured at gesture start, e.g. max 15,
		// base 5, dis 0.2: 3 + 5 = 8.
		int index = (int) (mMaxVolume * dis) + mVolume ;
		setVolume(index);
		sendGestrueHandleMsg();
	}

	/**
	 * Cancels a pending delayed play and the first-load loop before stopping; isFirstLoad is reset
	 * so the next startPlay shows the first-load screen again.
	 */
	public void release() {
		mHandler.removeCallbacks(mPlay);
		mHandler.removeMessages(108);
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}
		mVideoView.stopPlayback();
		isRelease = true;
		mVideoView.pause();
		mVideoView.setVisibility(View.GONE);
		isFirstLoad = true;
	}

	public boolean isFullScreen() {
		return mFullScreen;
	}

	public void resume() {
		if (mVideoView != null) {
			mVideoView.resume();
		}
	}
	
	public boolean isRelease(){
		return isRelease;
	}

	/**
	 * Guarded for calls made before attach, when mVideoView is still null.
	 */
	public void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
			updatePausePlay();
		}
	}


	public void start() {
		if (mVideoView != null) {
			mVideoView.start();
			updatePausePlay();
		}
	}

	/**
	 * Plays only when the path changes; passing the current path again does nothing, so startPlay
	 * is the way to replay it.
	 */
	public void setVideoPath(String strVideoFile) {
		if (!mMediaPath.equals(strVideoFile)) {
			mMediaPath = strVideoFile;
			startPlay();
		}
	}

	/**
	 * A visible mask means playback waits for a tap, so the call returns without loading.
	 */
	public void startPlay() {
		//判断是否需要播放
		if(mask.getVisibility() == View.VISIBLE){
			return;
		}
		RadioService.checkService(mContext);
		// Whitespace-only paths are ignored.
		if (mMediaPath.trim().length() > 0) {
			
			//判断是否为第一次加载
			if(isFirstLoad){
				firstLoadView.setVisibility(View.VISIBLE);
				mHandler.removeMessages(108);
				mHandler.sendEmptyMessage(108);
			}
			//先显示出加载画面，稍后再去调用播放
			mLoading.setVisibility(View.VISIBLE);
			//隐藏缓存百分比的提示
			mTxtBufferProgress.setVisibility(View.GONE);
			
			// The URI load runs 500 ms later via mPlay; release removes this pending callback.
			mHandler.postDelayed(mPlay, 500);
			
			
		}
	}

	private Runnable mPlay = new Runnable() {
		
		@Override
		public void run() {
			play();
		}
	};
	
	/**
	 * Resets the released and error flags, hands the URI to VideoView, attaches the info listener,
	 * and reports buffering at 0 to the listener.
	 */
	private void play(){
		mVideoView.setVisibility(View.VISIBLE);
		isRelease = false;
		isError = false;
		mVideoView.setVideoURI(Uri.parse(mMediaPath));
		mVideoView.requestFocus();
		mVideoView.setOnInfoListener(this);
		if (mBufferingListener != null) {
			mBufferingListener.onBuffering(0);
		}
	}

	/**
	 * Ignored while buffering, since onInfo pauses and resumes playback then.
	 */
	private void handlePlayOrPause() {
		if (!mVideoView.isBuffering()) {
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
			} else {
				mVideoView.start();
			}
			updatePausePlay();
		}
	}

	private void updateFullScreen() {
		if (mBtnFullScreen != null) {
			if (mFullScreen) {
				mBtnFullScreen.setImageLevel(1);
			} else {
				mBtnFullScreen.setImageLevel(0);
			}
		}
	}
	
	//设置音量
	private void setVolume(int index) {
        // Clamps to 0..max before applying with no flags, then shows a percentage: 8 of 15 gives
        // 800 / 15 = 53 by integer division.
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        mVolumeBrightProgressView.setCurrentProgress(index * 100 / mMaxVolume);
    }

	private void sendGestrueHandleMsg() {
		mHandler.removeMessages(107);
		Message newmsg = mHandler.obtainMessage(107);
		mHandler.sendMessageDelayed(newmsg, 2000);
	}
	
	/**
	 * Converts the position to thousandths of the duration: 30000 ms of 120000 ms gives 250. With
	 * a duration of 0 or less the slider is left alone, but the labels still update.
	 */
	private void setProgress() {
		long curPos = mVideoView.getCurrentPosition();
		long dur = mVideoView.getDuration();
		if (mProgress != null && dur > 0) {
			long lPer = (1000 * curPos) / dur;
			mProgress.setValue((int) lPer, false);
		}
		mTxtCurrentTime.setText(StringUtils.generateTime(curPos));
		mTxtTotalTime.setText(StringUtils.generateTime(dur));
	}
	
	/**
	 * Starts the progress loop at once and, for a positive delay, replaces any pending hide so the
	 * bar stays delay ms after the latest call; a delay of 0 leaves no hide scheduled.
	 */
	private void sendMPBarHandleMessage(int delay) {
		mHandler.sendEmptyMessage(105);
		Message msg = mHandler.obtainMessage(106);
		if (delay > 0) {
			try {
				mHandler.removeMessages(106);
				mHandler.sendMessageDelayed(msg, delay);
			} catch (IllegalArgumentException ex) {
			}
		}
	}

	/**
	 * Repeated calls only extend the hide timer; the enter animation runs once per showing, and in
	 * full screen the top strip and lock icon come with it.
	 */
	protected void showMPBar(int delay) {
		if (!mBarShowing) {
			setProgress();
			mMediaBar.setVisibility(View.VISIBLE);
			mMediaBar.startAnimation(controlInAnim);
			mMediaBar.requestFocus();
			mBarShowing = true;
		}
		if (isFullScreen() && !isTopMsgShowing) {
			showTopMsg();
			handleLock(true);
		}
		updateTopMsg();
		updatePausePlay();
		sendMPBarHandleMessage(delay);
	}

	/**
	 * Stops the progress loop and closes the top strip, lock icon and scale panel before hiding
	 * the bar.
	 */
	protected void hideMPBar() {
		if (mBarShowing) {
			try {
				mHandler.removeMessages(105);
				if (isTopMsgShowing) {
					hideTopMsg();
				}
				if (isLockShowing) {
					handleLock(false);
				}
				if (isChooseScaleShowing) {
					handleChooseScaleView();
				}
				mBarShowing = false;
				mMediaBar.setVisibility(View.GONE);
				mMediaBar.startAnimation(controlOutAnim);
			} catch (IllegalArgumentException ex) {
			}
		}
	}

	/**
	 * Toggles the scale panel; its options respond only while it is open.
	 */
	private void handleChooseScaleView() {
		if (isChooseScaleShowing) {
			isChooseScaleEnable = false;
			mViewChooseScale.setVisibility(View.GONE);
			mViewChooseScale.startAnimation(rightOutAnim);
		}else{
			isChooseScaleEnable = true;
			mViewChooseScale.setVisibility(View.VISIBLE);
			mViewChooseScale.startAnimation(rightInAnim);
		}
		isChooseScaleShowing = !isChooseScaleShowing ? true : false;
	}

	/**
	 * isLockShowing is toggled rather than set from isShowing, so it matches the screen only while
	 * show and hide calls alternate.
	 */
	private void handleLock(boolean isShowing) {
		mImageViewLock.setVisibility(isShowing ? View.VISIBLE : View.GONE);
		mImageViewLock.startAnimation(isShowing ? leftInAnim : leftOutAnim);
		isLockShowing = !isLockShowing;
	}

	private void showTopMsg() {
		mLinearLayoutTop.setVisibility(View.VISIBLE);
		mLinearLayoutTop.startAnimation(topInAnim);
		isTopMsgShowing = true;
	}

	private void hideTopMsg() {
		mLinearLayoutTop.setVisibility(View.GONE);
		mLinearLayoutTop.startAnimation(topOutAnim);
		isTopMsgShowing = false;
	}
	
	private void hideGestrueView(){
		mVolumeBrightProgressView.setVisibility(View.GONE);
		mPlayProgressLayout.setVisibility(View.GONE);
		mHandler.removeMessages(107);
	}

	private void updateTopMsg() {
		updateDateTime();
		updateBatteryLevel();
	}

	private void updateDateTime() {
		mTxtTime.setText(DateUtil.getDateTime());
	}
	
	private void updateBatteryLevel(){
		mSmartBatteryLevel.setPower(mBatteryLevel);
	}

	/**
	 * Only stored; the indicator reads it the next time the bar shows.
	 */
	public void setBatteryLevel(int Level) {
		mBatteryLevel = Level;
	}
	
	public void setBatteryCharging(boolean bCharging){
		mSmartBatteryLevel.setCharging(bCharging);
	}

	public void setLiveName(String strLiveName) {
		mTxtLiveName.setText(strLiveName);
	}
	
	//加载图片
	public void setMaskBg(String strPicUrl){
		mask.setVisibility(View.VISIBLE);
		ImageUtil.displayImage(strPicUrl, maskbg, R.drawable.default_load_image_fail_large,SmartApplication.getInstance().getOptionLarge());
	}
	
	public void setMaskBg(){
		mask.setVisibility(View.VISIBLE);
		maskbg.setImageResource(R.drawable.mp_play_default_mask_bg);
	}
	
	public void setMaskBg(int resId){
		mask.setVisibility(View.VISIBLE);
		maskbg.setImageResource(resId);
	}
	
	public void setPlayPath(String path){
		playPath = path;
	}

	/**
	 * Image level 1 shows the playing state, 0 the paused state.
	 */
	protected void updatePausePlay() {
		boolean isPlaying = mVideoView.isPlaying();
		if (mBtnPlayPause != null) {
			if (isPlaying) {
				mBtnPlayPause.setImageLevel(1);
			} else {
				mBtnPlayPause.setImageLevel(0);
			}
		}
	}
	
	public boolean isPlaying(){
		return mVideoView.isPlaying();
	}
	
	public interface OnBufferingListener {
		void onBuffering(int percent);

		void onPrepared();
	}

	public void setVideoVideoTouchListener(onVideoViewTouchListener listener) {
		mVideoViewTouchListener = listener;

	}
	
	/**
	 * Reports down, up and cancel to the external listener, feeds gestures only once the mask is
	 * hidden and first load is done, and always consumes the event.
	 */
	private class MPTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mVideoViewTouchListener != null) {
					mVideoViewTouchListener.onTouchDown();
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
				if (mVideoViewTouchListener != null) {
					mVideoViewTouchListener.onTouchCancelOrUp();
				}
			}
			
			// During first load or with the mask up, touches skip the gesture helper entirely.
			if(mask.getVisibility() != View.VISIBLE && !isFirstLoad){
				mGestures.onTouchEvent(event);
			}
			return true;
		}
	} 

	
	public interface onVideoViewTouchListener {
		 public void onTouchDown();
		 public void onTouchCancelOrUp();
	}
}

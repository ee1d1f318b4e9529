/*
 * A custom ViewGroup that shows a radio player screen: a seven-day tabbed program list, a seek bar
 * with time labels, a play/pause box, previous and next buttons and a spinning disc image.
 * bindRadioService must be called first. Once the service connects, the view keeps the service and
 * binder, reads the channel id, registers its receiver for the program-change and per-channel
 * date-refresh actions, builds the tabs and attaches status and time listeners that drive the
 * controls and the animation. Clicks and broadcasts then act on the service and on the playlist
 * index shared through SmartApplication. unbindService detaches all of that and releases the
 * connection.
 */
package com.smart.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.smart.common.SmartApplication;
import com.smart.fragment.sub.ListradioProgramFragment;
import com.smart.jiuzhaigou.R;
import com.smart.utils.DateUtil;
import com.smart.utils.DeviceUtil;
import com.telrofen.view.SmartHorizontalTabScrollViewPager;

import io.vov.vitamio.radio.RadioBinder;
import io.vov.vitamio.radio.RadioPlayStatusListener;
import io.vov.vitamio.radio.RadioService;
import io.vov.vitamio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RadioPlayView extends ViewGroup implements View.OnClickListener {
	/**
	 * Replaced with a new adapter each time createTab runs.
	 */
	private TabFragmentPagerAdapter1 mAdapter;
	private RadioService mRadioService;
	private View mRootView;

	/**
	 * Tab labels kept in the same index order as fragments; the adapter's getPageTitle reads them
	 * by position.
	 */
	private List<String> pageTitleList = new ArrayList<String>();
	/**
	 * Holds the seven day pages: index 0 is today and index i is i days back.
	 */
	public List<ListradioProgramFragment> fragments = new ArrayList<ListradioProgramFragment>();
	private SmartHorizontalTabScrollViewPager vPager;
	private OnBackPressedListener onBackPressedListener;

	private Context mContext;
	private SeekBar controlProgress;
	private TextView currentTimeTV;
	private TextView totalTimeTV;
	private CheckBox play_pause;
	private ImageView rotateIV;
	private TextView titleTV;
	private View mLoading = null;
	private ServiceConnection mConnection;
	private ObjectAnimator mObjectAnimator;
	private FMAnimatorUpdateListener mUpdateListener;
	private BroadcastReceiver mReceiver;
	/**
	 * Channel id taken from the service. It is also the suffix of the refresh broadcast action,
	 * and onClick compares it with the app-wide id.
	 */
	private int id;
	/**
	 * Live stream address set through seturl; played when a program-change broadcast asks for live
	 * playback, and handed to every fragment in changeFragmentData.
	 */
	private String live_url = "";
	private RadioBinder mBinder;
	/**
	 * Tab treated as the playing one, always kept in 0..6 by changeFragmentData and resynced with
	 * the pager by checkCurPlayingFragment.
	 */
	private int curPlayingFragmentIndex = 0;
	/**
	 * While true the seek bar ignores drags, because a live stream has no position to seek to.
	 */
	private Boolean islive = true;

	public interface OnBackPressedListener {
		public void onBack();
	}

	/**
	 * The one- and two-argument constructors both end here, the two-argument one passing -1 as
	 * defStyle.
	 */
	public RadioPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public RadioPlayView(Context context) {
		this(context, null);
	}

	public RadioPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	@SuppressLint("ResourceAsColor")
	private void initView(Context context) {
		mContext = context;
		// Inflated without a parent and added as the only child, so onMeasure and onLayout size
		// and place it themselves.
		mRootView = LayoutInflater.from(context).inflate(R.layout.radio_layout1, null);
		addView(mRootView);
		vPager = (SmartHorizontalTabScrollViewPager) mRootView.findViewById(R.id.radio_list);
		vPager.setScrollTabColor(0);
		vPager.setViewPagerBgColor(0);
		int screenWidth = DeviceUtil.getScreenWidth(context);
		vPager.setArrowBg(R.drawable.iv_navagation_scroll_left, R.drawable.iv_navagation_scroll_right);
		// Gives the tab indicator one seventh of the screen for the seven day tabs, less one
		// pixel; a 1080 px screen gives 1080 / 7 - 1 = 153.
		vPager.setBottomScrollWidth(screenWidth / 7 - 1);
		vPager.setHoriScrollBgColor(0);

		mRootView.findViewById(R.id.radio_back).setOnClickListener(this);

		mLoading = mRootView.findViewById(R.id.radio_loading);
		controlProgress = (SeekBar) mRootView.findViewById(R.id.radio_control_progress);
		// Progress is kept in thousandths of the program length, so 1000 means the end;
		// setProgress uses the same scale.
		controlProgress.setMax(1000);
		controlProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				double position;
				// Only user drags on recorded programs seek; programmatic updates from setProgress
				// pass fromUser false and do nothing.
				if (!islive && fromUser) {
					// A progress of 250 on a 240000 ms program gives 60000 ms. A paused player is
					// started before the seek.
					position = progress / 1000.0 * mRadioService.mPlayer.getDuration();
					if (!mRadioService.mPlayer.isPlaying())
						mRadioService.mPlayer.start();
					mRadioService.mPlayer.seekTo(Math.round(position));
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				// Touching the bar seeks at once to the thumb's current spot by replaying it as a
				// user change.
				onProgressChanged(seekBar, seekBar.getProgress(), true);
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		totalTimeTV = (TextView) mRootView.findViewById(R.id.radio_play_total_time);
		currentTimeTV = (TextView) mRootView.findViewById(R.id.radio_play_curret_time);
		titleTV = (TextView) mRootView.findViewById(R.id.radio_title);
		rotateIV = (ImageView) mRootView.findViewById(R.id.radio_rotate);
		mUpdateListener = new FMAnimatorUpdateListener();
		// One full turn every ten seconds, repeated without end; pausing is done by the update
		// listener freezing the frame rather than by stopping the animator.
		mObjectAnimator = ObjectAnimator.ofFloat(rotateIV, "rotation", new float[] { 0.0F, 360.0F }).setDuration(10000L);
		mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mObjectAnimator.addUpdateListener(mUpdateListener);
		play_pause = (CheckBox) mRootView.findViewById(R.id.radio_play_pause);
		play_pause.setOnClickListener(this);
		mRootView.findViewById(R.id.radio_prev).setOnClickListener(this);
		mRootView.findViewById(R.id.radio_next).setOnClickListener(this);
		// The receiver is only created here; it is registered after the service connects.
		initReceiver();
	}

	/**
	 *
	 * @Title: createTab
	 * @Description:根据获得的日期创建TAB页
	 * @param isFirst
	 */
	private void createTab(boolean isFirst, List<Object> list) {
		if (this.fragments != null) {
			this.fragments.clear();
		}

		if (this.pageTitleList != null) {
			this.pageTitleList.clear();
		}
		// Labels 0 to 2 are the fixed today, yesterday and day-before strings; from 3 on the label
		// is the DateUtil date i days back with its first five characters cut off.
		for (int i = 0; i < 7; i++) {
			ListradioProgramFragment fragment;
			RadioButton rb;
			String day;
			if (i == 0) {
				day = "今天";
			} else if (i == 1) {
				day = "昨天";
			} else if (i == 2) {
				day = "前天";
			} else {
				day = DateUtil.get_day_of_day(-i).substring(5);
			}
			this.pageTitleList.add(day);

			// 创建顶部RadioButton组件
			rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.radiobutton_broadcast, null);
			// The button id equals its tab index, so changeRadioGroup(0) selects today's tab.
			rb.setId(i);
			rb.setTextSize(12f);
			rb.setText(day);
			this.vPager.addRadioButton(rb);

			// 创建ListFragment页面
			fragment = new ListradioProgramFragment();
			// Each page gets the channel id, the date i days back, a true flag and the list passed
			// in.
			fragment.SetInitPara(this.id, DateUtil.get_day_of_day1(-i), true, list);

			this.fragments.add(fragment);
		}

		// The context must be a FragmentActivity or this cast throws. The adapter works on this
		// same fragments list.
		this.mAdapter = new TabFragmentPagerAdapter1((FragmentActivity) mContext, fragments);
		this.vPager.setViewPagerAdapter(this.mAdapter);

		// 默认选中第一個TAB
		this.vPager.changeRadioGroup(0);

		// 显示或者隐藏滚动左右箭头
		this.vPager.showAndHideArrow();

		this.mAdapter.notifyDataSetChanged();
	}

	private void changeFragmentData(int new_id) {
		if (new_id != id) // the notification changed the channel: hear its day change too
			mContext.registerReceiver(mReceiver, new IntentFilter("com.smart.jiuzhaigou.bc.refresh_live_date" + new_id));
		id = new_id;

		// Moves the playing tab one step, wrapping 6 back to 0: 2 becomes 3 and 6 becomes 0.
		curPlayingFragmentIndex = (curPlayingFragmentIndex == 6) ? 0 : curPlayingFragmentIndex + 1;
		for (int i = 0; i < fragments.size(); i++) {
			// Every page receives the same list of true, the date of the playing tab's day and the
			// live URL, while its own date stays i days back.
			List<Object> list = new ArrayList<Object>();
			list.add(true);
			list.add(DateUtil.get_day_of_day(-curPlayingFragmentIndex));
			list.add(live_url);
			fragments.get(i).setIsInit(true);
			fragments.get(i).SetInitPara(new_id, DateUtil.get_day_of_day(-i), false, list);
		}
		// Only today's page reloads now, and the pager jumps to it.
		fragments.get(0).reLoadData();
		vPager.setViewPagerCurrentItem(0);

	}

	/**
	 *
	 * @Title: setTitle
	 * @Description:设置节目名称
	 * @param title
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleTV.setText(title);
		}
	}

	/**
	 *
	 * @Title: seturl
	 * @Description:设置电台url
	 * @param url
	 */
	public void seturl(String url) {
		live_url = url;
	}

	/**
	 *
	 * @Title: setProgress
	 * @Description:音乐播放进度条
	 * @param totalTime
	 * @param curPlayTime
	 */
	private void setProgress(long totalTime, long curPlayTime) {
		// A total of -1 is handled as having no known length: the bar is pinned to its end, only
		// the current time is shown and the total label keeps its old text.
		if (totalTime == -1) {
			controlProgress.setProgress(controlProgress.getMax());
			currentTimeTV.setText(StringUtils.generateTime(curPlayTime));
			return;
		}
		// Progress is 1000 * current / total; 90000 ms of 360000 ms gives 250. When the current
		// time is zero or less the bar keeps its old position.
		if (curPlayTime > 0L) {
			long progress = 1000L * curPlayTime / totalTime;
			controlProgress.setProgress((int) progress);
		}
		currentTimeTV.setText(StringUtils.generateTime(curPlayTime));
		totalTimeTV.setText(StringUtils.generateTime(totalTime));
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children are stacked top to bottom at their measured sizes, each placed at the left edge
		// passed in; the running height gives the next child's top.
		int mTotalHeight = 0;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// 拿到对应的子view
			View childView = getChildAt(i);
			// 获取子控件的高度与宽度
			int measureHeight = childView.getMeasuredHeight();
			int measuredWidth = childView.getMeasuredWidth();

			// 布局子控件
			childView.layout(left, mTotalHeight, left + measuredWidth, mTotalHeight + measureHeight);
			// 累加每个子控件的高度
			mTotalHeight += measureHeight;
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measureChildren measures the inflated root with this view's own specs, and the view then
		// takes the sizes the specs allow.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 控件宽度
		int measureWidth = measureWidth(widthMeasureSpec);
		// 控件高度
		int measureHeight = measureHeight(heightMeasureSpec);
		// 测量控件
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// 根据相应的模式设置宽高
		setMeasuredDimension(measureWidth, measureHeight);
	}

	/**
	 *
	 * @Title: measureWidth
	 * @Description:测量控件宽度
	 * @param pWidthMeasureSpec
	 * @return
	 */
	private int measureWidth(int pWidthMeasureSpec) {
		int result = 0;
		int widthMode = View.MeasureSpec.getMode(pWidthMeasureSpec); // 模式
		int widthSize = View.MeasureSpec.getSize(pWidthMeasureSpec);

		switch (widthMode) {
		/**
		 * mode共有三种情况，取值分别为MeasureSpec.UNSPECIFIED,
		 * MeasureSpec.EXACTLY, MeasureSpec.AT_MOST。
		 *
		 *
		 * MeasureSpec.EXACTLY是精确尺寸， 当我们将控件的layout_width或layout_height指定为具体数值时（
		 * 如andorid:layout_width="50dip"）， 或者为FILL_PARENT是，都是控件大小已经确定的情况，
		 * 都是精确尺寸。
		 *
		 * MeasureSpec.AT_MOST是最大尺寸，当控件的layout_width或layout_height指定为
		 * WRAP_CONTENT时， 控件大小一般随着控件的子空间或内容（如子View、 内容）进行变化，
		 * 此时控件尺寸只要不超过父控件允许的最大尺寸即可。
		 * 因此，此种情况下，父控件一般会设置一个值，用来作为子控件设置自己大小的上限。
		 *
		 * MeasureSpec.UNSPECIFIED是未指定尺寸，
		 * 这种情况不多，这里也不多讲，一般是父控件决定的（如ScrollView）
		 *
		 * 通过MeasureSpec.getMode()和MeasureSpec.getSize()来获得模式和尺寸 根据模式指定尺寸
		 */
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			// AT_MOST and EXACTLY both take the spec size, so wrap_content fills the offered
			// width; UNSPECIFIED leaves 0.
			result = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		}
		return result;
	}

	/**
	 * Same rule as measureWidth for height: any mode other than AT_MOST and EXACTLY gives 0.
	 */
	private int measureHeight(int pHeightMeasureSpec) {
		int result = 0;
		int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
		int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = heightSize;
			break;
		}

		return result;
	}

	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.radio_back) {
			if (onBackPressedListener != null) {
				onBackPressedListener.onBack();
			}
		} else if (viewId == R.id.radio_next) {
			// Next acts only when the service is bound and the app-wide channel id is this view's
			// channel; otherwise a toast is shown.
			if ((mRadioService != null) && (SmartApplication.getInstance().getId() == id)) {
				// When the current playlist entry has state 1, a toast is shown and no skip
				// happens.
				if (SmartApplication.getInstance().getMbroadcast().get(SmartApplication.getInstance().getlive_id()).getState() == 1) {
					Toast.makeText(mContext, "节目还未录制", Toast.LENGTH_SHORT).show();
				} else if(SmartApplication.getInstance().getMbroadcast().size()-1 > SmartApplication.getInstance().getlive_id()){
					int live_id = SmartApplication.getInstance().getlive_id() + 1;
					SmartApplication.getInstance().setlive_id(live_id);
					mRadioService.playNext((Activity) mContext, SmartApplication.getInstance().getMbroadcast().get(SmartApplication.getInstance().getlive_id()).getUrl());
					// The visible tab's page is given the new index after playback has switched.
					fragments.get(vPager.getCurrentItem()).changenext_prev(SmartApplication.getInstance().getlive_id());
				}
			} else {
				Toast.makeText(mContext, "节目还未录制", Toast.LENGTH_SHORT).show();
			}
		} else if (viewId == R.id.radio_play_pause) {
			// The checkbox is not changed here; the status listener sets it once the service
			// reports the new state.
			if (mRadioService != null) {
				mRadioService.playOrPause();
			}
		} else if (viewId == R.id.radio_prev) {
			if ((mRadioService != null) && (SmartApplication.getInstance().getId() == id)) {
				// Previous stops at index 0, so the first entry has no earlier one.
				if (SmartApplication.getInstance().getlive_id() > 0) {
					int live_id = SmartApplication.getInstance().getlive_id() - 1;
					SmartApplication.getInstance().setlive_id(live_id);
					mRadioService.playPrev((Activity) mContext, SmartApplication.getInstance().getMbroadcast().get(SmartApplication.getInstance().getlive_id()).getUrl());
					fragments.get(vPager.getCurrentItem()).changenext_prev(SmartApplication.getInstance().getlive_id());
				}
			} else {
				Toast.makeText(mContext, "节目还未录制", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Pauses an ObjectAnimator by freezing it. On the first paused frame it records the play time
	 * and fraction and installs an interpolator that always returns that fraction, so the disc
	 * stands still. Each paused frame also starts a one-frame timer that puts the play time back
	 * to the recorded value. isPaused makes the capture happen only once per pause, and play
	 * clears both flags so the next frame restores the default interpolator.
	 */
	public class FMAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		private boolean isPause = false;
		private boolean isPaused = false;
		private float mCurrentPosition = 0.0F;
		private long mCurrentPlayTime = 0;

		public boolean isPause() {
			return isPause;
		}

		public void pause() {
			this.isPause = true;
		}

		public void play() {
			this.isPause = false;
			this.isPaused = false;
		}

		public void onAnimationUpdate(final ValueAnimator mValueAnimator) {
			if (isPause) {
				if (!isPaused) {
					mCurrentPlayTime = mValueAnimator.getCurrentPlayTime();
					mCurrentPosition = mValueAnimator.getAnimatedFraction();
					mValueAnimator.setInterpolator(new Interpolator() {
						public float getInterpolation(float input) {
							return mCurrentPosition;
						}
					});
					isPaused = true;
				}
				new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
					public void onFinish() {
						mValueAnimator.setCurrentPlayTime(mCurrentPlayTime);
					}

					public void onTick(long millisUntilFinished) {
					}
				}.start();
			} else {
				mValueAnimator.setInterpolator(null);
			}
		}
	}

	public void animStart() {
		// A paused disc resumes from its frozen position by clearing the listener's flags;
		// otherwise the animator is started from the beginning.
		if (this.mUpdateListener.isPause) {
			this.mUpdateListener.play();
		} 
		else {
			this.mObjectAnimator.start();
		}
	}

	public void animPause() {
		this.mUpdateListener.pause();
	}

	public void bindRadioService(Activity activity) {
		this.mConnection = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
			}

			// Binding completes asynchronously; until this runs mRadioService is null, which
			// onClick checks for.
			public void onServiceConnected(ComponentName name, IBinder service) {
				RadioPlayView.this.mBinder = ((RadioBinder) service);
				RadioPlayView.this.mRadioService = RadioPlayView.this.mBinder.getService();
				// Channel changes reported by the service go to changeFragmentData.
				RadioPlayView.this.mRadioService.setlivechangeListener(new RadioService.changeLive() {
					@Override
					public void change(int channelId) {
						changeFragmentData(channelId);
					}
				});
				// The id must be read before the filter is built, because the refresh action's
				// name ends with it.
				id = mRadioService.getId();
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction("com.smart.jiuzhaigou.bc.bro_program_change");
				mFilter.addAction("com.smart.jiuzhaigou.bc.refresh_live_date" + id);
				mContext.registerReceiver(mReceiver, mFilter);
				// Tabs are built only after the service connects, with a null list.
				createTab(true, null);
				// Start and the end of buffering check the box and spin the disc; pause, error,
				// completion and the start of buffering uncheck it and freeze the disc.
				RadioPlayView.this.mBinder.setPlayStatusListener(new RadioPlayStatusListener() {
					public void onStart() {
						RadioPlayView.this.setTitle(RadioPlayView.this.mRadioService.getTitle());
						RadioPlayView.this.play_pause.setChecked(true);
						RadioPlayView.this.animStart();
					}

					public void onPrepare() {
					}

					public void onPause() {
						RadioPlayView.this.play_pause.setChecked(false);
						RadioPlayView.this.animPause();
					}

					public void onError() {
						RadioPlayView.this.setTitle(RadioPlayView.this.mRadioService.getTitle());
						RadioPlayView.this.play_pause.setChecked(false);
						RadioPlayView.this.mLoading.setVisibility(View.GONE);
						RadioPlayView.this.animPause();
					}

					public void onComplete() {
						RadioPlayView.this.play_pause.setChecked(false);
						RadioPlayView.this.animPause();
					}

					public void onBuffer(boolean start) {
						if (start) {
							RadioPlayView.this.play_pause.setChecked(false);
							RadioPlayView.this.mLoading.setVisibility(View.VISIBLE);
							RadioPlayView.this.animPause();
							return;
						}
						RadioPlayView.this.mLoading.setVisibility(View.GONE);
						RadioPlayView.this.play_pause.setChecked(true);
						RadioPlayView.this.animStart();
					}
				});
				// Each time report from the service updates the seek bar and labels.
				RadioPlayView.this.mBinder.setPlayTimeListener(new RadioBinder.OnPlayTimeListener() {
					public void onPlayTime(long totalTime, long current) {
						RadioPlayView.this.setProgress(totalTime, current);
					}
				});
			}
		};
		RadioService.bindService(activity, this.mConnection);
	}

	public void unbindService() {
		if (mRadioService != null) { // the screen closes: the service and its notification play on without it
			mContext.unregisterReceiver(mReceiver);
			mRadioService.setlivechangeListener(null);
			mBinder.setPlayStatusListener(null);
			mBinder.setPlayTimeListener(null);
		}
		// The animation is cancelled and the connection unbound even if the service never
		// connected.
		mObjectAnimator.cancel();
		this.mContext.unbindService(this.mConnection);
		this.mConnection = null;
	}

	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}

	private void checkCurPlayingFragment() {
		// When the visible tab differs from the recorded playing tab, the old page gets
		// changeLiveProgramState(-1) and the visible tab becomes the playing one.
		if (curPlayingFragmentIndex != vPager.getCurrentItem()) {
			fragments.get(curPlayingFragmentIndex).changeLiveProgramState(-1);
			curPlayingFragmentIndex = vPager.getCurrentItem();
		}
	}

	private void initReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				if (action.equals("com.smart.jiuzhaigou.bc.bro_program_change")) {
					// A send_int of 1 plays the live URL and marks the view live. Any other value
					// plays the playlist entry at the shared index and clears islive so seeking
					// works. Both branches then resync the playing tab.
					if (intent.getExtras().getInt("send_int") == 1) {
						islive = true;
						SmartApplication.getInstance().setlive_id(SmartApplication.getInstance().getlive_id());
						mRadioService.start((Activity) mContext, live_url);
						checkCurPlayingFragment();
					} else {
						islive = false;
						SmartApplication.getInstance().setlive_id(SmartApplication.getInstance().getlive_id());
						mRadioService.start((Activity) mContext, SmartApplication.getInstance().getMbroadcast().get(SmartApplication.getInstance().getlive_id()).getUrl());
						checkCurPlayingFragment();
					}
				} else if (action.equals("com.smart.jiuzhaigou.bc.refresh_live_date" + id)) {
					fragments.get(0).closeData();
					changeFragmentData(id);
				}
			}
		};
	}

	/**
	 * Serves pages from the list it is given, which is the view's fragments list, and their titles
	 * from pageTitleList at the same position.
	 */
	private class TabFragmentPagerAdapter1 extends FragmentPagerAdapter {
		private List<ListradioProgramFragment> fragmentsList;

		// 构造函数
		public TabFragmentPagerAdapter1(FragmentManager fm, List<ListradioProgramFragment> fragments) {
			super(fm);
			this.fragmentsList = fragments;
		}

		public TabFragmentPagerAdapter1(FragmentActivity activity, List<ListradioProgramFragment> list) {
			// Uses the activity's support fragment manager, so the pages are attached to that
			// activity.
			super(activity.getSupportFragmentManager());
			this.fragmentsList = list;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitleList.get(position).toString();
		}
	}
}

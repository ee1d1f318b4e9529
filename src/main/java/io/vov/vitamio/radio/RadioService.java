/*
 * Plays a stream URL in the background through a Vitamio VideoView held in a 1 by 1 overlay
 * window, and shows an ongoing notification whose prev, play/pause, next and close buttons send
 * broadcasts back to this service. Callers start it through the static startService overloads,
 * which put a title and URL into the intent; onStartCommand reads them, sets the notification
 * title and hands the URL to openPlay. Player callbacks update the notification icon and are
 * forwarded to the RadioBinder that clients get by binding. Static fields hold the playlist, the
 * current index and id, and the bound activity, so they are shared between the static entry points
 * and the running instance. An activity must be recorded through bindService or setActivity before
 * the service is created, because initNotification reads its class.
 */
package io.vov.vitamio.radio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.R;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class RadioService extends Service implements
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	/**
	 * Starts or re-targets the service with one title and URL; the playlist, index and curid are
	 * left as they are.
	 */
	public static void startService(Activity activity, String title,
			String url) {
		Intent intent = new Intent(activity, RadioService.class);
		intent.putExtra(RADIO_SERVICE_SEND_TITLE, title);
		intent.putExtra(RADIO_SERVICE_SEND_URL, url);
		activity.startService(intent);
	}
	/**
	 * Parallel to titles and listurl: ids[index] is the id of the entry at index.
	 */
	private static int[] ids;
	private static int index;
	/**
	 * Same as the two-argument overload, but also records id as the current id before the start
	 * request is sent.
	 */
	public static void startService(Activity activity, String title,
			String url,int id) {
		Intent intent = new Intent(activity, RadioService.class);
		intent.putExtra(RADIO_SERVICE_SEND_TITLE, title);
		intent.putExtra(RADIO_SERVICE_SEND_URL, url);
		curid=id;
		activity.startService(intent);
	}
	private static Context mContext;
	/**
	 * Stores the whole playlist statically so the notification's prev and next buttons can step
	 * through it, then starts the entry at index. An index of -1 returns before any state changes.
	 * title, urls and id must be parallel and index must be in range, or get and the array read
	 * throw; for example index 2 sends title.get(2) and urls.get(2) and sets curid to id[2].
	 */
	public static void startService(Activity activity, List<String> title,
			List<String> urls,int[] id,int index) {
		
		if(index==-1){
		return;
		}
		titles=title;
		listurl=urls;
		ids=id;
		RadioService.index=index;
		mContext=activity;
		Intent intent = new Intent(activity, RadioService.class);
		intent.putExtra(RADIO_SERVICE_SEND_TITLE, title.get(index));
		intent.putExtra(RADIO_SERVICE_SEND_URL, urls.get(index));
	    curid=id[index];
		activity.startService(intent);
	}

	// 广播接受者，用来接收来自于通知栏按钮的指令，并转换成相应的控制行为，控制播放器等进行相应的行为。
	private BroadcastReceiver mReceiver;

	// 绑定Service返回的对象
	private RadioBinder mBinder;

	// 播放进度条刷新时间
	private final static long sendUpdateTimeDelay = 100;

	// 播放器界面和Service的信息通道传递ＩＤ
	public final static String RADIO_SERVICE_SEND_TITLE = "radio_service_send_title";
	public final static String RADIO_SERVICE_SEND_URL = "radio_service_send_url";

	// 音频播放器
	public VideoView mPlayer;

	// 当前所处的主界面
	private static Activity mBindActivity;

	/**
	 * Message code for the progress loop in mHandler, which reposts itself every
	 * sendUpdateTimeDelay (100) ms.
	 */
	public final static int RADIO_SERVICE_MSG_UPDATE_TIME = 101;

	// Notification的id
	public final static int RADIO_NOTIFICATION_ID = 1001;

	// Notification的样式
	private Notification mNotification;

	// Notification显示的管理器
	private NotificationManager mNotificationManager;

	// 音频播放悬浮窗管理器
	private WindowManager mWindowManager;
	/**
	 * Builds the notification's RemoteViews and attaches a broadcast PendingIntent to each button,
	 * each with its own request code (0 to 3). The title starts empty until onStartCommand sets
	 * it. mNotificationManager must already be assigned, which onCreate does before calling this.
	 */
	private void initNotification() {
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.radio_notification_layout);
		remoteViews.setTextViewText(R.id.radio_notification_title, "");
		
		Intent prevIntent = new Intent(RADIO_NOTIFICATION_BC_PREV);
		PendingIntent pendPrevIntent = PendingIntent.getBroadcast(this, 0,
				prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.radio_notification_prev,
				pendPrevIntent);

		Intent playPauseIntent = new Intent(RADIO_NOTIFICATION_BC_PLAYER_PAUSE);
		PendingIntent pendPlayPauseIntent = PendingIntent.getBroadcast(this,
				1, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(
				R.id.radio_notification_pause_play, pendPlayPauseIntent);

		Intent nextIntent = new Intent(RADIO_NOTIFICATION_BC_NEXT);
		PendingIntent pendNextIntent = PendingIntent.getBroadcast(this,
				2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.radio_notification_next,
				pendNextIntent);

		Intent closeIntent = new Intent(RADIO_NOTIFICATION_BC_CLOSE);
		PendingIntent pendCloseIntent = PendingIntent.getBroadcast(this,
				3, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.radio_notification_close,
				pendCloseIntent);

		// Tapping the notification reopens the recorded activity's class; SINGLE_TOP reuses that
		// activity if it is already on top instead of stacking another.
		Intent resultIntent = new Intent(this, mBindActivity.getClass());
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(this, 1, resultIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		builder.setContent(remoteViews)
				.setSmallIcon(R.drawable.ic_launcher).setOngoing(true)
				.setTicker("").setContentIntent(pIntent);
		mNotification = builder.build();
		// Later icon and title changes edit this same mNotification's contentView and notify again
		// under the same id, which replaces the shown notification.
		mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
	}

	/***
	 * 窗口管理器初始化
	 */
	private void initWindow() {
		// The player view needs a window to live in; at 1 by 1 pixel it stays out of sight.
		// TYPE_PHONE is an overlay window type, which Android allows only with the system alert
		// window permission.
		int width = 1;
		int height = 1;
		// 窗口参数
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// 加载TYPE
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 位图格式
		params.format = PixelFormat.RGBA_8888;

		// Not focusable, so key input keeps going to whatever app is underneath.
		params.flags = params.flags
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 左上角对齐
		params.gravity = Gravity.LEFT | Gravity.TOP;

		// 放在屏幕右侧、垂直居中
		params.x = mWindowManager.getDefaultDisplay().getWidth() - width;
		// With a 1080 by 1920 display: x = 1080 - 1 = 1079 and y = (1920 - 1) / 2 = 959, using
		// integer division.
		params.y = (mWindowManager.getDefaultDisplay().getHeight() - height) / 2;

		// 窗口尺寸（长宽）
		params.width = width;
		params.height = height;
		// 创建播放器视图
		mPlayer = new VideoView(this);
		// 添加到窗口
		mWindowManager.addView(mPlayer, params);
	}

	/**
	 * Set by onError and cleared only in openPlay when a URL is loaded again; while set,
	 * playOrPause reloads instead of calling start.
	 */
	private boolean isError = false;

	/***
	 * 音频播放器初始化，可以获得到播放信息的回调，同时也是向播放器发送信息的接口
	 */
	private void initPlayer() {
		// Every player callback is routed back to this service. The buffer size is 16 * 1024 =
		// 16384.
		mPlayer.setVideoChroma(0);
		// This is media player listener, which can callback what information
		// mPlayer has to offer
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setBufferSize(16 * 1024);
	}

	/**
	 * These action strings must match both the PendingIntents in initNotification and the filter
	 * in initReceiver.
	 */
	public static final String RADIO_NOTIFICATION_BC_NEXT = "radio_nofication_bc_next";
	public static final String RADIO_NOTIFICATION_BC_PREV = "radio_nofication_bc_prev";
	public static final String RADIO_NOTIFICATION_BC_CLOSE = "radio_nofication_bc_close";
	public static final String RADIO_NOTIFICATION_BC_PLAYER_PAUSE = "radio_nofication_bc_pause_play";

	/**
	 * Registered at runtime and unregistered in onDestroy. Close calls stopSelf, which leads to
	 * onDestroy tearing everything down; any other action is ignored.
	 */
	private void initReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(RADIO_NOTIFICATION_BC_CLOSE)) {
					stopSelf();
				} else if (action.equals(RADIO_NOTIFICATION_BC_PLAYER_PAUSE)) {
					playOrPause();
				} else if (action.equals(RADIO_NOTIFICATION_BC_PREV)) {
				playPrev_top();
				} else if (action.equals(RADIO_NOTIFICATION_BC_NEXT)) {
				playNext_top();
				}
			}

		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(RADIO_NOTIFICATION_BC_CLOSE);
		mFilter.addAction(RADIO_NOTIFICATION_BC_PLAYER_PAUSE);
		mFilter.addAction(RADIO_NOTIFICATION_BC_PREV);
		mFilter.addAction(RADIO_NOTIFICATION_BC_NEXT);
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * If playing: pause and show the play icon. If neither buffering nor in error: start and show
	 * the pause icon. If in error: reload curPlayUrl, which clears isError. While buffering
	 * without an error, nothing happens. The icon shows the action the button will perform next.
	 */
	public void playOrPause() {
		if (isPlaying()) {
			notificationToPlay();
			mPlayer.pause();
			mBinder.onPause();
		} else if ((!isBuffering()) && (!isError)) {
			notificationToPause();
			mPlayer.start();
			mBinder.onStart();
		} else if (isError) {
			openPlay(curPlayUrl);
		}
	}

	private String curPlayUrl = "";
	/**
	 * -1 until one of the id-taking startService overloads or prev/next sets it.
	 */
	private static int curid = -1;
	/**
	 * Moves forward with wraparound: with three entries, index 2 becomes 0. The switch goes
	 * through startService on this same service, so it runs through onStartCommand like an outside
	 * request; then curid and the listener are updated with the new id.
	 */
	private void playNext_top() {
		if (listurl.isEmpty()) // started with one title and URL: no list to step through
			return;
		if (index < listurl.size() - 1) {
			index = index + 1;
		} else {
			index = 0;
		}
		Intent intent = new Intent(this, RadioService.class);
		intent.putExtra(RADIO_SERVICE_SEND_TITLE, titles.get(index));
		intent.putExtra(RADIO_SERVICE_SEND_URL, listurl.get(index));
		startService(intent);
		curid = ids[index];
		if (mchangeLive != null)
			mchangeLive.change(ids[index]);
	}

	/**
	 * Told the new id whenever the notification's prev or next buttons change the station; may be
	 * null.
	 */
	private changeLive mchangeLive;
	public void setlivechangeListener(changeLive mschangeLive){
		mchangeLive=mschangeLive;
	}
	public interface changeLive{
		void change(int id);
	}
	
	/**
	 * Moves back with wraparound: with three entries, index 0 becomes 2.
	 */
	private void playPrev_top() {
		if (listurl.isEmpty())
			return;
		if (index == 0) {
			index = listurl.size() - 1;
		} else {
			index = index - 1;
		}
		Intent intent = new Intent(this, RadioService.class);
		intent.putExtra(RADIO_SERVICE_SEND_TITLE, titles.get(index));
		intent.putExtra(RADIO_SERVICE_SEND_URL, listurl.get(index));
		startService(intent);
		curid = ids[index];
		if (mchangeLive != null)
			mchangeLive.change(ids[index]);
	}
	
	
	/**
	 * playPrev, playNext and start send the same request: the given URL with the current title.
	 * None of them changes index or curid.
	 */
	public void playPrev(Activity activity,
			String url) {
		Intent intent = new Intent(activity, RadioService.class);
		intent.putExtra(RADIO_SERVICE_SEND_TITLE, getTitle());
		intent.putExtra(RADIO_SERVICE_SEND_URL, url);
		activity.startService(intent);
	}

	
	public void playNext(Activity activity,
			String url) {
		Intent intent = new Intent(activity, RadioService.class);
		intent.putExtra(RADIO_SERVICE_SEND_TITLE, getTitle());
		intent.putExtra(RADIO_SERVICE_SEND_URL, url);
		activity.startService(intent);
	}

	
	public void start(Activity activity,
			String url) {
		Intent intent = new Intent(activity, RadioService.class);
		intent.putExtra(RADIO_SERVICE_SEND_TITLE, getTitle());
		intent.putExtra(RADIO_SERVICE_SEND_URL, url);
		activity.startService(intent);
	}

	/**
	 * Shows the play icon, meaning playback is stopped or paused, and re-posts the notification.
	 */
	private void notificationToPlay() {
		mNotification.contentView.setImageViewResource(
				R.id.radio_notification_pause_play, R.drawable.radio_notification_play);
		mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
	}

	/**
	 * Shows the pause icon while audio is playing.
	 */
	private void notificationToPause() {
		mNotification.contentView.setImageViewResource(
				R.id.radio_notification_pause_play, R.drawable.radio_notification_pause);
		mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
	}

	private void setNotificationTitle(String title) {
		mNotification.contentView.setTextViewText(R.id.radio_notification_title,
				title);
		mNotificationManager.notify(RADIO_NOTIFICATION_ID, mNotification);
	}

	/**
	 * Returns false before the player exists, so it is usable from any state.
	 */
	public boolean isPlaying() {
		if ((mPlayer != null) && (mPlayer.isPlaying())) {
			return true;
		}
		return false;
	}

	public boolean isBuffering() {
		if ((mPlayer != null) && (mPlayer.isBuffering())) {
			return true;
		}
		return false;
	}

	/**
	 * Same URL and no error: just resume without reloading. Otherwise clear the error, remember
	 * the URL and set it on the player; playback then starts in onPrepared through playOrPause.
	 * For example, after an error on URL A, openPlay(A) reloads A because isError is true.
	 */
	private void openPlay(String url) {
		if ((url.equals(curPlayUrl)) && (!isError)) {
			mPlayer.start();
		} else {
			isError = false;
			curPlayUrl = url;
			mPlayer.setVideoURI(Uri.parse(url));
			mBinder.onPrepare();
			notificationToPlay();
		}
	}

	private String curTitle = "";

	public String getTitle() {
		return curTitle;
	}

	public int getId() {
		return curid;
	}

	

	public String getUrl() {
		return curPlayUrl;
	}

	/**
	 * A null intent, no extras, or an empty URL leaves playback unchanged. The title is applied
	 * before openPlay so the notification and getTitle match the new stream.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if ((bundle != null) && (!bundle.isEmpty())) {
				String url = bundle.getString(RADIO_SERVICE_SEND_URL);
				if ((url != null) && (!TextUtils.isEmpty(url))) {
					curTitle = bundle.getString(RADIO_SERVICE_SEND_TITLE);
					setNotificationTitle(curTitle);
					openPlay(url);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Every client gets the same binder instance, created in onCreate.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Replays the current state to a returning client: playing gives onStart, buffering gives
	 * onBuffer(true), and any other state, paused included, gives onError.
	 */
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		if (isPlaying()) {
			mBinder.onStart();
		} else if (isBuffering()) {
			mBinder.onBuffer(true);
		} else {
			mBinder.onError();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return true;// true 会直接回调onRebind 而不是onBind
	}

	/**
	 * Records the activity before binding so initNotification can use it; BIND_AUTO_CREATE creates
	 * the service, and so runs onCreate, if it is not running yet.
	 */
	public static void bindService(Activity activity,
			ServiceConnection connection) {
		setActivity(activity);
		Intent intent = new Intent(activity, RadioService.class);
		activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public static void setActivity(Activity activity) {
		mBindActivity = activity;
	}

	/**
	 * Matches by the literal class name, so the string must be kept in step with this class's
	 * package and name. An empty list gives false.
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = am
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() <= 0) {
			return false;
		}
		boolean isRunning = false;
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(
					"io.vov.vitamio.radio.RadioService")) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Does nothing if no activity has been recorded.
	 */
	public static void stopService() {
		if (mBindActivity != null) {
			mBindActivity.stopService(new Intent(mBindActivity, RadioService.class));
		}
	}

	public static void checkService(Context context) {
		if (isServiceRunning(context))
			stopService();
	}

	/**
	 * The order matters: the notification manager is fetched before initNotification uses it, and
	 * initWindow creates mPlayer before initPlayer configures it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mBinder = new RadioBinder(this);
		mNotificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mWindowManager = (WindowManager) getApplication().getSystemService(
				Context.WINDOW_SERVICE);
		initNotification();
		initWindow();
		initPlayer();
		initReceiver();
	}

	/**
	 * Reports the error to clients, marks it so playOrPause will reload, stops playback and shows
	 * a short toast. Returning true marks the error as handled.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		mBinder.onError();
		isError = true;
		mPlayer.stopPlayback();
		Toast.makeText(getApplicationContext(), "播放失败", Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * Playback starts here through playOrPause, since isError is false after openPlay, and the
	 * progress loop is started.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		playOrPause();
		mBinder.onStart();
		mHandler.sendEmptyMessageDelayed(RADIO_SERVICE_MSG_UPDATE_TIME,
				sendUpdateTimeDelay);
	}

	/**
	 * Every 100 ms reports duration and position to the binder and schedules itself again while
	 * mPlayer exists; onDestroy removes pending messages.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RADIO_SERVICE_MSG_UPDATE_TIME:
				if (mPlayer != null) {
					mBinder.onPlayTime(mPlayer.getDuration(),
							mPlayer.getCurrentPosition());
					mHandler.sendEmptyMessageDelayed(RADIO_SERVICE_MSG_UPDATE_TIME,
							sendUpdateTimeDelay);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Buffering start pauses playback if it was playing, shows the play icon and tells clients.
	 * Buffering end resumes if not playing and always reports onBuffer(false). Returning false
	 * leaves the event to any other handling.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				notificationToPlay();
				mBinder.onBuffer(true);
			}

			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (!mPlayer.isPlaying()) {
				mPlayer.start();
				notificationToPause();
			}
			mBinder.onBuffer(false);

			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Shows the play icon so the button offers to play again.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mBinder.onComplete();
		notificationToPlay();
	}

	/**
	 * Tears down in reverse: receiver, playback, overlay view, notification, then the progress
	 * loop.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		if (mPlayer != null)
			mPlayer.stopPlayback();
		mWindowManager.removeView(mPlayer);
		mNotificationManager.cancel(RADIO_NOTIFICATION_ID);
		mHandler.removeMessages(RADIO_SERVICE_MSG_UPDATE_TIME);
		mHandler = null;
		super.onDestroy();
	}
	/**
	 * Both start empty, so prev and next return early until the list overload of startService
	 * fills them.
	 */
	private  static  List<String> titles=new ArrayList<String>();
	private static  List<String> listurl=new ArrayList<String>();
	
}

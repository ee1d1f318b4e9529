/*
 * Shows one news item as a video player above a web page, with a bottom bar and menu for like,
 * comment, collect, share and text size. onCreate reads the News from the intent extras, builds
 * the page and share URLs, then wires the views, the player and the comment popup, and starts the
 * video-info request. When that request succeeds, getDataOk fills in the News, derives the
 * collection file, loads the page and starts or queues playback. It also sets isOk, and onClick
 * handles every button except back only once isOk is true. Network requests are tagged with TAG so
 * exit can cancel them when the activity is destroyed.
 */
package com.smart.player;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.activity.BaseActivity;
import com.smart.activity.CommonActivity;
import com.smart.activity.ScanPictureActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.common.SmartContent;
import com.smart.db.DBHelper;
import com.smart.helpers.PreferencesHelper;
import com.smart.helpers.ShareTools;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.material.widget.Slider;
import com.smart.model.CollectionNews;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.model.Result_data;
import com.smart.model.UploadResult;
import com.smart.model.Vod;
import com.smart.user.UserLoginActivity;
import com.smart.utils.DateUtil;
import com.smart.utils.DeviceUtil;
import com.smart.utils.FileUtil;
import com.smart.utils.StringUtil;
import com.telrofen.drawable.SmartMenuDrawable;
import com.squareup.okhttp.Request;

import io.vov.vitamio.LibsChecker;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NewsPlayer extends BaseActivity implements OnClickListener {

	/**
	 * Class.toString gives "class " plus the full class name; it is used as the tag that exit
	 * cancels requests by.
	 */
	private static final String TAG = NewsPlayer.class.toString();
	private MyPlayer player;

	private News news;

	/**
	 * Set from whether the collection file exists in initData, then flipped by startCollect.
	 */
	private boolean isCollected = false;

	/**
	 * True only when onPause stopped a playing video, so onResume restarts only what this activity
	 * paused.
	 */
	private boolean isPause = false;

	private View mView, header;

	private boolean isActivity;

	private BatteryReceiver mBatteryReceiver;

	private boolean isAutoPlay;

	private TextView mTxtPosttime, mTxtVideoTile;

	/**
	 * Height of the video box in portrait, computed in initView and reused by OnFullScreen to
	 * restore the non-fullscreen layout.
	 */
	private int nTempHeight;

	private String wapurl;

	private String wapShareUrl;

	private String mType;
	private ShareTools mShareTools;

	private String colleFileName;
	private String collecFilePath;

	private WebView mWebView;
	private WebSettings ws;

	private LinearLayout newsplayer_bottom_layout;
	private View colectionBtn;
	private ImageView newsplayer_share, newsplayer_ding, newsplayer_collection, newsplayer_click, wap_bot;
	private ScrollView mScrollView;

	/**
	 * Becomes true in getDataOk; until then onClick ignores everything except back, because those
	 * actions need the fetched data and the collection file path.
	 */
	private boolean isOk = false;
	private Handler jsHandler = new Handler();
	/**
	 * Cleared when the page fails to load, so leaving fullscreen does not show the blank WebView
	 * again.
	 */
	private boolean isWebViewSuccess = true;
	private SmartMenuDrawable mDrawable;
	private PopupWindow morePop;
	private boolean isMorePopShowing = false;
	private Slider mSlider;
	private PopupWindow typefacePop;

	private TextView mClickComment;
	private boolean isClick = false;
	private boolean isSendClick = false;
	private TextView mCommentCount;
	private boolean isSendData = false;

	private LinearLayout baoliao_popup;
	private PopupWindow pop = null;
	private View parentView;
	private boolean isSoftKeybordShow = false;
	/**
	 * Keyboard state from the previous layout pass; onSoftKeyBoardVisible is called only when the
	 * new state differs from it.
	 */
	private boolean isLastShow = false;
	private int softKeybordHieght = 0;
	private EditText commentEdit_pop;
	private TextView upload;
	private boolean isSendCommenting = false;

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		parentView = getLayoutInflater().inflate(R.layout.activity_newsplayer,
				null);
		setContentView(parentView);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Setup runs only when the Vitamio check passes; otherwise news, player and the views stay
		// unset.
		if (LibsChecker.checkVitamioLibs(this)) {
			Bundle bundle = this.getIntent().getExtras();
			// Forwarded to getVideoUrl, which adds type=1 to the request when it is true.
			isActivity = bundle.getBoolean("send_boolean", false);
			news = (News) bundle.getSerializable("send_object");
			// ifvote 1 or 2 selects the alternate content page and any other value selects the
			// plain one, both keyed by the news id. The share URL tests only ifvote == 1 and
			// always appends flag=1.
			wapurl = ((news.getIfvote() != 1) && (news.getIfvote() != 2)) ? "http://www.tv-portal.example/wap/showcontent.php?aid="
					+ String.valueOf(news.getId())
					: "http://www.tv-portal.example/wap/showcontentatc.php?aid="
							+ String.valueOf(news.getId());
			wapShareUrl = (news.getIfvote() == 1 ? "http://www.tv-portal.example/wap/showplayatc.php"
					: "http://www.tv-portal.example/wap/showplay.php")
					+ "?"
					+ "aid"
					+ "="
					+ String.valueOf(news.getId())
					+ "&flag=1";
			// initView runs before initPlayer because the player's touch listener uses
			// mScrollView. Initpop runs last; the comment popup only has to exist before the user
			// can open it, and that requires isOk.
			initView();
			initPlayer();
			getVideoUrl();
			Initpop();
		}
	}

	private void initType() {
		// An empty vodid marks a text article and anything else a video. mType selects the
		// collection folder and forms part of the collection file name.
		mType = StringUtil.isEmpty(news.getVodid()) ? "type_news"
				: "type_video";
	}

	/**
	 * Runs from getDataOk after initType, because it needs mType and the refreshed picture list. A
	 * mask image is set only when auto-play is off.
	 */
	private void initData() {
		colectionBtn = findViewById(R.id.newsplayer_collection);
		isAutoPlay = PreferencesHelper.getInstance().getAutoPlay();
		if (!isAutoPlay)
			player.setMaskBg(news.getPic().get(0));

		mBatteryReceiver = new BatteryReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// The battery receiver is registered here, not in onCreate, so it exists only after data
		// arrived; exit checks for null before unregistering it.
		registerReceiver(mBatteryReceiver, filter);
		player.setLiveName(news.getTitle());
		// Example: a video with id 42 gives "type_video42" under the video collection folder.
		colleFileName = mType + news.getId();
		if (mType.equals("type_video")) {
			collecFilePath = SmartContent.COLLEC_VIDEO_PATH;
		} else if (mType.equals("type_news")) {
			collecFilePath = SmartContent.COLLEC_NEWS_PATH;
		}
		isCollected = FileUtil.fileIsExists(collecFilePath, colleFileName);
		if (isCollected) {
			colectionBtn.setSelected(true);
		} else {
			colectionBtn.setSelected(false);
		}
		// The post time is in seconds and is multiplied by 1000L to get milliseconds; the long
		// literal keeps the product from overflowing int.
		mTxtPosttime.setText(DateUtil.getDateThree(news.getPosttime() * 1000L));
		mTxtVideoTile.setText(news.getTitle());
	}

	private void initPlayer() {
		// Releases any earlier player before a new one is made, so no more than one player holds
		// the container.
		if (player != null) {
			player.release();
		}
		player = null;
		player = new MyPlayer(this);
		player.setVideoVideoTouchListener(new SmartMediaPlayer.onVideoViewTouchListener() {

			@Override
			public void onTouchDown() {
				// While a finger is on the video, the scroll view may not steal the gesture, so
				// the player's seek and volume drags work.
				mScrollView.requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onTouchCancelOrUp() {
				mScrollView.requestDisallowInterceptTouchEvent(false);
			}
		});
		// The player starts in on-demand mode; getDataOk switches it to live when the Vod type is
		// 1.
		player.IsLive(false);
		player.attach(findViewById(R.id.vp_container), this);
	}

	private void initView() {
		// ShareTools is created only below Android P, and startShare checks the same version
		// before using it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			mShareTools = new ShareTools(this);
		}
		newsplayer_bottom_layout = (LinearLayout) findViewById(R.id.newsplayer_bottom_layout);
		newsplayer_share = (ImageView) findViewById(R.id.newsplayer_share);
		newsplayer_ding = (ImageView) findViewById(R.id.newsplayer_ding);
		newsplayer_collection = (ImageView) findViewById(R.id.newsplayer_collection);
		newsplayer_click = (ImageView) findViewById(R.id.newsplayer_click);
		wap_bot = (ImageView) findViewById(R.id.wap_bot);
		newsplayer_share.setOnClickListener(this);
		newsplayer_ding.setOnClickListener(this);
		newsplayer_collection.setOnClickListener(this);
		newsplayer_click.setOnClickListener(this);
		// Whether this id was already liked comes from the local database, so one device can like
		// an item only once.
		isClick = DBHelper.getInstance().isClick(news.getId());
		mClickComment = (TextView) findViewById(R.id.newplayer_click_count);

		mScrollView = (ScrollView) findViewById(R.id.newplayer_scrollview);
		findViewById(R.id.back).setOnClickListener(this);
		header = findViewById(R.id.newsplayer_title_layout);
		((TextView) findViewById(R.id.title)).setText("内容详情");
		mDrawable = new SmartMenuDrawable(getApplicationContext(), 5);
		mDrawable.setColor(getResources().getColor(R.color.pl_primary));
		findViewById(R.id.menu).setOnClickListener(this);
		((ImageView) findViewById(R.id.menu)).setImageDrawable(mDrawable);
		mView = findViewById(R.id.vp_container);
		findViewById(R.id.back).setOnClickListener(this);
		mTxtPosttime = (TextView) findViewById(R.id.content_posttime);
		mTxtVideoTile = (TextView) findViewById(R.id.content_title);
		mWebView = (WebView) findViewById(R.id.newsplayer_webview);

		// The name "imagelistner" must match the object the script in addImageClickListner calls.
		mWebView.addJavascriptInterface(new JSInterface(), "imagelistner");

		ws = mWebView.getSettings();

		mWebView.setWebViewClient(new WebViewClient() {

			// Links on the page open inside this same WebView and not in an outside browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				CancleProgressDialog();
				// Image handlers are attached once the page has finished, because only then are
				// the img elements in the document.
				addImageClickListner();
				super.onPageFinished(view, url);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error hides the WebView and records the failure so later layout changes
				// keep it hidden.
				mWebView.setVisibility(View.INVISIBLE);
				isWebViewSuccess = false;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
			};
		});

		ws.setBuiltInZoomControls(true);
		ws.setDisplayZoomControls(false);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		ws.setUseWideViewPort(false);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
			};
		});
		// The box is 16:9 inside the side margins. Example: a 1080-pixel-wide screen gives (1080 -
		// 16) * 9 / 16 = 598, and the 8-pixel left and right margins add back the 16 subtracted.
		nTempHeight = (DeviceUtil.getScreenWidth(getApplicationContext()) - 16) * 9 / 16;
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, nTempHeight);
		mParams.setMargins(8, 8, 8, 30);
		mView.setLayoutParams(mParams);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, nTempHeight);
		mParams1.setMargins(30, 30, 30, 50);
		wap_bot.setLayoutParams(mParams1);
		// The saved size level, 1 to 5, is applied to the page and also used as the slider's start
		// position.
		int textSize = PreferencesHelper.getInstance().getNewsSize();
		setTextSize(textSize);
		initMorePopView();
		initTypefaceDialog(textSize);
		getCommentAndClickCount();
	}

	private void setTextSize(int data) {
		// Levels 1 to 5 map from smallest to largest; any other value leaves the current text size
		// unchanged.
		switch (data) {
		case 1:
			ws.setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		case 2:
			ws.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 3:
			ws.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 4:
			ws.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 5:
			ws.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		default:
			break;
		}
	}

	/**
	 * The menu popup is one third of the screen wide. Its dismiss listener resets isMorePopShowing
	 * and the menu icon, so closing it by an outside touch keeps the toggle in step.
	 */
	private void initMorePopView() {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.newsplayer_more_layout, null);
		view.findViewById(R.id.more_newslayer_pop_share)
				.setOnClickListener(this);
		view.findViewById(R.id.more_newslayer_pop_collection)
				.setOnClickListener(this);
		view.findViewById(R.id.more_newslayer_pop_typeface).setOnClickListener(
				this);
		view.findViewById(R.id.more_newslayer_pop_comment).setOnClickListener(
				this);
		morePop = new PopupWindow(view,
				DeviceUtil.getScreenWidth(getApplicationContext()) / 3,
				LayoutParams.WRAP_CONTENT);
		morePop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_pop_bg));
		morePop.setAnimationStyle(R.style.MorePopupWindowStyle);
		morePop.setFocusable(true);
		morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isMorePopShowing = false;
				mDrawable.setStatus(SmartMenuDrawable.STATUS_CLOSE);
			}
		});
		morePop.setOutsideTouchable(true);
	}

	private void initTypefaceDialog(int textSize) {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.typeface_layout, null);
		mSlider = (Slider) view.findViewById(R.id.typeface_slide);
		mSlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

			@Override
			public void onPositionChanged(Slider view, boolean fromUser,
					float oldPos, float newPos, int oldValue, int newValue) {
				// Only moves made by the user are saved and applied; the setValue call below
				// passes false, so setting the start position does not write it back.
				if (fromUser) {
					PreferencesHelper.getInstance().saveNewsSize(newValue);
					setTextSize(newValue);
				}
			}
		});
		mSlider.setValue(textSize, false);
		// The text-size bar spans the full width and is 50 dp tall; startSetting shows it at the
		// bottom of the main layout.
		typefacePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				DeviceUtil.dip2px(getApplicationContext(), 50));
		typefacePop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.typeface_window_bg));
		typefacePop.setAnimationStyle(R.style.TypefacePopupWindowStyle);
		typefacePop.setFocusable(true);
		typefacePop.setOutsideTouchable(true);
	}

	private void showMore(View v) {
		// The flag is flipped first: a true result shows the popup just below the menu button,
		// shifted 5 pixels left, and a false one closes it.
		isMorePopShowing = !isMorePopShowing;
		if (isMorePopShowing) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			morePop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 5,
					location[1] + v.getHeight());
			mDrawable.setStatus(SmartMenuDrawable.STATUS_OPEN);
		} else
			morePop.dismiss();
	}

	private void startShare() {
		// The first picture is used only if the image loader already has it in its disk cache;
		// then the cached file is decoded into a thumbnail. Otherwise the dialog gets an empty
		// image URL and a null bitmap.
		if (news.getPic() != null && news.getPic().size()>0
				&& ImageLoader.getInstance().getDiskCache()
						.get(news.getPic().get(0)) != null) {
			File file = ImageLoader.getInstance().getDiskCache()
					.get(news.getPic().get(0));
			String path = file.getPath();
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				mShareTools.showShareDialog(news.getTitle(),
						wapShareUrl, news.getPic().get(0),
						news.getTitle(), bmp);
			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				mShareTools.showShareDialog(news.getTitle(),
						wapShareUrl, "", news.getTitle(), null);
			}
		}
	}

	private void startCollect() {
		// Items with ifvote 1 cannot be collected, so the button does nothing for them.
		if (news.getIfvote() != 1) {
			// The toggle updates the flag and button state at once. Removing the item deletes the
			// file, while adding it writes the file on a background thread, so the success toast
			// can appear before the write ends.
			if (isCollected) {
				isCollected = false;
				FileUtil.removeFile(collecFilePath + File.separator
						+ colleFileName);
				Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
				colectionBtn.setSelected(false);
			} else {
				isCollected = true;
				colectionBtn.setSelected(true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The News is wrapped with its collection time, and the generic TypeToken
						// lets Gson serialize the CollectionNews<News> type.
						CollectionNews<News> col = new CollectionNews<News>();
						Type type = new TypeToken<CollectionNews<News>>() {
						}.getType();
						col.setT(news);
						col.setCollection_time(DateUtil.getDate(new Date()));
						FileUtil.saveFile(collecFilePath, colleFileName,
								new Gson().toJson(col, type));
					}
				}).start();
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void startSetting() {
		typefacePop.showAtLocation((View) findViewById(R.id.newsplayer_main),
				Gravity.BOTTOM, 0, 0);
	}

	private void startCommont() {

		Intent intent =new Intent(this, CommonActivity.class);
		// The comment screen takes a title, the fragment name to host and the news id as extras.
		intent.putExtra("send_title", "评论:" + news.getTitle());
		intent.putExtra("send_string", "fragment_comment");
		intent.putExtra("send_int", news.getId());
		startActivity(intent);
	}

	public void ShowProgressDialog() {
	}

	public void CancleProgressDialog() {
	}

	private void getVideoUrl() {
		// Example: id 42 opened from an activity entry asks for id=42&type=1. Only status 1 counts
		// as success, and then the first Vod in the list is used; a null response is ignored.
		OkHttpClientManager
				.getAsyn("http://www.tv-portal.example/do/myapi/vodhow.php?id="
						+ news.getId()
						+ (isActivity ? "&type=1" : ""),
						new OkHttpClientManager.ResultCallback<Result<Vod>>() {

							@Override
							public void onError(Request request, Exception e) {
								ToastHelper.showToastShort(R.string.netword_error);
							}

							@Override
							public void onResponse(Result<Vod> response) {
								if (response != null) {
									if (response.getStatus() == 1) {
										getDataOk(response.getList().get(0));
									} else {
										ToastHelper.showToastShort("获取数据失败:"
												+ response.getMsg());
									}
								}
							}

						}, TAG);
	}

	/**
	 * Overwrites the picture list, time and title passed in by the intent with the server's
	 * values. The picture list always has exactly one element, an empty string if there is no
	 * picurl, so the get(0) calls in initData and below cannot fail.
	 */
	private void getDataOk(Vod vod) {
		isOk = true;
		news.setPic(Arrays.asList(vod.getPicurl() == null ? "" : vod.getPicurl()));
		news.setPosttime(vod.getPosttime());
		news.setTitle(vod.getTitle());
		initType();
		initData();
		// With no stream address the player container is never made visible, and only the web page
		// is loaded.
		if (vod.getIos() != null && !StringUtil.isEmpty(vod.getIos())) {
			mView.setVisibility(View.VISIBLE);
			if (vod.getType() == 1) {
				player.IsLive(true);
			}
			// With auto-play on, the stream starts at once; otherwise the cover image is shown and
			// the path is stored until the user starts playback.
			if (isAutoPlay) {
				player.setVideoPath(vod.getIos());
			} else {
				player.setMaskBg(news.getPic().get(0));
				player.setPlayPath(vod.getIos());
			}
		}
		mWebView.loadUrl(wapurl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		exit();
	}

	private class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// The percentage is level scaled to 0–100. Example: level 3 with scale 4 gives 75.
				// A scale of 0 or less leaves it at 0, and values above 100 are clamped.
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

				int percent = 0;
				if (scale > 0)
					percent = level * 100 / scale;
				if (percent > 100)
					percent = 100;
				if (player != null)
					player.setBatteryLevel(percent);
				// Only the charging status turns the charging icon on; discharging and
				// not-charging turn it off, and other statuses leave it unchanged.
				switch (status) {
				case BatteryManager.BATTERY_STATUS_CHARGING:
					player.setBatteryCharging(true);
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					player.setBatteryCharging(false);
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					player.setBatteryCharging(false);
					break;
				}
			}
		}
	}

	private class MyPlayer extends SmartMediaPlayer {

		public MyPlayer(Context context) {
			super(context);
		}

		@Override
		public void OnFullScreen(View v) {
			try {
				// Called to toggle the mode. If already fullscreen and unlocked, it restores the
				// portrait layout: header, page, bottom bar, 16:9 box and portrait orientation.
				// Otherwise it goes to landscape fullscreen and hides everything but the video.
				if (player.isFullScreen() && !player.isLock()) {
					if (header.getVisibility() == View.GONE)
						header.setVisibility(View.VISIBLE);
					if (isWebViewSuccess) {
						mWebView.setVisibility(View.VISIBLE);
					}
					findViewById(R.id.newsplayer_content_header).setVisibility(
							View.VISIBLE);
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, nTempHeight);
					mParams.setMargins(8, 8, 8, 30);
					v.setLayoutParams(mParams);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setSwipeBackEnable(true);
					newsplayer_bottom_layout.setVisibility(View.VISIBLE);
					wap_bot.setVisibility(View.VISIBLE);
					// After returning to portrait the scroll view jumps to the bottom.
					ScrollToBottom();
				} else {
					// When the player is locked, this return exits before super.OnFullScreen, so
					// the mode stays as it is.
					if (player.isLock())
						return;
					if (header.getVisibility() == View.VISIBLE)
						header.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
					newsplayer_bottom_layout.setVisibility(View.GONE);
					findViewById(R.id.newsplayer_content_header).setVisibility(
							View.GONE);
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					v.setLayoutParams(mParams);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setSwipeBackEnable(false);
					wap_bot.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
			super.OnFullScreen(v);
		}

		private void ScrollToBottom() {
			// The 500 ms delay leaves time for the new layout and orientation to settle before the
			// scroll runs.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 500);
		}
	}

	private void exit() {
		// Cancels the pending video-info and comment requests tagged with TAG, so their callbacks
		// do not touch views after the activity is destroyed.
		OkHttpClientManager.cancelTag(TAG);
		if (mBatteryReceiver != null) {
			try {
				// Unregistering is wrapped in try because it throws if the receiver is not
				// registered.
				unregisterReceiver(mBatteryReceiver);
			} catch (Exception e) {
			}
		}
		if (player != null)
			player.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null && player.isPlaying()) {
			player.pause();
			isPause = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPause) {
			player.start();
			isPause = false;
		}
	}

	@Override
	public void onBackPressed() {
		// In fullscreen, back only leaves fullscreen; a second press closes the screen.
		if (player.isFullScreen())
			player.ExitFullScreen();
		else
			finish();
	}

	@Override
	public void onClick(View v) {
		// Back is handled before the isOk check, so it still works if the video-info request never
		// succeeds.
		if (v.getId() == R.id.back)
			onBackPressed();
		else if (isOk) {
			// Closes the menu popup first, so choosing one of its entries does not leave it open
			// over the next screen or popup.
			morePop.dismiss();
			switch (v.getId()) {
			case R.id.newsplayer_click:
				// The like-button id opens the comment input popup, sliding it in from the bottom
				// of the root view.
				baoliao_popup.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.activity_translate_in));
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.newsplayer_ding:
				startCommont();
				break;
			case R.id.newsplayer_collection:
				startCollect();
				break;
			case R.id.newsplayer_share:
				startShare();
				break;
			case R.id.menu:
				showMore(v);
				break;
			case R.id.upload_newsplayer:
				startupload();
				break;
			case R.id.more_newslayer_pop_share:
				startShare();
				break;
			case R.id.more_newslayer_pop_collection:
				startCollect();
				break;
			case R.id.more_newslayer_pop_typeface:
				startSetting();
				break;
			case R.id.more_newslayer_pop_comment:
				startCommont();
				break;
			}
		}
	}

	private void startupload() {
		// Not logged in sends the user to the login screen. A text under two characters is
		// refused, and so is a second send while one is in flight. Example: a single character
		// gets the length toast.
		if (SmartApplication.getInstance().getCurrentUser() != null) {
			String content = commentEdit_pop.getText().toString();
			if (TextUtils.isEmpty(content) || content.length() < 2
					|| isSendCommenting) {
				if (isSendCommenting) {
					ToastHelper.showToastShort(R.string.comment_is_sending);
				} else {
					ToastHelper.showToastShort("评论字数不能小于两个字");
				}
				return;
			} else {
				isSendCommenting = true;
				sendComment(content);
			}
		} else {
			ToastHelper.showToastShort(R.string.comment_need_login);
			Intent intent = new Intent(NewsPlayer.this, UserLoginActivity.class);
			startActivity(intent);
		}
	}

	private void startClick() {
		// A like already stored locally is refused at once. isSendClick stops a second request
		// while one is running and is cleared in onAfter, whatever the result.
		if (isClick) {
			Toast.makeText(this, "已点过赞啦", Toast.LENGTH_SHORT).show();
			return;
		}
		if (isSendClick)
			return;
		isSendClick = true;
		OkHttpClientManager
				.getAsyn("http://www.tv-portal.example/do/myapi/digg.php?id="
						+ news.getId(),
						new OkHttpClientManager.ResultCallback<Result_data>() {

							@Override
							public void onError(Request request, Exception e) {

							}

							@Override
							public void onResponse(Result_data response) {
								if (response != null) {
									if (response.getStatus() == 1
											&& response.getStatus() != 0) {
										Toast.makeText(NewsPlayer.this, "点赞成功",
												Toast.LENGTH_SHORT).show();
										// The new count is shown even if the local record fails to
										// save; in that case isClick stays false.
										if (DBHelper.getInstance().addClick(
												news.getId(),
												DateUtil.getDate(new Date()))) {
											isClick = true;
										}
										setCount(mClickComment, response
												.getList().getDigg_num());
									} else {
										Toast.makeText(NewsPlayer.this,
												"点赞失败:异常" + response.getMsg(),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(NewsPlayer.this, "点赞失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onAfter() {
								isSendClick = false;
							}
						});

	}

	private void setCount(TextView textView, int count) {
		if (textView != null) {
			// A count of zero hides the badge, and any other value shows it with the number.
			if (count == 0)
				textView.setVisibility(View.GONE);
			else
				textView.setVisibility(View.VISIBLE);
			textView.setText(count + "");
		}
	}

	private void getCommentAndClickCount() {
		// The isSendData flag allows only one count request at a time and is cleared in onAfter.
		// Success puts the comment count into the same badge that likes update.
		if (isSendData)
			return;
		isSendData = true;
		OkHttpClientManager
				.getAsyn("http://www.tv-portal.example/do/myapi/commentnumber.php?id="
						+ String.valueOf(news
						.getId()), new OkHttpClientManager.ResultCallback<Result_data>() {
					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(Result_data response) {
						if (response != null) {
							if (response.getStatus() == 1
									&& response.getStatus() != 0) {
								setCount(mClickComment, response.getList()
										.getComments());
							}
						}
					}

					@Override
					public void onAfter() {
						isSendData = false;
					}
				});

	}

	// Makes every image on the page open the picture viewer with all page images
	private void addImageClickListner() {
		// The injected script collects the src of each img into an array and stores each image's
		// index in its title. Each onclick passes the whole array and that index to openImage on
		// the JavaScript interface.
		mWebView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var imgUrls = new Array(objs.length);"
				+ "for(var i=0;i<objs.length;i++)  "
				+ "{"
				+ "imgUrls[i]=objs[i].src;"
				+ "objs[i].title=i; "
				+ "   objs[i].onclick=function(position)  "
				+ "     {  "
				+ "         window.imagelistner.openImage(imgUrls, parseInt(this.title));  "
				+ "     }  " + "}" + "})()");

	}

	public class JSInterface {
		@JavascriptInterface
		public void openImage(final String[] srcs, final int position) {
			jsHandler.post(new Runnable() {

				@Override
				public void run() {
					showImage(srcs, position);
				}

			});

		}

	}

	public void showImage(String[] srcs, int position) {
		// The picture viewer opens at the tapped image, with every image on the page available for
		// paging.
		ScanPictureActivity.startActivity(this, srcs, position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void Initpop() {
		// The comment input popup fills the width. Tapping its outer layout closes it; the send
		// button goes to onClick and then startupload.
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.newsplayer_pop, null);
		baoliao_popup = (LinearLayout) view
				.findViewById(R.id.ll_newsplayer_pop);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so the popup can be closed by touching outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent_newsplayer);
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				baoliao_popup.clearAnimation();
			}
		});
		upload = (TextView) view.findViewById(R.id.upload_newsplayer);
		upload.setOnClickListener(this);
		commentEdit_pop = (EditText) view.findViewById(R.id.input_newsplayer);
		final View decorView = getWindow().getDecorView();
		// The soft keyboard counts as shown when the visible area drops below 80% of the window
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						decorView.getWindowVisibleDisplayFrame(rect);
						int displayHight = rect.bottom - rect.top;
						int hight = decorView.getHeight();
						// Example: in a 1920-pixel window with 1100 pixels visible, 1100 / 1920 ≈
						// 0.57 < 0.8, so the keyboard counts as shown.
						boolean res = ((double) displayHight / hight) < 0.8;
						if (res != isLastShow) {
							softKeybordHieght = displayHight;
							onSoftKeyBoardVisible(res);
						}
						isLastShow = res;
					}

				});
	}

	private void onSoftKeyBoardVisible(boolean vis) {
		isSoftKeybordShow = vis;
		// When the keyboard hides while the popup is open, the popup is closed and shown again
		// with its slide-in animation, so it sits at the new bottom edge.
		if (!isSoftKeybordShow && pop.isShowing()) {
			pop.dismiss();
			baoliao_popup.clearAnimation();
			baoliao_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		}
	}

	private void sendComment(String content) {
		// The post sends the user id, the news id and the text. startupload has already checked
		// that a user is logged in, so getCurrentUser is not null here.
		OkHttpClientManager.Param[] params = {
				new OkHttpClientManager.Param("uid", String
						.valueOf(SmartApplication.getInstance()
								.getCurrentUser().getUid())),
				new OkHttpClientManager.Param("id", String
						.valueOf(news.getId())),
				new OkHttpClientManager.Param("content", content) };
		OkHttpClientManager.postAsyn("http://www.tv-portal.example/do/myapi/conmment.php", params,
				new OkHttpClientManager.ResultCallback<UploadResult>() {

					@Override
					public void onError(Request request, Exception e) {
						ToastHelper.showToastShort(R.string.comment_exception);
					}

					@Override
					public void onResponse(UploadResult response) {
						if (response != null) {
							// On success the input is cleared and the keyboard hidden. A failure
							// shows the server's message, or a generic error when that message is
							// empty or the response is null.
							if (response.isOK()) {
								ToastHelper.showToastShort(R.string.comment_ok);
								commentEdit_pop.setText("");
								InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(
										NewsPlayer.this.getWindow().peekDecorView()
												.getWindowToken(), 0);

							} else if (StringUtil.isEmpty(response
											.getErrMessage()))
								ToastHelper.showToastLong(R.string.comment_error);
							else
								ToastHelper
										.showToastLong(response.getErrMessage());
						} else {
							ToastHelper.showToastLong(R.string.comment_error);
						}
					}

					@Override
					public void onAfter() {
						// isSendCommenting is cleared whatever the result, so the user can send
						// again after an error.
						isSendCommenting = false;
						super.onAfter();
					}

				}, TAG);
	}

}

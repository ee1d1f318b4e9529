/*
 * Plays the live stream of one program passed in the launch intent, with seven day tabs of program
 * lists below the video, a comment panel, and a popup for posting a comment with text and an
 * optional image. onCreate reads the program, then builds the views, the player, the broadcast
 * receivers and the popup, in that order. Broadcasts from the program fragments switch the player
 * between the live address and a replay address, and shift every tab by one day when the date
 * rolls over. Both handlers share curPlayingFragmentIndex, the tab that owns what is playing. A
 * comment goes from the popup and image picker through CompleteBaoliao to an HttpUploadFile task,
 * which reports back to this activity through OnSuccess or OnFailed.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.common.HttpUploadFile;
import com.smart.common.SmartApplication;
import com.smart.common.SmartContent;
import com.smart.common.UploadListener;
import com.smart.common.UploadParam;
import com.smart.fragment.sub.ListLiveProgramFragMent;
import com.smart.helpers.AnimHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Live;
import com.smart.player.SmartMediaPlayer;
import com.smart.user.UserLoginActivity;
import com.smart.utils.ConnectionUtil;
import com.smart.utils.DateUtil;
import com.smart.utils.DeviceUtil;
import com.smart.utils.StringUtil;
import com.smart.widget.CommentLayout;
import com.telrofen.view.SmartHorizontalTabScrollViewPager;

import io.vov.vitamio.LibsChecker;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the buttons of both the main layout and the popup; the UploadListener methods
 * receive the results of the comment upload.
 */
public class LivePlayerActivity extends BaseActivity implements
		OnClickListener, UploadListener {

	private TextView mTitle, upload;
	private View mView, header, contentLayout, commentView,
			programListLayout;
	private View mBack;
	private MyPlayer player;
	private SmartHorizontalTabScrollViewPager vPager;
	private TabFragmentPagerAdapter mAdapter;
	private List<ListLiveProgramFragMent> fragments;
	private String title;
	private int id, nTempHeight;
	/**
	 * liveUrl is fixed for the activity's life. playUrl holds the last replay address and is
	 * handed to the fragments on date rollover so they can mark the replayed item; it stays empty
	 * until a replay is chosen.
	 */
	private String liveUrl, playUrl = "";
	/**
	 * Tab index from 0 to 6, where 0 is today and each step is one day earlier.
	 */
	private int curPlayingFragmentIndex = 0;
	private BatteryReceiver mBatteryReceiver;
	private AudioManager mAudioManager;
	/**
	 * Set only when onPause actually paused a playing stream, so onResume restarts playback only
	 * in that case.
	 */
	private boolean isPause = false;
	private List<String> pageTitleList = new ArrayList<String>();
	/**
	 * Rotation centre for the panel flip. It is computed on the first flip, when the pager has a
	 * size; 0 means not yet computed.
	 */
	private float centerX = 0, centerY = 0;
	private CommentLayout commentLayout;
	private TextView commentEdit;
	private LinearLayout baoliao_popup;
	private PopupWindow pop = null;
	private ImageView baoliao_live_img;
	private EditText commentEdit_pop;
	/**
	 * An empty string means no image is chosen. isHaveContent, showPicSelectDialog and ResetLayout
	 * all rely on that.
	 */
	private String mUploadFile = "";// 待上传图片路径
	private HttpUploadFile mUpload = null;// 评论上传
	private List<String> mUploadFileList;
	private boolean isSoftKeybordShow = false;
	/**
	 * The keyboard state from the last layout pass, so onSoftKeyBoardVisible fires only when the
	 * state changes.
	 */
	private boolean isLastShow = false;
	/**
	 * Receives the visible display height whenever the keyboard state flips.
	 */
	private int softKeybordHieght = 0;
	/**
	 * Kept as the anchor view for showing the popup at the bottom of the window.
	 */
	private View parentView;

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	private static final int PIC_CAMERA_RESULT = 1;
	private static final int PIC_SELECT_RESULT = 2;

	/**
	 * Created on the first upload and reused after that.
	 */
	private ProgressDialog selectorDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 整个类最外层布局
		parentView = getLayoutInflater()
				.inflate(R.layout.activity_live_player, null);
		setContentView(parentView);
		// If the player libraries are not ready, setup stops here. player then stays null, and
		// onDestroy skips its teardown.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		contentLayout = findViewById(R.id.content_layout);
		commentView = findViewById(R.id.live_comment_layout);
		programListLayout = findViewById(R.id.program_list_layout);
		commentLayout = (CommentLayout) findViewById(R.id.live_commentlayout);
		commentEdit = (TextView) findViewById(R.id.live_comment_edittext);

		// The extras must carry a serialized Live under "send_object"; there is no null check.
		Live live = (Live) getIntent().getExtras().getSerializable(
				"send_object");
		title = live.getTitle();
		id = live.getId();
		liveUrl = live.getLiveurl();
		fragments = new ArrayList<ListLiveProgramFragMent>();

		// The comment layout loads and posts comments for this program id.
		commentLayout.setId_(id);

		// initView must run before initPlayer because it sizes mp_container. Initpop must run
		// before any click, because onClick uses pop and baoliao_popup.
		initView();
		initPlayer();
		initData();

		Initpop();

		// With no live address the player stays attached without a path. The battery receiver is
		// never registered, which leaves mBatteryReceiver null for the teardown checks.
		if (liveUrl == null || "".equals(liveUrl)) {
			Toast.makeText(getApplicationContext(), "暂没直播!", Toast.LENGTH_LONG)
					.show();

		} else {
			mBatteryReceiver = new BatteryReceiver();
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(mBatteryReceiver, filter);
			player.setLiveName(title);
			// Live mode is set before the path, so the player treats the stream as live from the
			// start.
			player.IsLive(true);
			player.setVideoPath(liveUrl);
		}

	}

	/**
	 * Any earlier player is released first. The new one is bound to the application context and
	 * attached to the video container.
	 */
	private void initPlayer() {
		if (player != null) {
			player.release();
		}
		player = null;
		player = new MyPlayer(getApplicationContext());
		player.attach(findViewById(R.id.mp_container), this);
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {

		header = findViewById(R.id.fm_player_header);

		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(title);
		mView = findViewById(R.id.mp_container);

		mBack = findViewById(R.id.back);
		mBack.setOnClickListener(this);

		findViewById(R.id.live_change_to_program_btn).setOnClickListener(this);
		findViewById(R.id.live_comment_btn).setOnClickListener(this);
		findViewById(R.id.live_send_comment_btn).setOnClickListener(this);
		findViewById(R.id.live_comment_edittext).setOnClickListener(this);

		vPager = (SmartHorizontalTabScrollViewPager) findViewById(R.id.tab_viewpager);
		// The scrolling tab indicator is one fifth of the screen width.
		vPager.setBottomScrollWidth(DeviceUtil.getScreenWidth(getApplicationContext()) / 5);
		vPager.setArrowBg(R.drawable.iv_navagation_scroll_left,
				R.drawable.iv_navagation_scroll_right);
		vPager.setScrollTabColor(R.color.red);

		// Gives a 16:9 video height; a 1080-pixel-wide screen yields 1080*9/16 = 607 in integer
		// maths. OnFullScreen restores this height when leaving full screen.
		nTempHeight = DeviceUtil.getScreenWidth(getApplicationContext()) * 9 / 16;
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, nTempHeight);
		mView.setLayoutParams(mParams);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Builds the seven day tabs with no preloaded data.
		createTab(true, null);

	}

	private void initData() {
		registerBroadCast();
	}

	private void registerBroadCast() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter
				.addAction("com.smart.jiuzhaigou.bc.refresh_curplay_program");
		myIntentFilter
				.addAction("com.smart.jiuzhaigou.bc.live_program_change");
		myIntentFilter.addAction("com.smart.jiuzhaigou.bc.refresh_live_date");
		// Only senders that hold this permission can reach the receiver.
		registerReceiver(mBroadcastReceiver, myIntentFilter,
				"com.smart.jiuzhaigou.permission.LIVE_BROADCAST", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is set only when something was playing, so a stream the user had paused stays
		// paused on resume.
		if (player.isPlaying()) {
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
	protected void onDestroy() {
		if (player != null) { // also when closed otherwise than by exit(): swipe-back, the system
			try {
				unregisterReceiver(mBroadcastReceiver);
				if (mBatteryReceiver != null)
					unregisterReceiver(mBatteryReceiver);
			} catch (IllegalArgumentException e) { // exit() has unregistered them already
			}
			for (int i = 0; i < fragments.size(); i++)
				fragments.get(i).closeData();
			player.release();
		}
		super.onDestroy();
	}

	/**
	 * Both lists are cleared before being refilled, so a repeat call does not double the pages.
	 */
	private void createTab(boolean isFirst, List<Object> list) {
		if (fragments != null)
			fragments.clear();
		if (pageTitleList != null)
			pageTitleList.clear();
		// Builds seven tabs. Pages 0 to 2 get fixed words for today, yesterday and the day before.
		// The rest take the date i days back with its first five characters dropped.
		for (int i = 0; i < 7; i++) {
			String text = "";
			if (i == 0)
				text = "今天";
			else if (i == 1)
				text = "昨天";
			else if (i == 2)
				text = "前天";
			else
				text = DateUtil.get_day_of_day_old(-i).substring(5);
			pageTitleList.add(text);

			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.nav_radiogroup_item, null);
			// The radio button id equals the page index, which ties each tab to its page.
			rb.setId(i);
			rb.setTextSize(16);
			rb.setText(text);
			vPager.addRadioButton(rb);

			ListLiveProgramFragMent fragment = new ListLiveProgramFragMent();
			// Each fragment gets the program id, its own date i days back, the first-load flag and
			// the optional preset data.
			fragment.SetInitPara(id, DateUtil.get_day_of_day(-i), true, list);
			fragments.add(fragment);
		}

		mAdapter = new TabFragmentPagerAdapter(this, fragments);
		vPager.setViewPagerAdapter(mAdapter);
		vPager.showAndHideArrow();
		// Today's tab is selected on start.
		vPager.changeRadioGroup(0);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			exit();
			break;

		case R.id.live_comment_btn:
			hideOrShow(false);
			break;

		// Plays the slide-in animation on the popup content, then shows the popup at the bottom of
		// the root layout.
		case R.id.live_comment_edittext:
			baoliao_popup
					.startAnimation(AnimationUtils.loadAnimation(this,
							R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.live_change_to_program_btn:
			hideOrShow(true);
			break;
		// The popup's upload text and the send button both start the same upload.
		case R.id.upload_live:
		case R.id.live_send_comment_btn:
			CompleteBaoliao();
			break;
		case R.id.baoliao_live_img:
			showPicSelectDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves full screen; only a back press outside full screen closes the
		// activity.
		if (player.isFullScreen())
			player.ExitFullScreen();
		else
			exit();
	}

	/**
	 * Unregister failures are swallowed, so a receiver that was already removed cannot stop the
	 * exit. finish() then leads to onDestroy, which still releases the player.
	 */
	private void exit() {
		if (mBroadcastReceiver != null) {
			try {
				unregisterReceiver(mBroadcastReceiver);
			} catch (Exception e) {
			}
		}
		if (mBatteryReceiver != null) {
			try {
				unregisterReceiver(mBatteryReceiver);
			} catch (Exception e) {
			}
		}

		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i) != null) {
				fragments.get(i).closeData();
			}
		}

		finish();
	}

	/**
	 * Handles three actions from the program fragments: switch what plays, roll the dates over,
	 * and refresh the playing marker.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if ("com.smart.jiuzhaigou.bc.live_program_change"
					.equals(action)) {

				// Before the address changes, the tab being viewed becomes the playing tab. If
				// that differs from the old one, the old tab's marker is cleared.
				checkCurPlayingFragment();
				// The state comes from "send_int": 0 means replay the given address, 1 means
				// return to live. A missing extra gives -1, which matches neither case, so nothing
				// changes.
				changePlayUrl(
						intent.getStringExtra("send_string"),
						intent.getIntExtra("send_int", -1));

			} else if ("com.smart.jiuzhaigou.bc.refresh_live_date".equals(action)) {

				// On a new day, today's fragment stops its loading and every tab is shifted back
				// by one day.
				fragments.get(0).closeData();
				changeFragmentData();

			} else if ("com.smart.jiuzhaigou.bc.refresh_curplay_program"
					.equals(action)) {

				// Lets the playing tab update its current program marker for live or replay.
				fragments.get(curPlayingFragmentIndex).changeLiveProgram(
						player.isLive());

			}
		}

	};

	/**
	 * A replay address is saved in playUrl for later rollovers. Live mode ignores the url argument
	 * and always uses liveUrl.
	 */
	private void changePlayUrl(String url, int state) {
		if (state == 0) { // 切换到回看
			playUrl = url;
			player.IsLive(false);
			player.setVideoPath(url);
		} else if (state == 1) { // 切换到直播
			player.IsLive(true);
			player.setVideoPath(liveUrl);
		}
	}

	private void checkCurPlayingFragment() {
		// -1 tells the old tab to drop its playing state.
		if (curPlayingFragmentIndex != vPager.getCurrentItem()) {
			fragments.get(curPlayingFragmentIndex).changeLiveProgramState(-1);
			curPlayingFragmentIndex = vPager.getCurrentItem();
		}
	}

	private void changeFragmentData() {
		// After rollover each tab shows one day earlier, so the playing day moves one index up. A
		// replay on index 2 becomes index 3, and index 6 wraps to 0.
		curPlayingFragmentIndex = curPlayingFragmentIndex == 6 ? 0
				: curPlayingFragmentIndex + 1;

		for (int i = 0; i < fragments.size(); i++) {
			// Each fragment gets a fresh list in this order: live flag, date of the playing day,
			// replay address. It is also marked for re-initialisation with its new date and the
			// first-load flag false.
			List<Object> list = new ArrayList<Object>();
			list.add(player.isLive());
			list.add(DateUtil.get_day_of_day(-curPlayingFragmentIndex));
			list.add(playUrl);
			fragments.get(i).setIsInit(true);
			fragments.get(i).SetInitPara(id, DateUtil.get_day_of_day(-i), false,
					list);
		}

		// Today's tab is always reloaded because its date changed.
		fragments.get(0).reLoadData();

		// In replay on another tab, the pager moves to the playing tab. In replay on the playing
		// tab, that tab reloads. In live mode away from today, the pager returns to tab 0. In live
		// mode on today, tab 0 has already been reloaded.
		if ((!player.isLive() && vPager.getCurrentItem() != curPlayingFragmentIndex)) {
			vPager.setViewPagerCurrentItem(curPlayingFragmentIndex);
		} else if ((!player.isLive() && vPager.getCurrentItem() == curPlayingFragmentIndex)) {
			fragments.get(curPlayingFragmentIndex).reLoadData();
		} else if (player.isLive() && vPager.getCurrentItem() != 0) {
			vPager.setViewPagerCurrentItem(0);
		}
	}

	// 上传爆料
	private void CompleteBaoliao() {

		// Nothing is sent without a network.
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "没有网络，请开启Wifi或者3G", Toast.LENGTH_SHORT).show();
			return;
		}
		// 如果没有登陆就去登陆
		if (SmartApplication.getInstance().getCurrentUser() == null) {
			Toast.makeText(this, "登录后才能上传", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, UserLoginActivity.class);
			startActivity(intent);
		} else {

			if (!isHaveContent()) {
				Toast.makeText(this, "请输入文字或添加图片", Toast.LENGTH_SHORT).show();
				return;
			}

			UploadParam param = new UploadParam();
			// The list always holds exactly one path. It is the empty string when only text is
			// sent, and the type is "image" either way.
			mUploadFileList = new ArrayList<String>();
			mUploadFileList.add(mUploadFile);
			param.setUid(SmartApplication.getInstance().getCurrentUser()
					.getUid());
			param.setBlcontent(commentEdit_pop.getText().toString().trim());
			param.setFilename(mUploadFileList);
			// The program id is sent as a string.
			param.setLmid(id + "");

			mUpload = new HttpUploadFile();
			mUpload.setUrl("http://www.livestation.example/do/myapi/live_conmment.php");
			param.setType("image");
			// This activity receives OnSuccess or OnFailed. The blocking progress dialog appears
			// once the task has started.
			mUpload.setUploadListener(this);
			mUpload.execute(param);
			ShowProgressDlg();

		}

	}

	/**
	 * Content exists when the trimmed text is non-empty or an image path is set, so text made only
	 * of spaces without an image is rejected.
	 */
	private boolean isHaveContent() {
		String strText = commentEdit_pop.getText().toString().trim();
		if (strText.length() != 0)
			return true;
		if (!mUploadFile.equals(""))
			return true;
		return false;
	}

	/**
	 * A bottom dialog with camera, gallery and a third button. That button deletes the chosen
	 * image when there is one, or just cancels when there is none.
	 */
	private void showPicSelectDialog() {

		View view = getLayoutInflater()
				.inflate(R.layout.photo_choose_dialog, null);
		final Dialog nevModeDialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		nevModeDialog.setContentView(view, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Button simuBt = (Button) view.findViewById(R.id.simu_nev);
		simuBt.setText("拍照");
		Button timeBt = (Button) view.findViewById(R.id.time_nev);
		timeBt.setText("本地图片");
		Button cancelBt = (Button) view.findViewById(R.id.cancel_nev);
		if (mUploadFile != "" && mUploadFile != null) {
			cancelBt.setText("删除图片");
			cancelBt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Clears the path and puts back the placeholder, so the next upload sends text
					// only.
					mUploadFile = "";
					baoliao_live_img.setBackgroundResource(R.drawable.icon_addpic_unfocused);
					baoliao_live_img.setImageBitmap(null);
					nevModeDialog.dismiss();
				}
			});

		} else {
			cancelBt.setText("取消");
			cancelBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					nevModeDialog.dismiss();

				}
			});

		}

		simuBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenCamera(MediaStore.ACTION_IMAGE_CAPTURE, PIC_CAMERA_RESULT);
				nevModeDialog.dismiss();

			}
		});

		timeBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PIC_SELECT_RESULT);
				nevModeDialog.dismiss();
			}
		});

		// The dialog is pushed to the bottom by setting y to the display height, and stretched to
		// full width.
		Window window = nevModeDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		nevModeDialog.onWindowAttributesChanged(wl);
		nevModeDialog.setCanceledOnTouchOutside(true);
		nevModeDialog.show();
	}

	/**
	 * Starts the given action for a result under the given request code.
	 */
	private void OpenCamera(String strType, int nResultCode) {
		/**
		 * 使用照相机拍照获取图片 MediaStore.ACTION_IMAGE_CAPTURE =
		 * android.media.action.IMAGE_CAPTURE 用于启动照相机拍照的Action
		 */
		Intent intent = new Intent();
		intent.setAction(strType);
		startActivityForResult(intent, nResultCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 只处理成功返回的结果
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PIC_CAMERA_RESULT: // 相机数据
				// The camera returns either a content URI or a small bitmap in the "data" extra.
				Uri uri = data.getData();
				if (uri == null) {
					// use bundle to get data
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo = (Bitmap) bundle.get("data"); // get
																	// bitmap
						String path = SmartContent.IMAGELOADER_CACHE_PATH
								+ "/data";
						if (saveImage(photo, path)) {
							mUploadFile = path;
						}
						ShowPic();
					}
				}

				else {
					// content is here
					mUploadFile = StringUtil.getPath(this, uri);

					ShowPic();

				}
				break;

			case PIC_SELECT_RESULT: // 相册数据
				Uri uri2 = data.getData();
				mUploadFile = StringUtil.getPath(this, uri2);

				ShowPic();
				break;

			}
		}

	}

	private void ShowPic() {
		// Decodes the whole file each time. An empty or unreadable path makes decodeFile return
		// null, which clears the preview.
		Bitmap bt = BitmapFactory.decodeFile(mUploadFile);
		baoliao_live_img.setImageBitmap(bt);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100, overwriting the file. Any exception is printed
	 * and gives false.
	 */
	public static boolean saveImage(Bitmap photo, String spath) {
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(spath, false));
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void hideOrShow(boolean visiable) {
		// The rotation centre is taken from the pager's size on the first flip only.
		if (centerX == 0) {
			centerX = vPager.getWidth() / 2.0f;
			centerY = vPager.getHeight() / 2.0f;
		}
		// The first half turns the content 90 degrees, to 90 for the program list or to -90 for
		// comments. RotateListener finishes the flip.
		if (visiable)
			AnimHelper.start3DRotate(contentLayout, centerX, centerY, 0, 90,
					new RotateListener(visiable), true);
		else
			AnimHelper.start3DRotate(contentLayout, centerX, centerY, 0, -90,
					new RotateListener(visiable), true);
	}

	/**
	 * visiable true means show the program list; false means show the comment panel.
	 */
	class RotateListener implements AnimationListener {

		private boolean visiable;

		public RotateListener(boolean visiable) {
			this.visiable = visiable;
		}

		public void setVisiable(boolean visiable) {
			this.visiable = visiable;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The panels swap at the end of the first half, while the content is edge-on.
			commentView.setVisibility(!visiable ? View.VISIBLE : View.GONE);
			programListLayout.setVisibility(visiable ? View.VISIBLE
					: View.GONE);
			if (visiable) {
				programListLayout.requestFocus();
				// The second half runs from 270 to 360 for the program list, or from 90 to 0 for
				// comments, and passes no listener, so the flip ends there.
				AnimHelper.start3DRotate(contentLayout, centerX, centerY, 270,
						360, null, false);
			} else {
				commentView.requestFocus();
				AnimHelper.start3DRotate(contentLayout, centerX, centerY, 90, 0,
						null, false);
			}
			// Comments are reloaded every time the comment panel is shown.
			if (!visiable)
				commentLayout.loadCommentData();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

	/**
	 * Serves the activity's shared fragment list, with page titles taken from pageTitleList.
	 */
	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		private List<ListLiveProgramFragMent> fragmentsList;

		/**
		 * This constructor sets no list, so getItem and getCount work only with the two-argument
		 * one.
		 */
		public TabFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		public TabFragmentPagerAdapter(FragmentActivity activity,
				List<ListLiveProgramFragMent> list) {
			super(activity.getSupportFragmentManager());
			fragmentsList = list;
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

	private class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				int status = intent.getIntExtra("status", 0);
				// Battery percent is level*100/scale, so level 45 with scale 50 gives 90. A scale
				// of 0 gives 0, and the result is capped at 100.
				int percent = scale > 0 ? level * 100 / scale : 0;
				if (percent > 100)
					percent = 100;
				if (player != null) {
					player.setBatteryLevel(percent);
				}
				// Only the charging, discharging and not-charging states change the charging flag;
				// any other status leaves it as it was.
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

	/**
	 * Swaps the video between the portrait 16:9 box and landscape full screen.
	 */
	private class MyPlayer extends SmartMediaPlayer {

		public MyPlayer(Context context) {
			super(context);
		}

		@Override
		public void OnFullScreen(View view) {
			try {
				// In full screen and unlocked, the player returns to portrait: the header shows
				// again, the video goes back to the 16:9 height, and swipe-back is enabled again.
				if (player.isFullScreen() && !player.isLock()) {
					if (header.getVisibility() == View.GONE)
						header.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, nTempHeight);
					view.setLayoutParams(mParams);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setSwipeBackEnable(true);
				} else {
					// A locked player returns before super.OnFullScreen, so a lock blocks both
					// entering and leaving full screen.
					if (player.isLock())
						return;
					if (header.getVisibility() == View.VISIBLE)
						header.setVisibility(View.GONE);
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.FILL_PARENT);
					view.setLayoutParams(mParams);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow()
							.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// Swipe-back is turned off in full screen, so a sideways swipe cannot close
					// the activity.
					setSwipeBackEnable(false);
				}
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}

			// The base player handles its own full-screen state after the layout and orientation
			// change.
			super.OnFullScreen(view);
		}

	}

	// 进度条显示
	public void ShowProgressDlg() {
		if (selectorDialog == null) {
			// The dialog is indeterminate and cannot be cancelled by the user; only the upload
			// callbacks close it.
			selectorDialog = ProgressDialog.show(this, null, "请稍候...", true,
					false);
		}

		selectorDialog.show();
	}

	// 进度条取消
	public void CancleProgressDlg() {
		// Relies on ShowProgressDlg having created the dialog earlier.
		selectorDialog.cancel();
	}

	@Override
	public void OnProgress(Integer progress) {

	}

	@Override
	public void OnSuccess(Object result) {
		CancleProgressDlg();
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
		// Clears the text and image, then cancels and drops the finished task.
		ResetLayout();

	}

	private void StopUpload() {
		if (mUpload != null) {
			mUpload.CancelUploadTask();
		}
		mUpload = null;
	}

	private void ResetLayout() {
		
		mUploadFile = "";
		commentEdit_pop.setText("");
		baoliao_live_img.setBackgroundResource(R.drawable.icon_addpic_unfocused);
		baoliao_live_img.setImageBitmap(null);
		StopUpload();
	}

	@Override
	public void OnFailed(Object result) {
		CancleProgressDlg();
		// The input is left in place after a failure so the user can retry.
		String errorText = String.valueOf(result);
		// 弹出对话框
		new AlertDialog.Builder(this).setTitle("出错了!")
				.setMessage("上传发生错误:" + errorText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@SuppressWarnings("deprecation")
	private void Initpop() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.live_baoliao_pop, null);
		baoliao_popup = (LinearLayout) view.findViewById(R.id.ll_live_pop);

		// The popup is focusable so its text field can take the keyboard. Together with the
		// background drawable and outside-touch setting, a touch outside dismisses it.
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent_live);
		// A tap on the popup's outer layout closes it and stops its animation.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				baoliao_popup.clearAnimation();
			}
		});

		baoliao_live_img = (ImageView) view.findViewById(R.id.baoliao_live_img);
		baoliao_live_img.setOnClickListener(this);

		upload = (TextView) view.findViewById(R.id.upload_live);
		upload.setOnClickListener(this);
		commentEdit_pop = (EditText) view.findViewById(R.id.input_live);

		final View decorView = getWindow().getDecorView();

		// Detects the soft keyboard from the ratio of visible height to window height. With a 1920
		// window, a visible 1100 gives 0.57, read as shown; 1800 gives 0.94, read as hidden. Only
		// a change in state is reported.
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {

						Rect rect = new Rect();
						decorView.getWindowVisibleDisplayFrame(rect);
						int displayHight = rect.bottom - rect.top;
						int hight = decorView.getHeight();
						// 判断窗口可见区域占的比例
						boolean visible = (double) displayHight / hight < 0.8;

						if (visible != isLastShow) {
							softKeybordHieght = displayHight;
							onSoftKeyBoardVisible(visible);
						}
						isLastShow = visible;
					}
				});

	}

	private void onSoftKeyBoardVisible(boolean visible) {
		isSoftKeybordShow = visible;
		// When the keyboard hides while the popup is open, the popup is dismissed and shown again
		// at the bottom with its slide-in animation, so it moves down into the freed space.
		if (!isSoftKeybordShow && pop.isShowing()) {
			pop.dismiss();
			baoliao_popup.clearAnimation();
			baoliao_popup
					.startAnimation(AnimationUtils.loadAnimation(this,
							R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

		}
	}

}

/*
 * Robolectric tests that drive the townships tab, the live TV screen, the radio player and
 * service, and the live and video hubs through the App helpers. The screens read their data from
 * CmsServer, which ServerStandIn.start brings up. Tests that change CmsServer.data() do it while
 * holding the lock on CmsServer.class and restore the original values in a finally block. Radio
 * tests turn on real service binding through a system property, which the @After method clears
 * again. Helpers at the end read player sources and pager pages by reflection or through the view
 * tree, and deliver service starts and list clicks by hand.
 */
package com.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.activity.LivePlayerActivity;
import com.smart.activity.MainActivity;
import com.smart.activity.RadioPlayer_new;
import com.smart.activity.ScanPictureActivity;
import com.smart.activity.ShowWapActivity;
import com.smart.activity.VodContentListActivity;
import com.smart.common.SmartApplication;
import com.smart.fragment.ListLiveFragment_new;
import com.smart.fragment.ListradiolistFragment;
import com.smart.fragment.VideoFragment;
import com.smart.fragment.sub.ListLiveFragment;
import com.smart.fragment.sub.ListVodColFragment;
import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.R;
import com.smart.jiuzhaigou.YangGuangLiveActivity;
import com.smart.model.User;
import com.smart.server.CmsServer;
import com.smart.user.UserLoginActivity;
import com.smart.utils.DateUtil;
import com.telrofen.view.SmartViewPager;

import io.vov.vitamio.radio.RadioBinder;
import io.vov.vitamio.radio.RadioService;
import io.vov.vitamio.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalTime;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** Townships tab, live TV (guide, replay, comments), radio and the live / video hubs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LiveTest {

	/**
	 * The source the tests expect to see playing in the live screen, the inline grid player and
	 * the YangGuang player when they first open.
	 */
	private static final String LIVE186 = "http://live.tvstation.example/186.m3u8";

	/**
	 * Clears the property set by radioScreen, so that real service binding does not carry into the
	 * next test.
	 */
	@After
	public void unbindReal() {
		System.clearProperty("robolectric.bindRealServices");
	}

	@Test
	public void townshipsTab() throws Exception {
		MainActivity main = App.launch(MainActivity.class, null);
		App.tap(main, "乡镇");
		App.waitFor(() -> App.find(main.getWindow().getDecorView(), "保华乡") != null);

		tapRow(main.getWindow().getDecorView(), "漳扎镇");
		Activity info = App.next(main);
		assertTrue(info instanceof InformationActivity);
		App.waitFor(() -> App.screen(info).contains("漳扎镇民宿提档升级"));

		main.findViewById(R.id.live2).performClick();
		Activity live = App.next(main);
		assertEquals("阿坝电视台", ((TextView) live.findViewById(R.id.title)).getText().toString());

		JsonArray cols = CmsServer.data().getAsJsonArray("cols");
		JsonObject town = new Gson().fromJson("{\"id\":129,\"pid\":120,\"name\":\"大录乡\"}", JsonObject.class);
		// Every edit to the shared server data in these tests is made while holding this lock. The
		// added entry is removed again in finally, so later tests see the original column list.
		synchronized (CmsServer.class) {
			cols.add(town);
		}
		try {
			// refresh calls the pull listener directly, because the spinner's own callback never
			// fires here.
			refresh(main.findViewById(R.id.xz_fragment_rl)); // pulled down: the new township shows
			App.waitFor(() -> App.find(main.getWindow().getDecorView(), "大录乡") != null);
		} finally {
			synchronized (CmsServer.class) {
				cols.remove(town);
			}
		}
	}

	@Test
	public void liveTvPlaysLiveReplayAndFullScreen() throws Exception {
		// Advancing 600 ms gives the player time to open its first stream.
		Activity live = openLive(R.id.live1);
		App.advance(600);
		assertEquals(LIVE186, playing(live));
		assertTrue(((VideoView) live.findViewById(R.id.mp_videoview)).isPlaying());

		// Tab i loads the date i + 1 days back. For i = 0, 昨天 maps to get_day_of_day(-1); for i =
		// 2, day(-3) maps to -3. The replay URL carries that date with its dashes removed.
		String[] tabs = { "昨天", "前天", day(-3), day(-4), day(-5), day(-6) };
		for (int i = 0; i < tabs.length; i++) { // each day's tab loads its own date: its replays carry it
			App.tap(live, tabs[i]);
			App.advance(1000);
			tapRow(page(live), "早间新闻");
			App.advance(600);
			assertEquals("http://www.tvstation.example/replay/186/" + DateUtil.get_day_of_day(-1 - i).replace("-", "") + "/1.m3u8",
					playing(live));
			assertNotNull(App.find(page(live), "正在回播"));
		}
		App.tap(live, "今天");
		App.advance(1000);
		tapRow(page(live), "直播");
		App.advance(600);
		assertEquals(LIVE186, playing(live));
		assertNotNull(App.find(page(live), "正在直播"));

		// Full screen hides the header and turns the screen to landscape. The first back press
		// only leaves full screen, and the second one finishes the activity.
		View header = live.findViewById(R.id.fm_player_header);
		live.findViewById(R.id.mp_control_fullscreen).performClick();
		assertEquals(View.GONE, header.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
		App.tap(live, "默认"); // the picture's scale: its chooser opens
		App.tap(live, "4:3");
		assertEquals("4:3", ((TextView) live.findViewById(R.id.mp_control_video_scale)).getText().toString());
		View battery = live.findViewById(R.id.mp_control_battery_level); // the full-screen bar's battery, unbounded as in a scrolling bar: its own size
		// Measuring with UNSPECIFIED specs checks that the battery view still reports a non-zero
		// size when it has no bounds.
		battery.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue(battery.getMeasuredWidth() > 0 && battery.getMeasuredHeight() > 0);
		live.onBackPressed();
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
		assertFalse(live.isFinishing());
		live.onBackPressed();
		assertTrue(live.isFinishing());
	}

	/** Today's guide: replayable programmes, then the one on air (its start passed, the next one's not), then waiting ones. */
	@Test
	public void todaysProgrammeStates() {
		Activity live = openLive(R.id.live3);
		// Rows come in groups of three (time, name, state), so the states sit at indexes 2, 5, 8
		// and so on. If onAir is 5, the on-air start time is row 3 and the next start time is row
		// 6.
		for (int poll = 0; poll < 2; poll++) { // as loaded, and after the guide polled the server again
			List<String> rows = App.texts(page(live));
			int onAir = rows.indexOf("正在直播");
			assertTrue(rows.toString(), onAir > 0);
			for (int i = 2; i < rows.size(); i += 3)
				assertEquals(rows.toString(), i < onAir ? "回播" : i == onAir ? "正在直播" : "等待", rows.get(i));
			LocalTime now = LocalTime.now();
			assertFalse(LocalTime.parse(rows.get(onAir - 2)).isAfter(now));
			assertTrue(onAir + 1 >= rows.size() || LocalTime.parse(rows.get(onAir + 1)).isAfter(now));
			// Advancing past 5 s lets the guide poll the server again, so the second pass checks
			// the reloaded rows.
			App.advance(5100);
			App.settle();
			App.advance(100);
		}

		App.tap(live, "昨天");
		App.waitFor(() -> App.find(page(live), "早间新闻") != null);
		List<String> yesterday = App.texts(page(live));
		// 39 texts make 13 programmes of three rows each, and every one of yesterday's programmes
		// is replayable.
		assertEquals(39, yesterday.size());
		for (int i = 2; i < yesterday.size(); i += 3)
			assertEquals("回播", yesterday.get(i));
	}

	/** The day turns while yesterday's replay plays: it is the day before yesterday's now, and marked there. */
	@Test
	public void replayFollowedWhenTheDayTurns() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			// Moving from GMT+12 to GMT-12 moves the local clock 24 hours ahead, so the date turns
			// without waiting for real time to pass.
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
			Activity live = openLive(R.id.live1);
			App.tap(live, "昨天");
			App.advance(1000);
			tapRow(page(live), "早间新闻");
			App.advance(600);
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-12")); // a day later
			live.sendBroadcast(new Intent("com.smart.jiuzhaigou.bc.refresh_live_date")); // as today's guide does at midnight
			App.waitFor(() -> App.texts(page(live)).contains("正在回播"));
			List<String> rows = App.texts(page(live));
			// On the guide now shown, the replay marker must sit in the row directly after the
			// programme's name.
			assertEquals(rows.toString(), "正在回播", rows.get(rows.indexOf("早间新闻") + 1));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Closed otherwise than by its back button (swipe-back, the system): the live screen lets go of its receivers. */
	@Test
	public void liveScreenReleasedWhenDestroyed() {
		Activity live = openLive(R.id.live1);
		App.advance(600);
		// Destroys the activity directly instead of going through back, as swipe-back or the
		// system would, and then checks that both receivers are gone from the application.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(live);
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.smart.jiuzhaigou.bc.live_program_change")));
	}

	/** No live channels and no programmes on the server: the screens open empty. */
	@Test
	public void noChannelsNorProgrammes() throws Exception {
		// An empty guide leaves the live and radio pages with no rows. Empty live lists then leave
		// the players with no source, which playing reports as the string "null".
		ServerStandIn.start();
		JsonObject data = CmsServer.data();
		JsonArray guide = data.getAsJsonArray("guide"), lives = data.getAsJsonArray("lives");
		try {
			synchronized (CmsServer.class) {
				data.add("guide", new JsonArray());
			}
			Activity live = openLive(R.id.live1);
			App.advance(1000);
			assertEquals(List.of(), App.texts(page(live)));
			Activity radio = openRadio("阿坝交通广播");
			App.advance(1000);
			assertEquals(List.of(), App.texts(page(radio)));

			synchronized (CmsServer.class) {
				data.add("lives", new JsonArray());
			}
			Activity yg = App.launch(YangGuangLiveActivity.class, null);
			App.advance(600);
			assertEquals("null", playing(yg));
			Activity hub = host(new ListLiveFragment());
			App.advance(600);
			assertEquals("null", playing(hub));
		} finally {
			synchronized (CmsServer.class) {
				data.add("guide", guide);
				data.add("lives", lives);
			}
		}
	}

	@Test
	public void liveCommentsListAndPost() throws Exception {
		// Covers loading comments, paging to the end, posting text with a picked image, and
		// opening a comment's picture.
		Activity live = openLive(R.id.live1);
		App.tap(live, "评论");
		App.advance(1000);
		App.waitFor(() -> App.screen(live).contains("我家门口下雪了"));
		assertTrue(App.screen(live).contains("信号很清楚"));
		App.tap(live, "点击加载更多");
		assertEquals("无更多的评论", ShadowToast.getTextOfLatestToast());

		// Posting requires a logged-in user, so one is set before the popup is opened.
		SmartApplication.getInstance().setCurrentUser(new Gson().fromJson("{\"uid\":\"1\",\"username\":\"test\"}", User.class));
		View pop = openCommentPopup(live);
		((EditText) pop.findViewById(R.id.input_live)).setText("直播画面很清楚");
		pop.findViewById(R.id.baoliao_live_img).performClick();
		App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地图片").performClick();
		// An 8×8 PNG written to the cache dir stands in for the gallery pick. It is returned as
		// the result of the activity the dialog started.
		File pic = new File(live.getCacheDir(), "snow.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(pic)));
		pop.findViewById(R.id.upload_live).performClick();
		App.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful upload clears the input box.
		assertEquals("", ((EditText) pop.findViewById(R.id.input_live)).getText().toString());

		refresh(live.findViewById(R.id.live_commentlayout).findViewById(R.id.fragment_rl));
		App.waitFor(() -> App.find(live.getWindow().getDecorView(), "直播画面很清楚") != null);
		tapRow(live.getWindow().getDecorView(), "直播画面很清楚");
		assertTrue(App.next(live) instanceof ScanPictureActivity);
	}

	/** A live comment needs a login (the popup's and the bar's send), then some text or a picture. */
	@Test
	public void liveCommentRefusedWhenLoggedOut() {
		// Checks both send paths while logged out. The popup's send shows a toast and opens the
		// login screen; the bar's send opens the login screen too.
		Activity live = openLive(R.id.live1);
		App.tap(live, "评论");
		App.advance(1000);
		View pop = openCommentPopup(live);
		((EditText) pop.findViewById(R.id.input_live)).setText("没登录也想说");
		pop.findViewById(R.id.upload_live).performClick();
		assertEquals("登录后才能上传", ShadowToast.getTextOfLatestToast());
		assertTrue(App.next(live) instanceof UserLoginActivity);
		live.findViewById(R.id.live_send_comment_btn).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

		SmartApplication.getInstance().setCurrentUser(new Gson().fromJson("{\"uid\":\"1\"}", User.class));
		((EditText) pop.findViewById(R.id.input_live)).setText("  ");
		live.findViewById(R.id.live_send_comment_btn).performClick();
		assertEquals("请输入文字或添加图片", ShadowToast.getTextOfLatestToast());
		App.settle();
		assertFalse(CmsServer.data().getAsJsonArray("livecomments").toString().contains("没登录也想说"));
	}

	@Test
	public void radioPlaysGuideAndNotification() throws Exception {
		Activity radio = openRadio("阿坝交通广播");
		RadioService svc = radioService();
		App.advance(1000);
		assertEquals("http://live.tvstation.example/192.m3u8", svc.getUrl());
		assertTrue(svc.isPlaying());
		assertTrue(App.screen(radio).startsWith("返回 | 欢迎收听 阿坝交通广播"));
		TextView clock = (TextView) radio.findViewById(R.id.radio_play_curret_time);
		// The clock shows minutes and seconds, so "00:" is put in front for parsing. For example,
		// "03:15" becomes 195 s, and 2 s later it must read 197.
		int played = LocalTime.parse("00:" + clock.getText()).toSecondOfDay();
		App.advance(2000);
		assertEquals(played + 2, LocalTime.parse("00:" + clock.getText()).toSecondOfDay());
		assertEquals(39, App.texts(page(radio)).size()); // today's guide, 13 programmes

		radio.findViewById(R.id.radio_play_pause).performClick();
		assertFalse(svc.isPlaying());
		radio.findViewById(R.id.radio_play_pause).performClick();
		assertTrue(svc.isPlaying());

		// a programme of yesterday, then the one before and after it
		App.tap(radio, "昨天");
		App.advance(1000);
		String replay = "http://www.tvstation.example/replay/192/" + DateUtil.get_day_of_day(-1).replace("-", "") + "/";
		App.waitFor(() -> App.find(page(radio), "美丽九寨") != null);
		tapRow(page(radio), "美丽九寨");
		// Service starts are only recorded here, so each tap is followed by startCommands to
		// deliver them before the URL is read.
		startCommands(svc);
		assertEquals(replay + "2.m3u8", svc.getUrl());
		App.advance(6000);
		// The screen's previous and next buttons step through the guide's programmes: 2 goes to 1
		// and then back to 2.
		App.tap(radio, "上一个");
		startCommands(svc);
		assertEquals(replay + "1.m3u8", svc.getUrl());
		App.tap(radio, "下一个");
		startCommands(svc);
		assertEquals(replay + "2.m3u8", svc.getUrl());

		// the notification's buttons
		notificationButton(svc, io.vov.vitamio.R.id.radio_notification_next);
		// The notification's next button moves to channel 193, and the screen's title and guide
		// follow it.
		assertEquals("http://live.tvstation.example/193.m3u8", svc.getUrl());
		App.advance(1000);
		assertEquals("欢迎收听 四川新闻广播", ((TextView) radio.findViewById(R.id.radio_title)).getText().toString());
		App.tap(radio, "昨天"); // the guide is now the new channel's
		App.waitFor(() -> App.find(page(radio), "美丽九寨") != null);
		tapRow(page(radio), "美丽九寨");
		startCommands(svc);
		assertEquals(replay.replace("/192/", "/193/") + "2.m3u8", svc.getUrl());
		App.tap(radio, "下一个"); // the screen's buttons step through the new channel's guide
		startCommands(svc);
		assertEquals(replay.replace("/192/", "/193/") + "3.m3u8", svc.getUrl());
		notificationButton(svc, io.vov.vitamio.R.id.radio_notification_pause_play);
		assertFalse(svc.isPlaying());
		notificationButton(svc, io.vov.vitamio.R.id.radio_notification_pause_play);
		assertTrue(svc.isPlaying());
		notificationButton(svc, io.vov.vitamio.R.id.radio_notification_close);
		assertTrue(shadowOf(svc).isStoppedBySelf());
	}

	/** The notification steps through the channel list from the channel playing, round at both ends. */
	@Test
	public void notificationStepsFromPlayingChannel() throws Exception {
		// Starting on channel 193, next wraps round to 191, previous goes back to 193, and
		// previous again gives 192.
		openRadio("四川新闻广播");
		RadioService svc = radioService();
		notificationButton(svc, io.vov.vitamio.R.id.radio_notification_next);
		assertEquals("http://live.tvstation.example/191.m3u8", svc.getUrl());
		notificationButton(svc, io.vov.vitamio.R.id.radio_notification_prev);
		assertEquals("http://live.tvstation.example/193.m3u8", svc.getUrl());
		notificationButton(svc, io.vov.vitamio.R.id.radio_notification_prev);
		assertEquals("http://live.tvstation.example/192.m3u8", svc.getUrl());
	}

	/** The day turns while the radio plays: its guide goes back to today, and yesterday is the day that was today; a channel the notification chose is followed too. */
	@Test
	public void radioGuideFollowsTheDay() {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
			Activity radio = openRadio("阿坝交通广播");
			RadioService svc = radioService();
			BooleanSupplier today = () -> ((CompoundButton) App.find(radio.getWindow().getDecorView(), "今天")).isChecked();
			App.tap(radio, "昨天");
			TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-12")); // a day later
			// The day-change action ends with the channel's id. After the notification switches to
			// 193, only the action for 193 is expected to reset the guide to today.
			radio.sendBroadcast(new Intent("com.smart.jiuzhaigou.bc.refresh_live_date192")); // the channel's day change
			App.waitFor(today);
			String yesterday = DateUtil.get_day_of_day(-1).replace("-", "");
			App.tap(radio, "昨天");
			tapRow(page(radio), "美丽九寨");
			startCommands(svc);
			assertEquals("http://www.tvstation.example/replay/192/" + yesterday + "/2.m3u8", svc.getUrl());

			notificationButton(svc, io.vov.vitamio.R.id.radio_notification_next);
			App.tap(radio, "昨天");
			radio.sendBroadcast(new Intent("com.smart.jiuzhaigou.bc.refresh_live_date193"));
			App.waitFor(today);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Closed before it showed, the radio screen lets go of its receiver; closed once shown, of the service, which plays on: its clock and disc stand still. */
	@Test
	public void radioScreenClosed() {
		Application app = RuntimeEnvironment.getApplication();
		Intent programme = new Intent("com.smart.jiuzhaigou.bc.bro_program_change");
		// Only create is called, so the screen is never shown. Its programme receiver must still
		// be registered while it exists and gone once it is destroyed.
		ActivityController<RadioPlayer_new> unseen = radioScreen("阿坝交通广播").create();
		App.waitFor(() -> shadowOf(app).hasReceiverForIntent(programme));
		unseen.destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(programme));

		ActivityController<RadioPlayer_new> shown = radioScreen("阿坝交通广播").setup();
		RadioService svc = radioService();
		App.advance(1000);
		TextView clock = (TextView) shown.get().findViewById(R.id.radio_play_curret_time);
		View disc = shown.get().findViewById(R.id.radio_rotate);
		// After destroy the service keeps playing, but the clock text and the disc rotation must
		// stay as they were.
		shown.destroy();
		String time = clock.getText().toString();
		float turned = disc.getRotation();
		App.advance(2000);
		assertTrue(svc.isPlaying());
		assertEquals(time, clock.getText().toString());
		assertEquals(turned, disc.getRotation(), 0f);
	}

	@Test
	public void liveHub() {
		// Tapping live rows, radio, on-demand columns and the link entry each open their own
		// screen. The link's URL is passed in the send_string extra.
		Activity hub = host(new ListLiveFragment_new());
		App.waitFor(() -> App.screen(hub).contains("九寨沟电视台") && App.screen(hub).contains("九寨沟迎来今冬第一场雪"));
		tapRow(hub.getWindow().getDecorView(), "阿坝电视台");
		Activity live = App.next(hub);
		assertTrue(live instanceof LivePlayerActivity);
		assertEquals("阿坝电视台", ((TextView) live.findViewById(R.id.title)).getText().toString());

		App.tap(hub, "广播");
		App.waitFor(() -> App.find(hub.getWindow().getDecorView(), "九寨之声") != null);
		App.tap(hub, "点播");
		App.waitFor(() -> App.find(hub.getWindow().getDecorView(), "双河乡") != null);
		tapRow(hub.getWindow().getDecorView(), "双河乡");
		Activity col = App.next(hub);
		assertTrue(col instanceof InformationActivity);
		assertEquals("双河乡", ((TextView) col.findViewById(R.id.title)).getText().toString());
		App.tap(hub, "第1视听");
		Intent wap = shadowOf(hub).getNextStartedActivity();
		assertEquals(ShowWapActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals("http://s.allook.cn/doVidPar.servlet?from=000908&type=10&value=ZnJvbT1saXN0TmF2aQ==",
				wap.getStringExtra("send_string"));
	}

	@Test
	public void videoTabs() {
		// The radio frequency tab lists channels, and a tapped channel starts RadioPlayer_new.
		Activity tabs = host(new VideoFragment());
		App.waitFor(() -> App.find(page(tabs), "四川卫视") != null);
		App.tap(tabs, "广播频率");
		App.advance(1000);
		App.waitFor(() -> App.find(page(tabs), "四川新闻广播") != null);
		tapRow(page(tabs), "四川新闻广播");
		assertEquals(RadioPlayer_new.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	/** The inline player over the channel grid, as MainActivity hosts it: plays the first channel, switches, full screen. */
	@Test
	public void inlineLivePlayer() throws Exception {
		ServerStandIn.start();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// Adds the grid to MainActivity's main_fl as MainActivity does, so that full screen can
		// hide the activity's title bar.
		ListLiveFragment grid = new ListLiveFragment();
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_fl, grid).commitNow();
		App.waitFor(() -> App.find(grid.getView(), "四川卫视") != null);
		assertEquals("建议在WIFI模式下进行视频观看", ShadowToast.getTextOfLatestToast()); // not on wifi: the user starts it
		assertEquals("null", playing(grid.getView()));
		grid.getView().findViewById(R.id.mp_control_mask).performClick();
		// Pausing before the stream opens must keep the player shut and stop its loading bar;
		// resuming then starts LIVE186.
		c.pause(); // left before the stream opened: it stays shut, its loading bar stops
		App.advance(600);
		assertFalse(((VideoView) grid.getView().findViewById(R.id.mp_videoview)).isPlaying());
		assertLoadingStopped(grid.getView());
		c.resume(); // back: it plays
		App.advance(600);
		assertEquals(LIVE186, playing(grid.getView()));
		tapRow(grid.getView(), "四川卫视");
		grid.getView().findViewById(R.id.mp_control_mask).performClick();
		App.advance(600);
		assertEquals("http://live.tvstation.example/188.m3u8", playing(grid.getView()));

		grid.getView().findViewById(R.id.mp_control_fullscreen).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.main_title).getVisibility());
		assertEquals(View.GONE, grid.getView().findViewById(R.id.live_gridview).getVisibility());
		// The back key goes through onKeyDown, which leaves full screen and brings the title and
		// the grid back.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_title).getVisibility());
		assertEquals(View.VISIBLE, grid.getView().findViewById(R.id.live_gridview).getVisibility());
	}

	@Test
	public void vodColumns() throws Exception {
		Activity cols = host(new ListVodColFragment());
		App.waitFor(() -> App.find(cols.getWindow().getDecorView(), "漳扎镇") != null);
		tapRow(cols.getWindow().getDecorView(), "漳扎镇");
		Activity list = App.next(cols);
		assertTrue(list instanceof VodContentListActivity);
		App.waitFor(() -> App.screen(list).contains("漳扎镇民宿提档升级"));

		JsonObject data = CmsServer.data(); // the server fails a pull: the toast tells why
		JsonArray all = data.getAsJsonArray("cols");
		try {
			synchronized (CmsServer.class) {
				// Without "cols" the server answers 500. OkHttpClientManager turns that into an
				// IOException with the message "HTTP 500", which the toast shows after its prefix.
				data.remove("cols");
			}
			refresh(cols.findViewById(R.id.gv_fragment_rl));
			App.waitFor(() -> "数据获取失败:HTTP 500".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			synchronized (CmsServer.class) {
				data.add("cols", all);
			}
		}
	}

	@Test
	public void yangGuangLive() throws Exception {
		Activity yg = App.launch(YangGuangLiveActivity.class, null);
		App.advance(600);
		assertEquals(LIVE186, playing(yg));
		App.waitFor(() -> App.find(page(yg), "阳光政务：低保名单公示") != null);
		App.tap(yg, "阳光反馈");
		App.advance(1000);
		App.waitFor(() -> App.find(page(yg), "九寨风光（一）") != null);
		yg.findViewById(R.id.comment_btn_yg).performClick();
		assertEquals("com.smart.activity.BaoLiaoActivity", shadowOf(yg).getNextStartedActivity().getComponent().getClassName());
		// Tapping the comment button also sets this shared static field to 2.
		assertEquals(2, com.king.photo.util.PublicWay.id_intent);
	}

	/** A stream that doesn't open: the player shows its mask, and its loading bar stops. */
	@Test
	public void liveStreamThatDoesNotOpen() {
		// Makes opening LIVE186 throw, so the player shows its mask instead of playing.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(LIVE186), new IllegalArgumentException());
		Activity yg = App.launch(YangGuangLiveActivity.class, null);
		App.advance(600);
		assertEquals(View.VISIBLE, yg.findViewById(R.id.mp_control_mask).getVisibility());
		assertLoadingStopped(yg.getWindow().getDecorView());
	}

	// ---- helpers ----

	private static Activity openLive(int button) {
		MainActivity main = App.launch(MainActivity.class, null);
		App.tap(main, "乡镇");
		// Waits for a township row so the tab has finished loading before the live button is
		// pressed.
		App.waitFor(() -> App.find(main.getWindow().getDecorView(), "永乐镇") != null);
		main.findViewById(button).performClick();
		return App.next(main);
	}

	/** Taps the comment box: the popup shows; returns its content. */
	private static View openCommentPopup(Activity live) {
		live.findViewById(R.id.live_comment_edittext).performClick();
		App.settle();
		PopupWindow pop = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop.getContentView();
	}

	/** The radio list (as the hubs show it), a channel tapped: the player screen. */
	private static Activity openRadio(String channel) {
		Activity radio = radioScreen(channel).setup().get();
		App.settle();
		App.advance(500);
		return radio;
	}

	/** The player screen a tap on that channel of the radio list starts, not yet created. */
	private static ActivityController<RadioPlayer_new> radioScreen(String channel) {
		System.setProperty("robolectric.bindRealServices", "true");
		// Pauses frames so they only run when the test moves the clock, which lets the looper go
		// idle while the radio screen is showing.
		ShadowChoreographer.setPaused(true); // frames only as the test moves the clock: else the radio screen never lets the looper idle
		ListradiolistFragment list = new ListradiolistFragment();
		// The list is given lmid -2 before it is hosted, and the channel tap's started intent
		// becomes the player's intent.
		list.setLmid(-2);
		Activity host = host(list);
		tapRow(host.getWindow().getDecorView(), channel);
		return Robolectric.buildActivity(RadioPlayer_new.class, shadowOf(host).getNextStartedActivity());
	}

	/** The radio service the player bound (Android's own binding), with the starts it was sent delivered. */
	private static RadioService radioService() {
		Application app = RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous connection hand the service back, since the local
		// variable itself cannot be reassigned from inside it.
		RadioService[] s = new RadioService[1];
		app.bindService(new Intent(app, RadioService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName n, IBinder b) {
				s[0] = ((RadioBinder) b).getService();
			}

			public void onServiceDisconnected(ComponentName n) {
			}
		}, Context.BIND_AUTO_CREATE);
		App.waitFor(() -> s[0] != null);
		startCommands(s[0]);
		return s[0];
	}

	/** Delivers the startService calls made so far, as Android does. */
	private static void startCommands(RadioService svc) {
		App.advance(100);
		Intent i;
		// The startService calls recorded so far are delivered one by one, in order, all with
		// startId 1, until none are left.
		while ((i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			svc.onStartCommand(i, 0, 1);
		App.advance(100);
	}

	/** Taps a button of the radio's notification (its broadcast reaches the service, which may start itself anew). */
	private static void notificationButton(RadioService svc, int id) {
		Application app = RuntimeEnvironment.getApplication();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(RadioService.RADIO_NOTIFICATION_ID);
		// Inflates the notification's RemoteViews into a throwaway FrameLayout and clicks the
		// button there. The service restarts this may cause are then delivered.
		n.contentView.apply(app, new FrameLayout(app)).findViewById(id).performClick();
		App.advance(100);
		startCommands(svc);
	}

	private static Activity host(Fragment f) {
		ServerStandIn.start();
		// A plain FragmentActivity holds the fragment in its content root, and commitNow attaches
		// it before the first clock advance.
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		App.advance(100);
		return a;
	}

	/** What the spinner calls when a pull ends (its end-of-animation callback never comes under Robolectric). */
	private static void refresh(View layout) throws Exception {
		// Reads the layout's private listener field so the test can call onRefresh directly.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
		App.settle();
	}

	/** The selected page of the screen's tab pager (its smooth scroll is not drawn here). */
	private static View page(Activity a) {
		SmartViewPager vp = find(a.getWindow().getDecorView(), SmartViewPager.class);
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).getLeft() == vp.getCurrentItem() * vp.getWidth())
				return vp.getChildAt(i);
		throw new AssertionError("no page");
	}

	/**
	 * Depth-first search that returns the first view of that class, or null if there is none.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Taps the list or grid row that shows {@code text}. */
	private static void tapRow(View root, String text) {
		App.waitFor(() -> App.find(root, text) != null);
		View v = App.find(root, text);
		// Climbs from the text view up to the direct child of the AdapterView, which is the view
		// whose position and id the item click needs.
		while (!(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		App.settle();
	}

	/** The source the player of that screen was given. */
	private static String playing(Activity a) throws Exception {
		return playing(a.getWindow().getDecorView());
	}

	private static String playing(View root) throws Exception {
		Field f = VideoView.class.getDeclaredField("mUri");
		f.setAccessible(true);
		// Reads the VideoView's private mUri. String.valueOf turns an unset source into "null".
		return String.valueOf(f.get(root.findViewById(R.id.mp_videoview)));
	}

	/** The player's first-load bar stands still. */
	private static void assertLoadingStopped(View root) {
		SeekBar bar = (SeekBar) root.findViewById(R.id.mp_first_load_seekbar);
		int at = bar.getProgress();
		App.advance(100);
		// The bar counts as stopped when its progress is unchanged after 100 ms of app time.
		assertEquals(at, bar.getProgress());
	}

	private static String day(int n) {
		// Drops the first five characters of the date string, which leaves the form the older-day
		// tab labels show.
		return DateUtil.get_day_of_day_old(n).substring(5);
	}
}

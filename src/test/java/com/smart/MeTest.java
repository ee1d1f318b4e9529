/*
 * Robolectric tests drive the me tab of MainActivity and the screens it leads to: login,
 * registration, the profile page, the grid's cells and the two switches. me() launches
 * MainActivity and taps its "我的" tab. open() clicks a view, lets App settle and takes the started
 * activity from App.next. The tests share one piece of state, the current user held by
 * SmartApplication. login() sets that user directly, skipping the login screen. freshUser() adds a
 * new account to the server data from CmsServer.data(), so profile edits in one test never change
 * an account another test reads. Dialog input goes through enter(), and grid and list rows are
 * tapped by item click through cell() and row().
 */
package com.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.example.qr_codescan.MipcaActivityCapture;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.activity.AboutActivity;
import com.smart.activity.CollectionActivity;
import com.smart.activity.CommonActivity;
import com.smart.activity.MainActivity;
import com.smart.activity.PersionalActivity;
import com.smart.activity.ShowWapActivity;
import com.smart.common.SmartApplication;
import com.smart.common.SmartContent;
import com.smart.helpers.PreferencesHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.model.User;
import com.smart.player.NewsPlayer;
import com.smart.server.CmsServer;
import com.smart.user.UserLoginActivity;
import com.smart.user.UserRegisteActivity;
import com.smart.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import eu.janmuller.android.simplecropimage.CropImage;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/** The me tab (MainActivity's fifth tab): login, registration, profile, the grid's cells and the switches. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	@Test
	public void loginShowsNameAndAvatar() {
		// Nobody is logged in yet, so the head image holds the placeholder that the later width
		// check tells apart from the downloaded avatar.
		Activity main = me();
		ImageView head = main.findViewById(R.id.my_user_head_image);
		assertNotNull(head.getDrawable());
		Activity login = open(main, R.id.my_user_head_image);
		// A wrong password must leave the login screen open and only show the password toast.
		logIn(login, "test", "bad123");
		App.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		logIn(login, "test", "123456");
		App.waitFor(login::isFinishing);
		// The account test/123456 is uid 1 in the server data, and a finished login screen means
		// it became the current user.
		assertEquals("1", SmartApplication.getInstance().getCurrentUser().getUid());
		App.waitFor(() -> App.screen(main).contains("测试用户"));
		App.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 45); // the server's 160x90 avatar, halved for its view, cut round
	}

	@Test
	public void registrationLogsIn() {
		Activity main = me();
		Activity login = open(main, R.id.my_user_head_image);
		// Registration is reached from the login screen's "注册" text, not from the tab.
		App.tap(login, "注册");
		Activity reg = App.next(login);
		register(reg, "新人", "test", "abc1234", "abc1234", "new@example.com");
		// The username "test" already exists, so this first attempt is refused with the
		// duplicate-name toast.
		App.waitFor(() -> "注册失败:用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		// For a non-negative nanoTime, the remainder lies in 0..89999999, so adding 10000000 gives
		// an eight-digit number and an 11-digit name such as 13910000000 that is unlikely to
		// repeat between runs.
		String name = "139" + (10000000 + System.nanoTime() % 90000000);
		register(reg, "新人", name, "abc1234", "abc1234", "new@example.com");
		App.waitFor(reg::isFinishing);
		assertEquals(name, SmartApplication.getInstance().getCurrentUser().getUsername());
		// A successful registration also logs in, and the main tab picks up the new nickname.
		App.waitFor(() -> App.screen(main).contains("新人"));
	}

	@Test
	public void fieldChecksOfLoginAndRegistration() {
		// Launched alone, without MainActivity. The field checks below happen before any request,
		// so each toast can be asserted right after the click without waiting.
		Activity login = App.launch(UserLoginActivity.class, null);
		logIn(login, "", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		logIn(login, "test", "12345");
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		Activity reg = App.launch(UserRegisteActivity.class, null);
		// Each row holds nickname, username, password, repeated password, email and the expected
		// toast, and breaks exactly one rule.
		String[][] cases = { { "", "13911112222", "abc1234", "abc1234", "a@b.cn", "昵称不能为空" },
				{ "甲", "13911112222", "abc1234", "abc1235", "a@b.cn", "两次密码输入不一致" },
				{ "甲", "13911112222", "abc1234", "abc1234", "a@b", "邮箱格式不正确" } };
		for (String[] c : cases) {
			register(reg, c[0], c[1], c[2], c[3], c[4]);
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused attempts logged anyone in.
		assertNull(SmartApplication.getInstance().getCurrentUser());
	}

	@Test
	public void rememberPasswordFillsTheFieldsNextTime() {
		Activity main = me();
		Activity login = open(main, R.id.my_user_head_image);
		// Remember password is ticked before logging in, so the credentials are kept for the next
		// login screen.
		login.findViewById(R.id.remember_password).performClick();
		logIn(login, "13800000002", "abc123");
		App.waitFor(login::isFinishing);
		// With a user logged in, the same head image opens the profile page instead of the login
		// screen.
		Activity profile = open(main, R.id.my_user_head_image);
		App.waitFor(() -> App.screen(profile).contains("扎西"));
		App.tap(profile, "退出登录");
		// After logging out, the head opens the login screen again, with its fields filled from
		// the remembered values.
		Activity again = open(main, R.id.my_user_head_image);
		assertEquals("13800000002", text(again, R.id.login_username));
		assertEquals("abc123", text(again, R.id.login_password));
	}

	@Test
	public void profileEditsAndLogout() {
		// A fresh account keeps these edits away from accounts other tests read. login() only sets
		// the current user.
		login(freshUser());
		Activity main = me();
		Activity p = open(main, R.id.my_user_head_image);
		// The row order matters to row(): index 1 is nickname, 2 sex, 3 password (masked) and 4
		// email, as the taps below rely on.
		App.waitFor(() -> App.screen(p).contains("老王 | 性别 | 男 | 密码 | **** | 邮箱 | w@example.com")); // member.php
		row(p, 1);
		enter("王五");
		App.waitFor(() -> App.screen(p).contains("昵称 | 王五"));
		row(p, 2);
		// The sex dialog is a list, and its item 1 is 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		App.waitFor(() -> App.screen(p).contains("性别 | 女"));
		row(p, 4);
		enter("ww@example.com");
		App.waitFor(() -> App.screen(p).contains("邮箱 | ww@example.com"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The nickname edit reaches the main tab as well as the profile.
		assertTrue(App.screen(main).contains("王五"));
		App.tap(p, "退出登录");
		assertNull(SmartApplication.getInstance().getCurrentUser());
		// Logging out resets the tab to its login prompt.
		assertTrue(App.screen(main).contains("点击头像登录"));
	}

	@Test
	public void emptyOrMalformedProfileValuesRefused() {
		login(freshUser());
		Activity p = open(me(), R.id.my_user_head_image);
		App.waitFor(() -> App.screen(p).contains("老王"));
		row(p, 1);
		// A nickname of only a space counts as empty, and the dialog stays open so it can be
		// corrected.
		enter(" ");
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		row(p, 4);
		enter("ww@example");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		row(p, 3);
		// The password dialog has two fields, old then new. An empty new password is refused.
		enter("abc1234", "");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		App.settle();
		// None of the three refused edits changed any profile row.
		assertTrue(App.screen(p).contains("昵称 | 老王 | 性别 | 男 | 密码 | **** | 邮箱 | w@example.com"));
	}

	@Test
	public void passwordChangeLogsOut() {
		// u is kept so its username can be used to log in again after the change.
		User u = freshUser();
		login(u);
		Activity p = open(me(), R.id.my_user_head_image);
		App.waitFor(() -> App.screen(p).contains("老王"));
		row(p, 3);
		// abc1234 is the password freshUser gave the account.
		enter("abc1234", "new5678");
		// A successful change finishes the profile, clears the current user and starts the login
		// screen.
		App.waitFor(p::isFinishing);
		assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(SmartApplication.getInstance().getCurrentUser());
		Activity login = App.next(p);
		logIn(login, u.getUsername(), "new5678");
		App.waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarFromTheAlbumCroppedUploadedAndRound() throws Exception {
		login(freshUser());
		Activity main = me();
		PersionalActivity p = (PersionalActivity) open(main, R.id.my_user_head_image);
		App.waitFor(() -> App.screen(p).contains("老王"));
		p.findViewById(R.id.persion_user_head_image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册中选择
		// The album request is only recorded by Robolectric, so its result is delivered by hand
		// below.
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(p.getCacheDir(), "album.png");
		// A 120x80 solid red PNG in the cache directory serves as the picture picked from the
		// album.
		Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity r = App.launch(PersionalActivity.class, p.getIntent()); // the system recreated the screen meanwhile
		// The result reaches the new instance, so the screen must handle it without any state from
		// the instance that asked.
		shadowOf(r).callOnActivityResult(PersionalActivity.REQUEST_CODE_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(r).getNextStartedActivityForResult().intent;
		// The crop intent runs in a real CropImage activity, and its result code and data are fed
		// back as the system would return them.
		Activity cropper = App.launch(CropImage.class, crop);
		shadowOf(r).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		App.waitFor(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the upload, the current user's icon points under the server's uploads folder.
		assertTrue(SmartApplication.getInstance().getCurrentUser().getIcon().contains("/uploads/"));
		for (Activity a : new Activity[] { r, main }) {
			ImageView head = a.findViewById(a == r ? R.id.persion_user_head_image : R.id.my_user_head_image);
			// Cropped square, the 120x80 picture keeps its 80-pixel side, so a width of 80 tells
			// the new avatar from the earlier one. Both the profile and the main tab must show it.
			App.waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 80);
			Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
			assertEquals(80, shown.getHeight()); // cropped square
			assertEquals(0, Color.alpha(shown.getPixel(0, 0))); // round: corner clear
			int centre = shown.getPixel(40, 40);
			assertTrue(Color.alpha(centre) == 255 && Color.red(centre) > 240); // centre kept
		}
	}

	@Test
	public void cellsOpenTheirScreens() {
		Activity main = me();
		// Each row holds the cell title, the activity it must open, and a text that activity must
		// show, or null where nothing is checked.
		Object[][] cells = { { "我的收藏", CollectionActivity.class, "新闻" }, { "扫一扫", MipcaActivityCapture.class, null },
				{ "关于我们", AboutActivity.class, "版本 1.0" }, { "留言投诉", CommonActivity.class, "留言投诉" } };
		for (Object[] c : cells) {
			cell(main, (String) c[0]);
			Activity next = App.next(main);
			assertEquals(c[1], next.getClass());
			if (c[2] != null)
				assertTrue(App.screen(next).contains((String) c[2]));
		}
	}

	@Test
	public void shakeNeedsLogin() {
		Activity main = me();
		// Without a current user, the shake cell sends to the login screen.
		cell(main, "摇摇乐");
		assertEquals(UserLoginActivity.class, App.next(main).getClass());
		login(new Gson().fromJson("{\"uid\":\"1\",\"username\":\"test\"}", User.class));
		cell(main, "摇摇乐");
		Activity wap = App.next(main);
		assertEquals(ShowWapActivity.class, wap.getClass());
		WebView web = find(wap.getWindow().getDecorView(), WebView.class);
		// The shake page's URL carries the current user's username and uid as query parameters.
		assertEquals("http://www.tvportal.example/wap/shake.php?username=test&uid=1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void clearCacheShowsSizeThenZero() throws Exception {
		// The cache is emptied first, so the size shown comes from the one file below alone.
		FileUtil.deleteFile(SmartContent.APP_CACHE_PATH); // what earlier tests cached
		File f = new File(SmartContent.APP_CACHE_PATH, "cached.bin");
		f.getParentFile().mkdirs();
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			// 1536 KiB = 1572864 bytes, and 1572864 / 1048576 = 1.5, which the cell label shows as
			// 1.5M.
			r.setLength(1536 * 1024);
		}
		Activity main = me();
		assertTrue(App.screen(main).contains("清理缓存 (1.5M)"));
		cell(main, "清理缓存");
		App.waitFor(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
		// After clearing, the label reads 0M and the file is gone, and a second clear reports
		// there is nothing to clear.
		assertTrue(App.screen(main).contains("清理缓存 (0M)"));
		assertFalse(f.exists());
		cell(main, "清理缓存");
		assertEquals("没有缓存可以清理", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheck() {
		Activity main = me();
		cell(main, "版本更新");
		App.waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// The server's version data is edited in place. With versionCode 1 the app reports it is
		// up to date, and 2 makes it offer version 2.0.
		JsonObject version = CmsServer.data().getAsJsonObject("version");
		version.addProperty("versionCode", 2);
		version.addProperty("versionName", "2.0");
		try {
			cell(main, "版本更新");
			App.waitFor(() -> "发现新版本 2.0".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		} finally {
			// The finally block restores 1 and 1.0, so later tests that check for updates still
			// see no newer version.
			version.addProperty("versionCode", 1);
			version.addProperty("versionName", "1.0");
		}
	}

	@Test
	public void switchesReadBackByTheTabAndThePlayer() {
		Activity main = me();
		// Each click turns a switch on (both start off here), and the value is stored in
		// preferences.
		main.findViewById(R.id.my_auto_play).performClick();
		main.findViewById(R.id.my_hard_decoding).performClick();
		// A second MainActivity must read both switches back as on.
		Activity again = me();
		assertTrue(((Switch) again.findViewById(R.id.my_auto_play)).isChecked());
		assertTrue(((Switch) again.findViewById(R.id.my_hard_decoding)).isChecked());
		assertTrue(PreferencesHelper.getInstance().getHardDecoding()); // what SmartMediaPlayer hands the VideoView
		// A news item with a vodid is played as a video. Because auto play is on, the player
		// starts without a tap.
		News video = new Gson().fromJson("{\"id\":1033,\"title\":\"v\",\"vodid\":\"1\",\"pic\":[\"\"]}", News.class);
		Activity player = App.launch(NewsPlayer.class, new Intent(main, NewsPlayer.class).putExtra("send_object", video));
		App.waitFor(() -> find(player.getWindow().getDecorView(), VideoView.class).isPlaying()); // auto play: no tap
	}

	// ---- helpers ----

	private static int users;

	/** A user the server knows, with a unique name: 老王, 男, w@example.com, password abc1234. */
	private static User freshUser() {
		// The server must be running before its data is read or added to.
		ServerStandIn.start();
		JsonArray all = CmsServer.data().getAsJsonArray("users");
		// The new uid is one more than the largest uid present, so it never clashes. An empty list
		// gives uid 1.
		int uid = 0;
		for (int i = 0; i < all.size(); i++)
			uid = Math.max(uid, all.get(i).getAsJsonObject().get("uid").getAsInt());
		JsonObject u = new Gson().fromJson("{\"truename\":\"老王\",\"sex\":1,\"email\":\"w@example.com\",\"password\":\"abc1234\","
				+ "\"icon\":\"\",\"question\":\"\",\"money\":0}", JsonObject.class);
		u.addProperty("uid", String.valueOf(uid + 1));
		// The counter keeps names distinct even if two calls read the same nanoTime.
		u.addProperty("username", "me" + System.nanoTime() + (++users));
		all.add(u);
		// Only uid and username are set on the returned user. The profile's other fields are
		// loaded from the server's record added above.
		return new Gson().fromJson("{\"uid\":\"" + (uid + 1) + "\",\"username\":\"" + u.get("username").getAsString() + "\"}", User.class);
	}

	private static void login(User u) {
		// Sets the current user with no login screen and no server call.
		SmartApplication.getInstance().setCurrentUser(u);
	}

	private static Activity me() {
		Activity main = App.launch(MainActivity.class, null);
		App.tap(main, "我的");
		return main;
	}

	private static Activity open(Activity from, int id) {
		// Settling runs the work the click posted before the started activity is taken.
		from.findViewById(id).performClick();
		App.settle();
		return App.next(from);
	}

	private static Activity logIn(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.login_username)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		App.settle();
		return login;
	}

	private static void register(Activity reg, String... v) {
		// The values must come in this field order. Fewer than five throw
		// ArrayIndexOutOfBoundsException.
		int[] ids = { R.id.registe_nickname, R.id.registe_username, R.id.registe_password, R.id.registe_password_again,
				R.id.registe_email };
		for (int i = 0; i < ids.length; i++)
			((EditText) reg.findViewById(ids[i])).setText(v[i]);
		reg.findViewById(R.id.registe_now).performClick();
		App.settle();
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** Taps the grid cell titled {@code title}. */
	private static void cell(Activity main, String title) {
		// Only laid-out children are searched, so a cell scrolled out of view is not found. The
		// child index doubles as position and id, which holds while the grid shows its first item
		// at the top.
		GridView grid = main.findViewById(R.id.listview_my);
		for (int i = 0; i < grid.getChildCount(); i++)
			if (App.find(grid.getChildAt(i), title) != null) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				App.settle();
				return;
			}
		// Fails the test when no cell shows the title.
		throw new AssertionError("no cell " + title);
	}

	/** Taps row {@code i} of the profile list. */
	private static void row(Activity p, int i) {
		ListView list = p.findViewById(R.id.persional_listview);
		// getChildAt(i) equals position i only while the list is not scrolled.
		list.performItemClick(list.getChildAt(i), i, i);
		App.settle();
	}

	/** Types the values into the shown dialog's fields and taps 确定. */
	private static void enter(String... values) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		List<EditText> edits = new ArrayList<>();
		// The EditTexts are collected in tree order, so values[0] fills the first field, for
		// example the old password before the new one.
		collect(d.getWindow().getDecorView(), EditText.class, edits);
		for (int i = 0; i < values.length; i++)
			edits.get(i).setText(values[i]);
		// The positive button submits. The dialog's own checks decide whether it closes.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
	}

	/**
	 * Returns the first match in a depth-first, parent-first walk, or null when none matches.
	 */
	private static <T extends View> T find(View root, Class<T> cls) {
		List<T> out = new ArrayList<>();
		collect(root, cls, out);
		return out.isEmpty() ? null : out.get(0);
	}

	/**
	 * The parent is added before its children, so callers get the views in on-screen tree order.
	 */
	private static <T extends View> void collect(View v, Class<T> cls, List<T> out) {
		if (cls.isInstance(v))
			out.add(cls.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), cls, out);
	}
}

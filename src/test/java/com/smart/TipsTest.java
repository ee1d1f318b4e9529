/*
 * Exercises the complaints tab of MainActivity, the tip columns and tip pages, posting tips, the
 * hotline with its CALL_PHONE request, InteractionFragment and VoteActivity under Robolectric. The
 * helpers find views by their shown text and tap them as a user would. rows renders each list row
 * through the adapter's getView and joins its visible texts with " | ", so whole rows are matched
 * as strings. Tests that add entries to CmsServer data remove them in a finally, and a login is
 * made by handing TEST to SmartApplication.setCurrentUser. dial walks the permission flow in
 * order: the confirm dialog, the system's request intent, then its answer.
 */
package com.smart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.activity.BaoLiaoActivity;
import com.smart.activity.MainActivity;
import com.smart.activity.VoteActivity;
import com.smart.common.SmartApplication;
import com.smart.fragment.InteractionFragment;
import com.smart.fragment.VoteFragment;
import com.smart.fragment.sub.ListTalkaboutFragment;
import com.smart.jiuzhaigou.Baoliao_ItemActivity;
import com.smart.jiuzhaigou.ComplainActivity;
import com.smart.jiuzhaigou.InteractionActivity;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.model.User;
import com.smart.player.NewsPlayer;
import com.smart.server.CmsServer;
import com.smart.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Issue 11: the complaints tab, news tips and their replies, the hotline, interaction and votes. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

	/**
	 * Parsed from JSON with uid 1, username test and truename 测试用户; tip rows show the truename,
	 * while replies show the username.
	 */
	private static final User TEST = new Gson().fromJson("{\"uid\":\"1\",\"username\":\"test\",\"truename\":\"测试用户\"}", User.class);

	@Test
	public void complaintsTabOpensItsColumnsAndDialsTheHotline() {
		Activity main = App.launch(MainActivity.class, null);
		App.tap(main, "投诉");
		// The hotline number is shown on the tab itself.
		assertNotNull(App.find(main.getWindow().getDecorView(), "电话:0837-7734110"));
		tapItem(main, "留言投诉");
		Activity complaints = App.next(main);
		assertEquals("留言投诉", title(complaints));
		// Each column lists only its own tips: the bus suggestion is in 留言投诉 but not the 漳扎镇 tip,
		// and the reverse holds for 新闻爆料.
		assertTrue(listed(complaints).contains("建议增加到景区的公交班次。") && !listed(complaints).contains("漳扎镇"));
		tapItem(main, "新闻爆料");
		Activity tips = App.next(main);
		assertEquals("新闻爆料", title(tips));
		assertTrue(listed(tips).contains("漳扎镇路口积雪较厚，请注意慢行。") && !listed(tips).contains("公交班次"));
		assertEquals("tel:0837-7734110", dial(main, true).getData().toString());
	}

	@Test
	public void hotlineIsDialledOnlyAfterConfirmationAndGrant() {
		Activity main = App.launch(MainActivity.class, null);
		App.tap(main, "投诉");
		tapItem(main, "投诉热线");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认拨打0837-7734110吗？", shadowOf(confirm).getMessage().toString());
		// Cancelling the confirmation starts nothing, neither a call nor a permission request.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.settle();
		assertNull(shadowOf(main).getNextStartedActivity());
		// Denied, the request is answered with -1, no call is started and a toast asks for the
		// permission.
		assertNull(dial(main, false));
		assertEquals("请允许拨号权限后再试", ShadowToast.getTextOfLatestToast());
		// Granted before the tap, no request is made and the call starts straight after the
		// confirmation.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE); // granted: dialled at once
		tapItem(main, "投诉热线");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
		// the 我的 tab's hotline cell asks through its fragment too
		shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
		App.tap(main, "我的");
		assertEquals("tel:0837-7734110", dial(main, true).getData().toString());
	}

	@Test
	public void complainScreenCellsOpenTheColumns() {
		Activity main = App.launch(MainActivity.class, null);
		App.tap(main, "服务");
		((View) App.find(main.getWindow().getDecorView(), "旅游投诉").getParent()).findViewById(R.id.gv_img).performClick();
		Activity complain = App.next(main);
		assertTrue(complain instanceof ComplainActivity);
		assertNotNull(App.find(complain.getWindow().getDecorView(), "电话:0837-7734110"));
		tapItem(complain, "新闻爆料");
		Activity tips = App.next(complain);
		assertTrue(title(tips).equals("新闻爆料") && listed(tips).contains("县城广场锅庄舞视频。"));
		tapItem(complain, "留言投诉");
		assertTrue(listed(App.next(complain)).contains("小区路灯坏了一周"));
	}

	@Test
	public void tipListShowsTipsPicturesVideoFrameAndLoadsMore() {
		// A 16x9 frame filled with one colour is registered for the video URL at time 1, so the
		// thumbnail loader receives this exact bitmap.
		Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
		frame.eraseColor(0xff336699);
		ShadowMediaMetadataRetriever.addFrame("http://www.tvstation.example/vod/bl3.mp4", new HashMap<>(), 1, frame);
		JsonArray all = CmsServer.data().getAsJsonArray("baoliao");
		List<JsonObject> added = new ArrayList<>();
		// Ten copies of the first tip, with ids 900 to 909, are appended to the shared array,
		// filling the first page of column 1 so the original tips move to a second page.
		for (int i = 0; i < 10; i++) { // a second page for column 1
			JsonObject b = all.get(0).getAsJsonObject().deepCopy();
			b.addProperty("id", 900 + i);
			b.addProperty("description", "旧爆料" + i);
			added.add(b);
			all.add(b);
		}
		try {
			Activity tips = openColumn("新闻爆料");
			ListView lv = tips.findViewById(R.id.fragment_lv);
			assertEquals(10, rows(lv).size());
			// The highest copied id, 909 with 旧爆料9, comes first, so the newest tip heads the list.
			assertTrue(rows(lv).get(0), rows(lv).get(0).matches("扎西 \\| .+ \\| 浏览35次 \\| 旧爆料9 \\| 赞"));
			// The last adapter position is the load-more row; its view is built and clicked
			// directly, whether or not it is laid out on screen.
			lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick(); // 点击加载更多
			App.settle();
			List<String> rows = rows(lv);
			int n = rows.size(); // the oldest: tips 5, 3, 1
			assertTrue(rows.get(n - 3), rows.get(n - 3).matches("扎西 \\| .+ \\| 浏览20次 \\| 九寨沟口今晨出现日照金山。 \\| 赞"));
			assertTrue(rows.get(n - 2), rows.get(n - 2).matches("测试用户 \\| .+ \\| 浏览50次 \\| 县城广场锅庄舞视频。 \\| 赞"));
			// Tip 5 has one picture and tip 1 has two; the video tip shows one cell holding its
			// first frame.
			assertEquals(1, grid(lv, n - 3).getAdapter().getCount());
			assertEquals(2, grid(lv, n - 1).getAdapter().getCount());
			GridView video = grid(lv, n - 2); // shows its first frame
			View cell = video.getAdapter().getView(0, null, video);
			ImageView image = cell.findViewById(R.id.item_grida_image_baoliao);
			// The frame is loaded off the main thread, so the test waits for a bitmap drawable.
			App.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
			// sameAs compares pixels, which proves the frame came from the registered video.
			assertTrue(frame.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
			// The video overlay is shown on top of the frame.
			assertEquals(View.VISIBLE, cell.findViewById(R.id.common_load_image_video_bg).getVisibility());
		} finally {
			// Removes the ten copies, so other tests see the original array.
			added.forEach(all::remove);
		}
	}

	@Test
	public void aTipIsDuggOnceOnly() {
		// The entry at index 4 is the tip shown below, and its server-side digg count is read
		// before the taps.
		JsonObject tip = CmsServer.data().getAsJsonArray("baoliao").get(4).getAsJsonObject();
		int digg = tip.get("digg").getAsInt();
		// The row is a fresh view from the adapter, whose click listeners behave as the drawn
		// row's do.
		View good = row(openColumn("新闻爆料"), "九寨沟口今晨出现日照金山。").findViewById(R.id.bottom_good_image);
		good.performClick();
		App.settle();
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		good.performClick();
		App.settle();
		assertEquals("已点过赞啦", ShadowToast.getTextOfLatestToast());
		// Reopening the column builds new views, and the digg is still refused, so the record
		// outlives the views.
		row(openColumn("新闻爆料"), "九寨沟口今晨出现日照金山。").findViewById(R.id.bottom_good_image).performClick(); // remembered
		App.settle();
		assertEquals("已点过赞啦", ShadowToast.getTextOfLatestToast());
		// Two refused taps leave the server count raised by exactly one.
		assertEquals(digg + 1, tip.get("digg").getAsInt());
	}

	@Test
	public void tipPageListsRepliesAndSendsOne() {
		SmartApplication.getInstance().setCurrentUser(TEST);
		Activity tips = openColumn("新闻爆料");
		row(tips, "漳扎镇路口积雪较厚，请注意慢行。").performClick();
		Activity page = App.next(tips);
		assertTrue(page instanceof Baoliao_ItemActivity);
		String screen = App.screen(page);
		// The page starts with its back and reply buttons, then the poster, and its text is
		// followed by the reply count.
		assertTrue(screen, screen.startsWith("返回 | 回复 | 扎西 | ") && screen.contains("漳扎镇路口积雪较厚，请注意慢行。 | 2条回复"));
		List<String> replies = rows(page);
		// A reply to another reply is shown as 回复 with the other user's username.
		assertTrue(replies.toString(), replies.get(0).matches("13800000002 \\| .+ \\| 回复 test:已经清理了。"));
		assertTrue(replies.toString(), replies.get(1).matches("test \\| .+ \\| 感谢提醒！"));
		((EditText) page.findViewById(R.id.comment_edittext)).setText("路已经通了");
		App.tap(page, "发送");
		// Sending is asynchronous, so the test waits until the new reply heads the list.
		App.waitFor(() -> rows(page).get(0).endsWith("路已经通了"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rows(page).get(0).startsWith("test | "));
	}

	@Test
	public void aReplyIsRefusedWhenLoggedOutOrTooShort() {
		// No user is set here, so the page is used while logged out.
		Activity tips = openColumn("新闻爆料");
		row(tips, "县城广场锅庄舞视频。").performClick();
		Activity page = App.next(tips);
		EditText text = page.findViewById(R.id.comment_edittext);
		text.setText("谢谢分享");
		App.tap(page, "发送");
		assertEquals("请先登录再评论", ShadowToast.getTextOfLatestToast());
		assertTrue(App.next(page) instanceof UserLoginActivity);
		SmartApplication.getInstance().setCurrentUser(TEST);
		// A single character is refused, since a reply must have at least two.
		text.setText("好");
		App.tap(page, "发送");
		assertEquals("评论字数不能小于两个字", ShadowToast.getTextOfLatestToast());
		// The page had no replies, and none was added by the refused sends.
		assertEquals(0, rows(page).size());
	}

	@Test
	public void aPostedTipAppearsAtTheTopOfItsColumn() throws Exception {
		SmartApplication.getInstance().setCurrentUser(TEST);
		FragmentActivity tips = (FragmentActivity) openColumn("留言投诉");
		post(tips, R.id.home_button_baoliao, "公园长椅坏了", true);
		assertEquals("爆料成功", ShadowToast.getTextOfLatestToast());
		((ListTalkaboutFragment) tips.getSupportFragmentManager().getFragments().get(0)).onRefresh(); // pulled down
		App.settle();
		// A new post shows 刚刚 as its time and zero views.
		assertTrue(rows(tips).get(0), rows(tips).get(0).matches("测试用户 \\| 刚刚 \\| 浏览0次 \\| 公园长椅坏了 \\| 赞"));
		assertEquals(1, grid(tips.findViewById(R.id.fragment_lv), 0).getAdapter().getCount());
	}

	@Test
	public void aTipIsRefusedWhenLoggedOutOrEmpty() {
		Activity post = App.launch(BaoLiaoActivity.class, null);
		EditText text = post.findViewById(R.id.baoliao_content);
		text.setText("有新鲜事");
		App.tap(post, "提交");
		assertEquals("登录后才能爆料", ShadowToast.getTextOfLatestToast());
		assertTrue(App.next(post) instanceof UserLoginActivity);
		SmartApplication.getInstance().setCurrentUser(TEST);
		// Text made only of spaces counts as empty.
		text.setText("  ");
		App.tap(post, "提交");
		assertEquals("请输入爆料内容", ShadowToast.getTextOfLatestToast());
		// A refused tip leaves the screen open.
		assertFalse(post.isFinishing());
	}

	@Test
	public void interactionActivityShowsAllTipsAndPostsNewsTips() throws Exception {
		SmartApplication.getInstance().setCurrentUser(TEST);
		Activity feed = App.launch(InteractionActivity.class, null); // as MyFragment.startToBaoliao starts it
		assertTrue(listed(feed).contains("建议增加到景区的公交班次。") && listed(feed).contains("九寨沟口今晨出现日照金山。"));
		// Tips posted from the interaction feed land in the 新闻爆料 column.
		post(feed, R.id.handle_button_baoliao, "景区门口新开了停车场", false);
		assertTrue(rows(openColumn("新闻爆料")).get(0).endsWith("景区门口新开了停车场 | 赞"));
		post(feed, R.id.home_button_baoliao, "停车场还有空位", false); // the list's own button
		assertTrue(rows(openColumn("新闻爆料")).get(0).endsWith("停车场还有空位 | 赞"));
	}

	@Test
	public void interactionTabsAndTheVoteTabAskALoggedOutUserToLogIn() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get(); // no screen starts it
		InteractionFragment tabs = new InteractionFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
		App.settle();
		// The three tab titles come first on the screen.
		assertTrue(App.screen(host), App.screen(host).startsWith("新闻爆料 | 留言投诉 | 投票 | "));
		App.tap(host, "投票");
		ListView votes = null;
		// votes stays null when no VoteFragment has been created under the tabs.
		for (Fragment f : tabs.getChildFragmentManager().getFragments())
			if (f instanceof VoteFragment)
				votes = f.getView().findViewById(R.id.fragment_lv);
		// Each row starts with its kind, 投票 or 报名, and the three rows come in this order.
		assertTrue(rows(votes).toString(), rows(votes).toString().matches(
				"\\[投票 \\| 有奖竞猜：九寨沟有多少个海子 \\| .+, 报名 \\| 九寨沟冬季摄影大赛报名 \\| .+, 投票 \\| 最美九寨人评选投票 \\| .+\\]"));
		// tapRow takes a data row index, so 2 is the third row, the 最美九寨人 vote.
		tapRow(votes, 2);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(App.next(host) instanceof UserLoginActivity);
		SmartApplication.getInstance().setCurrentUser(TEST);
		tapRow(votes, 2);
		Activity article = App.next(host);
		assertTrue(article instanceof NewsPlayer);
		// Once logged in, the same row opens its article, id 1027.
		assertEquals(1027, ((News) article.getIntent().getSerializableExtra("send_object")).getId());
	}

	@Test
	public void voteActivityListsItsColumnAndItsBannerOpensAnArticle() {
		Activity votes = App.launch(VoteActivity.class, new Intent().putExtra("send_title", "投票报名").putExtra("send_int", 22));
		assertEquals("投票报名", title(votes));
		// Only the two entries of column 22 are listed; the quiz appears as the banner's first
		// picture instead.
		assertTrue(rows(votes).toString(), rows(votes).toString().matches("\\[报名 \\| 九寨沟冬季摄影大赛报名 \\| .+, 投票 \\| 最美九寨人评选投票 \\| .+\\]"));
		SmartApplication.getInstance().setCurrentUser(TEST);
		View slide = App.find(votes.getWindow().getDecorView(), "有奖竞猜：九寨沟有多少个海子"); // the banner's first picture
		// Climbs from the slide's caption to the view that holds its click listener.
		while (!slide.hasOnClickListeners())
			slide = (View) slide.getParent();
		slide.performClick();
		News news = (News) App.next(votes).getIntent().getSerializableExtra("send_object");
		// The article keeps its vote flag, so the player can offer voting.
		assertTrue(news.getId() == 1032 && news.getIfvote() == 1);
	}

	// ---- helpers ----

	/** The 投诉 tab's cell that opens a tip column; the column's screen. */
	private static Activity openColumn(String cell) {
		// A new MainActivity is launched on each call, so every column opens from the same
		// starting state.
		Activity main = App.launch(MainActivity.class, null);
		App.tap(main, "投诉");
		tapItem(main, cell);
		return App.next(main);
	}

	/** Taps the hotline cell and its 拨打, then grants or denies CALL_PHONE as the user does; the call placed, or null. */
	private static Intent dial(Activity main, boolean grant) {
		tapItem(main, "投诉热线");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		// The permission request shows up as a started activity whose extra lists the permissions
		// asked for.
		Intent ask = shadowOf(main).getNextStartedActivity(); // the system's question, not yet a call
		String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE }, asked);
		if (grant)
			shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// Answers as the system would, 0 for granted and -1 for denied, matching PackageManager's
		// constants.
		shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { grant ? 0 : -1 }));
		App.settle();
		// The call intent when granted, or null when nothing followed.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Taps a 爆料 button, writes the tip (with a picture from the gallery), sends it and waits till it is posted. */
	private static void post(Activity from, int button, String text, boolean picture) throws Exception {
		from.findViewById(button).performClick();
		Activity post = App.next(from);
		((EditText) post.findViewById(R.id.baoliao_content)).setText(text);
		if (picture) {
			// A real 4x4 PNG is written to a temp file, so the picture decodes when it is picked.
			File f = File.createTempFile("tip", ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			App.tap(post, "+ 添加图片");
			// The gallery is started for a result and answered with the file's URI.
			Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		}
		App.tap(post, "提交");
		// The post screen finishing marks the tip as sent.
		App.waitFor(post::isFinishing);
	}

	/** Taps the list or grid row that shows that text. */
	private static void tapItem(Activity a, String text) {
		View v = App.find(a.getWindow().getDecorView(), text);
		assertNotNull("no \"" + text + "\" on " + App.screen(a), v);
		// Unlike a tap by click listener, this always climbs to the list item and clicks it
		// through the AdapterView.
		while (!(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		App.settle();
	}

	private static void tapRow(ListView lv, int i) {
		// Header rows are added, so i counts data rows only; the position is also passed as the
		// id.
		int pos = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		App.settle();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	/** The list row that shows that text, as its adapter draws it. */
	private static View row(Activity a, String text) {
		ListView lv = a.findViewById(R.id.fragment_lv);
		// rows is recomputed on every pass, each time building fresh views from the adapter.
		for (int i = 0; i < rows(lv).size(); i++)
			if (rows(lv).get(i).contains(text))
				return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
		throw new AssertionError("no row \"" + text + "\" in " + rows(lv));
	}

	/** The picture grid of row i, or null when it shows none. */
	private static GridView grid(ListView lv, int i) {
		// The grid is looked up in a freshly built row; a hidden grid gives null.
		GridView g = lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv).findViewById(R.id.talk_gridviwe);
		return g.getVisibility() == View.VISIBLE ? g : null;
	}

	private static String listed(Activity a) {
		return String.join("\n", rows(a));
	}

	private static List<String> rows(Activity a) {
		return rows((ListView) a.findViewById(R.id.fragment_lv));
	}

	/** Each row of a list as its adapter draws it: its shown texts, joined. */
	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		// Header and footer rows are skipped, so only the adapter's data rows are rendered.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			List<String> t = new ArrayList<>();
			texts(lv.getAdapter().getView(i, null, lv), t);
			out.add(String.join(" | ", t));
		}
		return out;
	}

	private static void texts(View v, List<String> out) {
		// Hidden subtrees, both gone and invisible, are skipped, and so are empty texts; what is
		// left is collected depth first, in drawing order.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}

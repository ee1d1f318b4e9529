/*
 * Robolectric tests on a tall screen walk the news side of the app: home columns, the NewsPlayer
 * article page, comments, web pages, search, favourites, pictures and information lists, mostly
 * against server data read through CmsServer. home() launches MainActivity and waits for a known
 * headline. tapRow() taps a text as a finger would, by the innermost clickable ancestor or the row
 * of an AdapterView, and open() then waits until the article title has loaded. Tests that depend
 * on favourites or comments first delete files or add server data, so each sets up the state it
 * reads. Where Robolectric gives no other way in, private framework fields are reached by
 * reflection: the swipe layout's listener, VideoView's URI and the menu drawable's paint.
 */
package com.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.activity.MainActivity;
import com.smart.adapter.HomePageAdapter;
import com.smart.adapter.HomepageAdapter_vod;
import com.smart.common.SmartApplication;
import com.smart.common.SmartContent;
import com.smart.fragment.ShowWapFragment;
import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.R;
import com.smart.model.HomePageItem;
import com.smart.model.User;
import com.smart.player.NewsPlayer;
import com.smart.server.CmsServer;
import com.smart.user.UserLoginActivity;
import com.telrofen.drawable.SmartMenuDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.vov.vitamio.widget.VideoView;

/** Issue 8: home news, the article page, comments, web page, search, favourites, pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: a whole list page is laid out
public class NewsTest {

	@Test
	public void homeShowsColumnsAndOpensArticles() {
		Activity a = home();
		// The column tabs appear in this order on the home screen.
		assertTrue(shows(a, "要闻 | 旅游 | 民生 | 视频 | 微网"));
		assertEquals("九寨沟县开展安全生产大检查", text(open(a, "九寨沟县开展安全生产大检查"), R.id.content_title));
		tapRow(a, "县城污水处理厂提标改造完工"); // connect 1: its web page
		// The web page opens in a new activity, whose WebView loaded the column's URL.
		assertEquals("http://www.tvstation.example/wap/lm.php?lmid=190", url(App.next(a), R.id.wap_webview));
		tapRow(a, "九寨沟县表彰优秀志愿者"); // the banner's first picture
		assertTrue(App.next(a) instanceof NewsPlayer);
		App.tap(a, "微网"); // a column with a jumpurl shows its page
		// The jump URL loads into the tab's own WebView inside MainActivity, without starting an
		// activity.
		assertEquals("http://www.tvstation.example/wap/lm.php?lmid=229", url(a, R.id.showwap_webview));
	}

	@Test
	public void homeListLoadsTheNextPageAfterTheLastIdAndRefreshesToTheFirst() {
		Activity a = home();
		// This older headline is not on the first page.
		assertFalse(shows(a, "九寨沟县召开全县干部大会"));
		App.tap(a, "点击加载更多");
		App.waitFor(() -> shows(a, "九寨沟县召开全县干部大会")); // 1049..1047 after 1050
		String more = App.screen(a);
		App.tap(a, "点击加载更多"); // the end: nothing older
		// A load more with nothing older left changes nothing on screen: no rows added and none
		// repeated.
		assertEquals(more, App.screen(a));
		refresh(a.findViewById(R.id.fragment_rl));
		// After the refresh, only the first page remains.
		App.waitFor(() -> !shows(a, "九寨沟县召开全县干部大会"));
		assertTrue(shows(a, "九寨沟县脱贫成果巩固工作推进"));
	}

	@Test
	public void homeListsOfManyColumnsScrollBothWaysAndRefresh() {
		// A plain Activity hosts the adapters alone, without the app's fragments.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<HomePageItem> columns = new ArrayList<>();
		// 31 columns give more rows than one screen, so selecting the last row and then the first
		// makes rows be laid out again. Each news item has an empty picture list, which the
		// adapters must handle.
		for (int i = 0; i < 31; i++) // each with a news without pictures
			columns.add(new Gson().fromJson("{'id':" + i + ",'name':'栏目','listdata':[{'aid':1,'title':'无图新闻','pic':[]}]}", HomePageItem.class));
		ListView list = new ListView(a);
		a.setContentView(list);
		// Both adapters get the same column list and must pass the same check.
		for (BaseAdapter adapter : new BaseAdapter[] { new HomepageAdapter_vod(a, columns), new HomePageAdapter(a, columns) }) {
			list.setAdapter(adapter);
			App.settle();
			list.setSelection(adapter.getCount() - 1); // to the end and back
			App.settle();
			list.setSelection(0);
			App.settle();
			assertTrue(App.texts(list.getChildAt(1)).contains("无图新闻"));
		}
		// The adapter reads the column list it was given, so clearing it and notifying shows the
		// refresh.
		columns.get(0).getListdata().clear(); // refreshed: the first column has no news now
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		App.settle();
		// The first row must not keep the old news after its column emptied.
		assertFalse(App.texts(list.getChildAt(0)).contains("无图新闻"));
	}

	@Test
	public void aWebTabRebuiltByTheSystemLoadsItsPageAgain() {
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		c.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, ShowWapFragment.createFragment("http://www.tvstation.example/wap/lm.php?lmid=229")).commitNow();
		// recreate() destroys and rebuilds the activity and its fragment as the system does. The
		// rebuilt WebView must load the same page.
		c.recreate();
		assertEquals("http://www.tvstation.example/wap/lm.php?lmid=229", url(c.get(), R.id.showwap_webview));
	}

	@Test
	public void articlePlaysItsVideoAndKeepsTheFontSize() throws Exception {
		Activity a = home();
		Activity p = open(a, "九寨沟县举办冬季运动会");
		// The date is formatted here in the default time zone, as the page does, so the check
		// holds in any time zone.
		assertTrue(shows(p, "九寨沟县举办冬季运动会 | " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1795367200 * 1000L))));
		assertEquals("http://www.tv-portal.example/wap/showcontent.php?aid=1051", url(p, R.id.newsplayer_webview));
		p.findViewById(R.id.mp_control_mask).performClick(); // the play button over the picture
		// A second passes on the clock before playback is checked.
		App.advance(1000);
		VideoView video = p.findViewById(R.id.mp_videoview);
		// VideoView keeps its URI in a private field, read by reflection to see which file plays.
		Field uri = VideoView.class.getDeclaredField("mUri");
		uri.setAccessible(true);
		assertTrue(video.isPlaying());
		assertEquals("http://www.tvstation.example/vod/v228.mp4", String.valueOf(uri.get(video)));

		more(p, "字体");
		assertTrue(popup(p).isShowing());
		SeekBar slider = popup(p).getContentView().findViewById(R.id.typeface_slide);
		// One step right on the slider raises the page text size to LARGER.
		slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(WebSettings.TextSize.LARGER, webView(p).getSettings().getTextSize());
		p.finish();
		Activity next = open(a, "九寨沟县新增两所幼儿园");
		// The size survives finishing the page, so another article opens with it.
		assertEquals(WebSettings.TextSize.LARGER, webView(next).getSettings().getTextSize());
		more(next, "评论");
		// The more popup's "评论" item opens the comment screen, whose title is the article's title
		// prefixed with 评论.
		assertEquals("评论:九寨沟县新增两所幼儿园", text(App.next(next), R.id.title));
	}

	@Test
	@Config(qualifiers = "+xxhdpi")
	public void articleMenuIconDrawsTwoDpLinesOnADenseScreen() throws Exception {
		Activity p = open(home(), "九寨沟县开展安全生产大检查");
		// linePaint is private to SmartMenuDrawable, so it is read by reflection.
		Field paint = SmartMenuDrawable.class.getDeclaredField("linePaint");
		paint.setAccessible(true);
		Drawable icon = ((ImageView) p.findViewById(R.id.menu)).getDrawable();
		assertEquals(6f, ((Paint) paint.get(icon)).getStrokeWidth(), 0f); // 2 dp at density 3
	}

	@Test
	public void commentBoxNeedsLoginAndTwoCharacters() {
		Activity p = open(home(), "九寨沟县冬季就业招聘会举行");
		// The comment bar opens a popup with an input and a send button.
		p.findViewById(R.id.newsplayer_click).performClick();
		PopupWindow box = popup(p);
		assertTrue(box.isShowing());
		TextView input = box.getContentView().findViewById(R.id.input_newsplayer);
		// Each run clicks the current "发送" view in the popup.
		Runnable send = () -> App.find(box.getContentView(), "发送").performClick();
		send.run();
		assertEquals("请先登录再评论", ShadowToast.getTextOfLatestToast());
		// Sending without a user also starts the login screen.
		assertTrue(App.next(p) instanceof UserLoginActivity);
		login("1");
		// An empty comment and a one-character comment are both refused before any request.
		for (String refused : new String[] { "", "好" }) {
			input.setText(refused);
			send.run();
			assertEquals("评论字数不能小于两个字", ShadowToast.getTextOfLatestToast());
		}
		input.setText("招聘会办得好");
		login("999"); // a user the server does not know
		send.run();
		// The server refuses a uid it does not know.
		App.waitFor(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		login("1");
		send.run();
		App.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful comment clears the input.
		assertEquals("", input.getText().toString());
	}

	@Test
	public void collectThenUncollect() {
		// A collected video is kept as a file named after the article id. It is deleted first, so
		// the page starts uncollected.
		File file = new File(SmartContent.COLLEC_VIDEO_PATH, "type_video1051");
		file.delete();
		Activity a = home();
		Activity p = open(a, "九寨沟县举办冬季运动会");
		p.findViewById(R.id.newsplayer_collection).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The toast can come before the file is written, so the test waits for the file.
		App.waitFor(file::exists);
		p.finish();
		p = open(a, "九寨沟县举办冬季运动会");
		// The reopened page reads the file and shows the button selected.
		assertTrue(p.findViewById(R.id.newsplayer_collection).isSelected());
		p.findViewById(R.id.newsplayer_collection).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(p.findViewById(R.id.newsplayer_collection).isSelected());
		// Uncollecting deletes the file at once.
		assertFalse(file.exists());
	}

	@Test
	public void commentListShowsTheCountPagesAndSends() {
		Activity a = home();
		int count = 0;
		synchronized (CmsServer.class) {
			JsonArray all = CmsServer.data().getAsJsonArray("comments");
			// Eleven comments on article 1053 are added, with ids continuing from the list size.
			// count then includes any comments on 1053 already in the data, since the page shows
			// all of them.
			for (int k = 1; k <= 11; k++)
				all.add(new Gson().fromJson("{'id':" + (100000 + all.size()) + ",'aid':'1053','uid':'1','content':'第" + k + "条评论','posttime':1795400000}", JsonObject.class));
			for (int k = 0; k < all.size(); k++)
				count += all.get(k).getAsJsonObject().get("aid").getAsString().equals("1053") ? 1 : 0;
		}
		Activity p = open(a, "九寨沟景区获评智慧景区");
		App.waitFor(() -> p.findViewById(R.id.newplayer_click_count).isShown());
		// The count shown equals every comment the server has for the article.
		assertEquals(String.valueOf(count), text(p, R.id.newplayer_click_count));
		p.findViewById(R.id.newsplayer_ding).performClick();
		Activity c = App.next(p);
		App.waitFor(() -> shows(c, "评论:九寨沟景区获评智慧景区") && shows(c, "第11条评论"));
		// The first page shows the newest added comment but not the oldest, which needs the next
		// page.
		assertFalse(shows(c, "第1条评论"));
		App.tap(c, "点击加载更多"); // the page after the last comment's id
		App.waitFor(() -> shows(c, "第1条评论"));
		login("1");
		((TextView) c.findViewById(R.id.comment_edittext)).setText("景区越来越好");
		App.tap(c, "发送");
		App.waitFor(() -> shows(c, "景区越来越好"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webPageShowsTitleProgressGoesBackAndDials() {
		Activity a = home();
		tapRow(a, "县城污水处理厂提标改造完工");
		Activity w = App.next(a);
		// The web page's title bar shows the tapped row's title.
		assertEquals("县城污水处理厂提标改造完工", text(w, R.id.title));
		WebView web = webView(w);
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl()); // the page loaded
		// Progress reported through the chrome client reaches the progress bar.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(60, ((ProgressBar) w.findViewById(R.id.wap_progress)).getProgress());
		// A link inside the page loads in the same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.tvstation.example/wap/showcontent.php?aid=1033");
		assertEquals("http://www.tvstation.example/wap/showcontent.php?aid=1033", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		// A tel link starts ACTION_CALL with that number instead of loading it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0837-7734110");
		Intent call = shadowOf(w).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0837-7734110", call.getAction() + " " + call.getDataString());
		w.onBackPressed(); // back in the page's history first
		assertEquals("http://www.tvstation.example/wap/lm.php?lmid=190", web.getUrl());
		assertFalse(w.isFinishing());
		// With the page history used up, back finishes the activity.
		w.onBackPressed();
		assertTrue(w.isFinishing());
	}

	@Test
	public void searchListsPagesAndOpensResults() {
		Activity s = search("九寨沟县");
		App.waitFor(() -> shows(s, "九寨沟县表彰优秀志愿者"));
		// This result is only on the second page.
		assertFalse(shows(s, "九寨沟县召开经济工作会议"));
		App.tap(s, "点击加载更多");
		App.waitFor(() -> shows(s, "九寨沟县召开经济工作会议"));
		assertEquals("九寨沟县脱贫成果巩固工作推进", text(open(s, "九寨沟县脱贫成果巩固工作推进"), R.id.content_title));
		((TextView) s.findViewById(R.id.etSearch)).setText("投票"); // a new search after a load more: its first page alone
		App.tap(s, "搜索");
		App.waitFor(() -> shows(s, "最美九寨人评选投票"));
		// A new search replaces the list and does not append to it.
		assertFalse(shows(s, "九寨沟县表彰优秀志愿者"));
		((TextView) s.findViewById(R.id.etSearch)).setText("无此内容");
		App.tap(s, "搜索");
		App.waitFor(() -> "无相关信息...".equals(ShadowToast.getTextOfLatestToast()));
		// A search with no results empties the list and shows a toast.
		assertFalse(shows(s, "最美九寨人评选投票"));
	}

	@Test
	public void searchRefusesAnEmptyKeywordAndAVoteNeedsLogin() {
		Activity s = search("");
		// An empty keyword is refused with a toast.
		assertEquals("请输入搜索信息...", ShadowToast.getTextOfLatestToast());
		((TextView) s.findViewById(R.id.etSearch)).setText("投票");
		App.tap(s, "搜索");
		App.waitFor(() -> shows(s, "最美九寨人评选投票"));
		tapRow(s, "最美九寨人评选投票");
		// Opening a vote needs a user, so the login screen starts.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(App.next(s) instanceof UserLoginActivity);
	}

	@Test
	public void favouritesListOpenSelectAllAndDelete() {
		// Collected news are files named after the article id. Both are deleted first.
		File file = new File(SmartContent.COLLEC_NEWS_PATH, "type_news1055"), other = new File(SmartContent.COLLEC_NEWS_PATH, "type_news1052");
		file.delete();
		other.delete();
		Activity a = home();
		more(open(a, "九寨沟县开展安全生产大检查"), "收藏"); // the more popup's collect item
		more(open(a, "九寨沟县新增两所幼儿园"), "收藏");
		// Both favourite files are written before the favourites list is opened.
		App.waitFor(() -> file.exists() && other.exists());
		App.tap(a, "我的");
		// tapRow also works on the grid, since the grid is an AdapterView.
		tapRow(a, "我的收藏");
		Activity f = App.next(a);
		App.waitFor(() -> shows(f, "九寨沟县开展安全生产大检查") && shows(f, "九寨沟县新增两所幼儿园"));
		assertEquals("九寨沟县开展安全生产大检查", text(open(f, "九寨沟县开展安全生产大检查"), R.id.content_title));
		View row = App.find(f.getWindow().getDecorView(), "九寨沟县开展安全生产大检查");
		// Climbs from the text to the row that is a direct child of the list.
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		View first = list.getChildAt(0);
		first.performLongClick(); // selecting: the remove bar shows
		first.performClick(); // ticked
		list.getAdapter().getView(0, first, list); // the row shown again, as scrolling back to it does: still ticked
		first.performClick(); // so unticked
		// Ticking and unticking the same row leaves nothing selected.
		assertTrue(shows(f, "已选择0项"));
		first.performClick(); // ticked, then removed
		App.tap(f, "完成");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one of the two files is removed. Which one depends on the row order, so either
		// is accepted.
		assertTrue(file.exists() != other.exists());
		assertFalse(((Checkable) list.getChildAt(0).findViewById(R.id.collection_item_check)).isChecked()); // the one left moved up, not ticked
		App.tap(f, "全选");
		// After 全选, the button reads 反选.
		assertTrue(shows(f, "反选"));
		App.tap(f, "完成");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.waitFor(() -> shows(f, "暂无收藏"));
		// Removing all shows the empty message and deletes both files.
		assertFalse(file.exists() || other.exists());
	}

	@Test
	public void picturesSwipeCountAndTapHidesTheTitle() {
		NewsPlayer p = (NewsPlayer) open(home(), "九寨沟县开展安全生产大检查");
		String[] pics = { "http://www.tvstation.example/uploads/p1.png", "http://www.tvstation.example/uploads/p2.png",
				"http://www.tvstation.example/uploads/p3.png" };
		((NewsPlayer.JSInterface) shadowOf(webView(p)).getJavascriptInterface("imagelistner")).openImage(pics, 1); // a picture tapped in the page
		App.settle();
		Activity s = App.next(p);
		// The picture at index 1 of three is shown as 2/3, counting from one.
		assertEquals("2/3", text(s, R.id.picture_status));
		// A leftward swipe from x 300 to 50 moves to the next picture.
		finger(s.findViewById(R.id.picture_content), 300, 50);
		assertEquals("3/3", text(s, R.id.picture_status));
		// Equal start and end make a tap, which hides the title.
		finger(s.findViewById(R.id.picture_content), 100, 100);
		assertFalse(s.findViewById(R.id.picture_title).isShown());
	}

	@Test
	public void informationShowsColumnsNewsAndPictureSets() {
		Activity a = home();
		App.tap(a, "乡镇");
		App.waitFor(() -> shows(a, "永乐镇"));
		tapRow(a, "永乐镇");
		Activity town = App.next(a); // new_infor: the column's news
		App.waitFor(() -> shows(town, "永乐镇 | 永乐镇特色农产品上市"));

		// The kind "news" with id 20 shows its sub-column tabs and their news.
		Activity news = App.launch(InformationActivity.class, information("news", 20, "九寨新闻"));
		App.waitFor(() -> shows(news, "县内新闻 | 州内新闻") && shows(news, "县医院开展义诊活动"));

		Activity pic = App.launch(InformationActivity.class, information("pic", 0, "图片"));
		App.waitFor(() -> shows(pic, "长海雪景"));
		tapRow(pic, "长海雪景");
		Activity set = App.next(pic); // VodImageContent: the photo set
		App.waitFor(() -> shows(set, "长海雪景 | 1/3"));
		// A leftward swipe moves the photo set to its second picture.
		finger(set.findViewById(R.id.vod_image_content), 300, 50);
		assertEquals("2/3", text(set, R.id.vod_image_count));
	}

	// ---- helpers ----

	private static Activity home() {
		Activity a = App.launch(MainActivity.class, null);
		// Waiting for a first-page headline ensures the home data has loaded before the test goes
		// on.
		App.waitFor(() -> shows(a, "九寨沟县举办冬季运动会"));
		return a;
	}

	private static Activity search(String keyword) {
		Activity a = home();
		// The home screen's search button opens the search screen. The keyword is typed and
		// searched at once, even when empty.
		App.tap(a, "搜索");
		Activity s = App.next(a);
		((TextView) s.findViewById(R.id.etSearch)).setText(keyword);
		App.tap(s, "搜索");
		return s;
	}

	private static boolean shows(Activity a, String text) {
		// The check is a plain substring test on the text App.screen gives for the activity.
		return App.screen(a).contains(text);
	}

	/** Taps a list row (or banner picture) showing that text as a finger does: the innermost clickable view takes it. */
	private static void tapRow(Activity a, String text) {
		View v = App.find(a.getWindow().getDecorView(), text);
		if (v == null)
			throw new AssertionError("no \"" + text + "\" on " + App.screen(a));
		// Stops at the first ancestor with a click listener or the first that is a direct child of
		// an AdapterView, whichever comes first.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			// An item click passes the row's real position and the adapter's id for it.
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		}
		App.settle();
	}

	/** Taps the row of an article and returns its loaded article page. */
	private static Activity open(Activity from, String title) {
		tapRow(from, title);
		Activity p = App.next(from);
		// The article page fills its title only once its content has loaded.
		App.waitFor(() -> text(p, R.id.content_title).length() > 0);
		return p;
	}

	/** The "more" button, then an item of its popup. */
	private static void more(Activity p, String item) {
		p.findViewById(R.id.menu).performClick();
		// The popup item is found by its text and clicked.
		App.find(popup(p).getContentView(), item).performClick();
		App.settle();
	}

	private static PopupWindow popup(Activity a) {
		// Only the latest popup shown in the application is returned, so it must be the one just
		// opened.
		return shadowOf(a.getApplication()).getLatestPopupWindow();
	}

	/** The end of a pull: Robolectric ends no view animation, so the layout's listener is called as the pull's end does. */
	private static void refresh(View layout) {
		try {
			// The listener field is private. A renamed field makes the test fail with an
			// AssertionError.
			Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
			f.setAccessible(true);
			((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger drawn across a view from x0 to x1 (a tap when they are equal), then the clock past a double tap. */
	private static void finger(View v, float x0, float x1) {
		// All events share down time t. Five moves 10 ms apart each cover a fifth of the way, so
		// 300 to 50 passes 250, 200, 150, 100, 50.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
		for (int k = 1; k <= 5; k++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 5, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, 200, 0));
		App.advance(1000);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static WebView webView(Activity a) {
		// The article page and the web page use different WebView ids.
		return a.findViewById(a instanceof NewsPlayer ? R.id.newsplayer_webview : R.id.wap_webview);
	}

	private static String url(Activity a, int id) {
		// Returns the last URL loaded, whatever the page's history holds.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	private static void login(String uid) {
		// Only uid and username are set, and the uid decides whether the server accepts the user.
		SmartApplication.getInstance().setCurrentUser(new Gson().fromJson("{'uid':'" + uid + "','username':'test'}", User.class));
	}

	private static Intent information(String kind, int id, String title) {
		// The screen chooses its kind, column id and title from these three extras.
		return new Intent().putExtra("send_string", kind).putExtra("send_int", id).putExtra("send_title", title);
	}
}

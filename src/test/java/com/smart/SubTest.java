/*
 * Drives SubActivity with each section type it accepts, and hosts several fragments alone in a
 * plain FragmentActivity, then checks the texts shown and the intent each tap starts. sub packs
 * the type, title and id into the launch intent, while host adds a fragment under
 * android.R.id.content and settles. assertShows waits for texts on the decor view, press and more
 * tap a view, and started pops the next started intent from the Robolectric shadow and checks its
 * class. Each started call consumes one intent, so taps and started calls must alternate in that
 * order. The ticker test edits the shared CmsServer data under its class lock and puts the values
 * back in a finally.
 */
package com.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.smart.activity.RadioPlayer_new;
import com.smart.activity.ShowWapActivity;
import com.smart.activity.VoteActivity;
import com.smart.activity.ZT_showActivity;
import com.smart.fragment.HomePageFragment;
import com.smart.fragment.InformationFragment;
import com.smart.fragment.ListInformationFragmnet_new;
import com.smart.fragment.LunYingFragment;
import com.smart.fragment.TianFuFragment;
import com.smart.fragment.sub.ListRadioFragment;
import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.ListClientActivity;
import com.smart.jiuzhaigou.R;
import com.smart.jiuzhaigou.SubActivity;
import com.smart.jiuzhaigou.WBShareActivity;
import com.smart.model.Live;
import com.smart.model.News;
import com.smart.player.NewsPlayer;
import com.smart.server.CmsServer;
import com.smart.water.QueryInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The sections and screens that no code of the app starts, started as their code expects. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubTest {

	@Test
	public void zhengWuShowsBannerAndSubColumns() {
		// The type string picks the section's layout, and sub also uses it as the title; id 0 goes
		// out as send_int.
		Activity a = sub("政务通", 0);
		assertShows(a, "政务通", "解读：新农合缴费标准调整");
		ListView list = a.findViewById(R.id.fragment_lv);
		// getCount includes header and footer views, so only the data rows are counted here, which
		// are the three sub columns.
		assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The position passed counts header rows, as ListView positions do; the column at that
		// position opens InformationActivity with id 16 in new_infor mode.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent i = started(a, InformationActivity.class);
		assertEquals(16, i.getIntExtra("send_int", 0));
		assertEquals("new_infor", i.getStringExtra("send_string"));
		press(a, "解读：新农合缴费标准调整");
		// The article opened is identified by the id of the News carried in send_object.
		assertEquals(1010, news(started(a, NewsPlayer.class)).getId());
	}

	@Test
	public void zaiXiangZhenShowsTheTownships() {
		assertShows(sub("在乡镇", 0), "在乡镇", "永乐镇", "保华乡");
	}

	@Test
	public void huoDongOpensTheSubjectOfAnActivity() {
		Activity a = sub("活动版", 0);
		assertShows(a, "活动版", "冬游九寨专题活动", "冰瀑节图文直播", "最美乡镇网络投票");
		press(a, "冬游九寨专题活动");
		// The subject screen is taken as a live activity rather than an intent, so its own list
		// can be checked and tapped.
		Activity zt = App.next(a);
		assertTrue(zt instanceof ZT_showActivity);
		assertShows(zt, "冬游九寨", "九寨沟景区智慧旅游上线", "九寨沟诺日朗瀑布冰挂初现"); // subject 1, the jumpurl of 1031
		press(zt, "冬游九寨沟攻略");
		assertEquals(1007, news(started(zt, NewsPlayer.class)).getId());
	}

	@Test
	public void huoDongOpensEachTypeItsWay() {
		Activity a = sub("活动版", 0);
		press(a, "最美乡镇网络投票"); // type 1
		Intent i = started(a, ShowWapActivity.class);
		// A type 1 entry opens a web page, with the URL in send_string and the page title in
		// send_title.
		assertEquals("http://www.tvstation.example/wap/showcontentatc.php?aid=1029", i.getStringExtra("send_string"));
		assertEquals("外链投票", i.getStringExtra("send_title"));
		press(a, "冰瀑节图文直播"); // type 2
		assertEquals("图文直播", started(a, ShowWapActivity.class).getStringExtra("send_title"));
		press(a, "有奖竞猜：九寨沟有多少个海子"); // no type
		// An entry with no type falls back to the article player.
		assertEquals(1032, news(started(a, NewsPlayer.class)).getId());
	}

	@Test
	public void bianMingShowsTheNoticeTickerAndTheLinks() {
		Activity a = sub("便民区", 0);
		assertShows(a, "便民区", "景区临时交通管制通知", "天气预报", "公交查询", "景区门票", "便民热线");
		press(a, "公交查询");
		Intent i = started(a, ShowWapActivity.class);
		// A link cell opens its URL, with its own label as the page title.
		assertEquals("http://www.tvstation.example/wap/bm.php?id=1023", i.getStringExtra("send_string"));
		assertEquals("公交查询", i.getStringExtra("send_title"));
	}

	@Test
	public void bianMingTickerOpensTheNoticeShown() {
		Activity a = sub("便民区", 0);
		// The TextView showing the first notice is the ticker; it is kept and re-read after later
		// notices replace its text.
		TextView ticker = App.find(a.getWindow().getDecorView(), "景区临时交通管制通知");
		// The ticker is drawn in the title_EmergencyView colour, looked up from resources so the
		// check follows the theme's value.
		assertEquals(a.getResources().getColor(R.color.title_EmergencyView), ticker.getCurrentTextColor());
		ticker.performClick(); // a notice with a link: its page
		assertEquals("http://www.tvstation.example/wap/showcontent.php?aid=1046",
				started(a, ShowWapActivity.class).getStringExtra("send_string"));
		// Polls until the ticker has moved on to the second notice, 1026, which has no link.
		App.waitFor(() -> "道路结冰预警：请注意出行安全".contentEquals(ticker.getText()));
		ticker.performClick(); // a notice without: the article
		assertEquals(1026, news(started(a, NewsPlayer.class)).getId());

		// its view taken away, as a pager does with a page, the ticker rests; back, it scrolls the notices it loads
		FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
		// The fragment under sub_frag holds the ticker; detach destroys its view but keeps the
		// fragment instance, as a pager does with an off-screen page.
		Fragment f = fm.findFragmentById(R.id.sub_frag);
		fm.beginTransaction().detach(f).commitNow();
		// The scroll offset is sampled before and after one simulated second; if it is unchanged,
		// the ticker has stopped.
		int x = ticker.getScrollX();
		App.advance(1000);
		assertEquals(x, ticker.getScrollX());
		JsonObject ice = null, park = null; // one notice left, the second shown: the first of the new list shows
		// Keeps references to the live entries with ids 1026 and 1046; each ternary keeps an
		// earlier match when the current id differs.
		for (JsonElement n : CmsServer.data().getAsJsonArray("news")) {
			int id = n.getAsJsonObject().get("id").getAsInt();
			ice = id == 1026 ? n.getAsJsonObject() : ice;
			park = id == 1046 ? n.getAsJsonObject() : park;
		}
		// Setting lmid 0 moves 1026 out of its column, so one notice is left, and the new title
		// makes the reload visible on screen.
		synchronized (CmsServer.class) {
			ice.addProperty("lmid", 0);
			park.addProperty("title", "景区交通管制已解除");
		}
		// The finally restores the shared data even when an assertion fails, since later tests
		// read the same CmsServer data.
		try {
			// Reattaching rebuilds the view, which loads the notices again.
			fm.beginTransaction().attach(f).commitNow();
			App.waitFor(() -> "景区交通管制已解除".contentEquals(ticker.getText()));
			x = ticker.getScrollX();
			App.advance(1000);
			// A changed offset after one second means the ticker is scrolling again.
			assertTrue(x != ticker.getScrollX());
		} finally {
			synchronized (CmsServer.class) {
				// Puts back the values before the edit, column 147 and the original title.
				ice.addProperty("lmid", 147);
				park.addProperty("title", "景区临时交通管制通知");
			}
		}
	}

	@Test
	public void singleShowsBannerColumnGridAndList() {
		// The single type takes id 21, and sub gives it the fixed title 旅游资讯.
		Activity a = sub("single", 21);
		assertShows(a, "旅游资讯", "景区动态", "旅游攻略", "九寨沟周边美食推荐", "冬游九寨沟攻略");
		press(a, "旅游攻略");
		Intent i = started(a, InformationActivity.class);
		// The tapped column's id, 135, is passed on with the new_infor mode.
		assertEquals(135, i.getIntExtra("send_int", 0));
		assertEquals("new_infor", i.getStringExtra("send_string"));
		press(a, "冬游九寨沟攻略");
		assertEquals(1007, news(started(a, NewsPlayer.class)).getId());
	}

	@Test
	public void homePageFragmentShowsSlidesAndSections() {
		// Hosted directly, since host is the only way these tests build the fragment.
		Activity a = host(new HomePageFragment());
		assertShows(a, "九寨沟迎来今冬第一场雪", "县医院开展义诊活动", "冬游九寨沟攻略");
		press(a, "县医院开展义诊活动");
		assertEquals(1033, news(started(a, NewsPlayer.class)).getId());
	}

	@Test
	public void informationFragmentMoreOpensTheSectionByType() {
		Activity a = host(new InformationFragment());
		assertShows(a, "九寨沟迎来今冬第一场雪", "九寨新闻", "旅游资讯", "投票报名", "最美九寨人评选投票");
		// The 九寨新闻 section opens InformationActivity in news mode with id 20, while 投票报名 opens
		// VoteActivity with 22, so the section decides the screen.
		more(a, "九寨新闻");
		Intent i = started(a, InformationActivity.class);
		assertEquals("news", i.getStringExtra("send_string"));
		assertEquals(20, i.getIntExtra("send_int", 0));
		more(a, "投票报名");
		assertEquals(22, started(a, VoteActivity.class).getIntExtra("send_int", 0));
	}

	@Test
	public void listInformationFragmnetNewShowsSlidesAndList() {
		Activity a = host(ListInformationFragmnet_new.createFragment(21));
		assertShows(a, "九寨沟周边美食推荐", "冬游九寨沟攻略");
		press(a, "冬游九寨沟攻略");
		assertEquals(1007, news(started(a, NewsPlayer.class)).getId());
	}

	@Test
	public void lunYingShowsSlidesAndGrid() {
		Activity a = host(new LunYingFragment());
		assertShows(a, "九寨风光（一）", "九寨风光（三）", "阅读量:25");
		press(a, "阅读量:25"); // the grid tile of 九寨风光（一）
		assertEquals(1016, news(started(a, NewsPlayer.class)).getId());
	}

	@Test
	public void tianFuShowsSlidesAndColumns() {
		// The argument 13 is the parent column; the row at position 1 then opens column 14.
		Activity a = host(TianFuFragment.createFragment(13));
		assertShows(a, "解读：新农合缴费标准调整");
		ListView list = a.findViewById(R.id.fragment_lv);
		assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(14, started(a, InformationActivity.class).getIntExtra("send_int", 0));
	}

	@Test
	public void listRadioFragmentListsChannels() {
		Activity a = host(new ListRadioFragment());
		assertShows(a, "九寨之声", "阿坝交通广播直播", "FM 101.624小时直播", "293");
		press(a, "阿坝交通广播");
		Intent i = started(a, RadioPlayer_new.class);
		// send_object is a serializable List of Live; only the tapped channel, id 192, is in it.
		List<?> channels = (List<?>) i.getSerializableExtra("send_object");
		assertEquals(1, channels.size());
		assertEquals(192, ((Live) channels.get(0)).getId());
	}

	@Test
	public void otherScreensOpen() {
		// WBShareActivity is only required to launch without throwing.
		App.launch(WBShareActivity.class, null);
		assertShows(App.launch(ListClientActivity.class, null), "返回");
		assertShows(App.launch(QueryInfoActivity.class, null), "应缴水费查询");
	}

	// ---- helpers ----

	private static Activity sub(String type, int id) {
		// Only the single type gets a fixed title; every other type is its own title.
		Intent i = new Intent().putExtra("send_string", type).putExtra("send_title", type.equals("single") ? "旅游资讯" : type)
				.putExtra("send_int", id);
		return App.launch(SubActivity.class, i);
	}

	/** Hosts a fragment as a screen would. */
	private static Activity host(Fragment f) {
		// ServerStandIn.start is called before the host is built, since host does not go through
		// App.launch.
		ServerStandIn.start();
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment at once, so its views exist before settle runs the queued
		// work.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		App.settle();
		return a;
	}

	private static void assertShows(Activity a, String... texts) {
		try {
			// containsAll ignores order and duplicates; the texts only need to appear somewhere on
			// screen before waitFor gives up.
			App.waitFor(() -> App.texts(a.getWindow().getDecorView()).containsAll(List.of(texts)));
		} catch (AssertionError e) {
			// Rethrown with the expected texts and a dump of the screen, so a failure shows what
			// was actually drawn.
			throw new AssertionError(List.of(texts) + " not all on " + App.screen(a));
		}
	}

	/** Taps the text's row or tile: its nearest clickable view, else its item of the list or grid. */
	private static void press(Activity a, String text) {
		View v = App.find(a.getWindow().getDecorView(), text);
		if (v == null)
			throw new AssertionError("no \"" + text + "\" on " + App.screen(a));
		// Climbs from the text's view until it reaches a view with a click listener, or a direct
		// child of a list or grid.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		if (v.hasOnClickListeners())
			v.performClick();
		else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			// getPositionForView gives the adapter position, which already counts header rows, and
			// the item id comes from the adapter.
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		}
		// Settles so the tap's queued work runs before the caller reads the started intent.
		App.settle();
	}

	/** Taps the "more" of the section titled so. */
	private static void more(Activity a, String section) {
		View v = App.find(a.getWindow().getDecorView(), section);
		// The section's row is the ancestor directly under the ListView; its own more button is
		// searched only inside that row.
		while (!(v.getParent() instanceof ListView))
			v = (View) v.getParent();
		v.findViewById(R.id.second_part_more).performClick();
	}

	private static Intent started(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// A missing intent is compared as null, so the check fails with the expected class name
		// instead of a NullPointerException.
		assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	private static News news(Intent i) {
		return (News) i.getSerializableExtra("send_object");
	}
}

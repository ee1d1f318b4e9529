/*
 * Checks the app's start path: the splash screen, the first-start guide, the image download and
 * the timing, then the main screen's tabs and back-key exit. Every start test launches
 * SplashActivity and reads the screen it hands over to. The guide shows only while no version code
 * has been saved, which is the case unless a test saves one itself.
 */
package com.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.smart.activity.MainActivity;
import com.smart.activity.SeachActivity;
import com.smart.activity.SplashActivity;
import com.smart.activity.WelcomeActivity;
import com.smart.common.SmartApplication;
import com.smart.common.SmartContent;
import com.smart.helpers.PreferencesHelper;
import com.smart.jiuzhaigou.R;
import com.smart.service.DownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Waits for the splash to finish on its own, then returns the screen it started.
	 */
	private static Activity splashThenNext() {
		Activity splash = App.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		App.waitFor(splash::isFinishing);
		return App.next(splash);
	}

	@Test
	public void firstStartShowsTheGuideWhoseLastPageOpensTheMainScreen() {
		Activity guide = splashThenNext();
		assertTrue(guide instanceof WelcomeActivity);
		View pages = guide.findViewById(R.id.welcome_images);
		// Equal start and end points make a tap, not a swipe.
		App.swipe(pages, 200, 200); // a tap on the first page goes nowhere
		assertNull(shadowOf(guide).getNextStartedActivity());
		// Two swipes from 300 to 100 reach the last page, where the same tap opens the main
		// screen.
		App.swipe(pages, 300, 100);
		App.swipe(pages, 300, 100);
		App.swipe(pages, 200, 200);
		assertTrue(App.next(guide) instanceof MainActivity);
	}

	@Test
	public void laterStartGoesStraightToTheMainScreen() {
		// Saving the running version code marks the guide as seen, so the splash skips it.
		PreferencesHelper.getInstance().saveVersionCode(SmartApplication.getInstance().getVersionCode());
		assertTrue(splashThenNext() instanceof MainActivity);
	}

	@Test
	public void startImagesAreFetchedThenShownOneSecondEach() {
		// Deleting the cached images makes the splash fetch them again.
		for (String n : new String[] { "1.JPEG", "2.JPEG" })
			new File(SmartContent.START_PATH, n).delete();
		Activity splash = App.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// Robolectric records the started service but does not run it, so the test builds it and
		// calls onStartCommand itself, with flags 0 and start id 1.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
		// Both files must be non-empty before the second launch, which then has images to show.
		App.waitFor(() -> new File(SmartContent.START_PATH, "1.JPEG").length() > 0
				&& new File(SmartContent.START_PATH, "2.JPEG").length() > 0);
		App.waitFor(splash::isFinishing);

		long begin = SystemClock.uptimeMillis();
		splash = App.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		App.waitFor(splash::isFinishing);
		// a second before the images, one second each, a second after
		assertTrue(SystemClock.uptimeMillis() - begin >= 4000);
	}

	@Test
	public void withoutNetworkTheSplashGoesOnAfterOneSecond() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so no download is started.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = App.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// At 900 ms the splash is still up. It finishes at 1000 ms, and nothing has saved a
		// version code, so the guide follows.
		App.advance(900);
		assertFalse(splash.isFinishing());
		App.advance(100);
		assertTrue(splash.isFinishing());
		assertTrue(App.next(splash) instanceof WelcomeActivity);
	}

	@Test
	public void mainScreenTabsTitleButtonsAndBackTwice() {
		MainActivity main = App.launch(MainActivity.class, null);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_bottom);
		String[] firstData = { "九寨沟县表彰优秀志愿者", "永乐镇", "水费", "留言投诉", "我的收藏" };
		for (int i = 0; i < firstData.length; i++) {
			// The radio buttons' ids run 0 to 4, so check(i) picks the tab by its position. Each
			// tab is then awaited by a text from its page.
			tabs.check(i);
			String expected = firstData[i];
			App.waitFor(() -> App.screen(main).contains(expected));
		}

		App.tap(main, "首页");
		App.waitFor(() -> App.screen(main).contains("要闻"));
		App.tap(main, "我的");
		// The "我的" title button selects the last tab, id 4, and shop_home brings back the first.
		assertEquals(4, tabs.getCheckedRadioButtonId());
		main.findViewById(R.id.shop_home).performClick();
		assertEquals(0, tabs.getCheckedRadioButtonId());
		App.tap(main, "搜索");
		assertTrue(App.next(main) instanceof SeachActivity);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns with a toast. A second one, sent right after, finishes
		// the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aMainScreenRebuiltByTheSystemShowsOnePageAtATime() {
		ServerStandIn.start();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		App.settle();
		// recreate rebuilds the activity as the system would, for example after a configuration
		// change.
		c.recreate();
		App.waitFor(() -> App.screen(c.get()).contains("九寨沟县表彰优秀志愿者"));
		ViewGroup pages = c.get().findViewById(R.id.main_fl);
		int shown = 0;
		for (int i = 0; i < pages.getChildCount(); i++)
			shown += pages.getChildAt(i).isShown() ? 1 : 0;
		// Exactly one page inside main_fl may be visible after the rebuild.
		assertEquals(1, shown);
	}
}

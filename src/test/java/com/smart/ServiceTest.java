package com.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.ccb.ccbnetpay.platform.Platform;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.smart.activity.MainActivity;
import com.smart.common.SmartApplication;
import com.smart.jiuzhaigou.R;
import com.smart.model.User;
import com.smart.server.CmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The service tab: water and electricity bills, tickets, complaints and the scenery columns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN") // the users' locale: the date spinners run year, month, day
public class ServiceTest {

	@Test
	public void gridCellsOpenTheirScreens() {
		Activity main = App.launch(MainActivity.class, null);
		App.tap(main, "服务");
		List<String> opened = new ArrayList<>();
		// The first four cells open their screens without the "send_int" extra, so getIntExtra
		// falls back to 0. The four column cells share InformationActivity and differ only by that
		// extra.
		for (String cell : new String[] { "水费", "电费", "票务预订", "旅游投诉", "美景", "攻略", "美食", "特产" }) {
			tapCell(main, cell);
			Intent i = shadowOf(main).getNextStartedActivity();
			// The regex drops everything up to the last dot, so ".activity.LifeActivity" becomes
			// "LifeActivity".
			opened.add(i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getIntExtra("send_int", 0));
		}
		assertEquals(Arrays.asList("LifeActivity 0", "ElectricFactoryActivity 0", "ShowWapActivity 0", "ComplainActivity 0",
				"InformationActivity 190", "InformationActivity 150", "InformationActivity 74", "InformationActivity 135"), opened);
	}

	@Test
	public void waterCompaniesReloadOnRefresh() {
		Activity life = service("水费");
		JsonObject company = account("waterworks", "name", "漳扎镇供水站");
		company.addProperty("name", "漳扎镇供水站（新）");
		try {
			SwipeRefreshLayout layout = life.findViewById(R.id.refresh_layout);
			layout.setRefreshing(true); // what a pull down the list does, then it calls its listener
			((SwipeRefreshLayout.OnRefreshListener) life).onRefresh();
			App.settle();
			App.advance(100);
			// Refreshing must be switched off by the activity itself once the reload ends, or the
			// spinner keeps turning.
			assertFalse(layout.isRefreshing());
			assertTrue(App.screen(life).endsWith("九寨沟县自来水公司 | 漳扎镇供水站（新）"));
		} finally {
			// Restored in finally, so later tests in the same JVM still find the original name
			// even if an assertion above failed.
			company.addProperty("name", "漳扎镇供水站");
		}
	}

	@Test
	public void waterBillHistoryAndPayments() {
		// Company 0 with mobile 13800000001 lists two accounts of 张三, the shop being the second
		// row.
		Activity users = waterAccounts(0, "13800000001");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(App.screen(users).contains("客户名称：张三 | 水表编号：0801 | 查询 | 缴费 | 客户名称：张三（商铺）"));
		Activity query = App.next(row(users, 0, R.id.infor_seach));
		App.tap(query, "应缴水费查询");
		assertTrue(App.screen(App.next(query)).contains("客户编号：100001 |     水表编号：0801 |     客户名称：张三"));

		App.tap(query, "历史水费查询");
		Activity history = App.next(query);
		history.setTheme(android.R.style.Theme_Material_Light); // a device whose date picker is a calendar
		// updateDate months are zero-based, so 7 is August 2026. The month spinner holds the same
		// zero-based value, hence "7" below.
		pickDate(history, R.id.starttime, 7, 15);
		// The date picker's first child holds the spinners, in the year, month, day order of the
		// zh-rCN locale.
		ViewGroup spinners = (ViewGroup) ((ViewGroup) dialog().getDatePicker().getChildAt(0)).getChildAt(0);
		List<String> columns = new ArrayList<>();
		for (int i = 0; i < spinners.getChildCount(); i++)
			columns.add(((NumberPicker) spinners.getChildAt(i)).getValue() + (spinners.getChildAt(i).getVisibility() == View.VISIBLE ? "" : " hidden"));
		assertEquals(Arrays.asList("2026", "7", "15 hidden"), columns); // months only: the day column is hidden
		pickDate(history, R.id.endtime, 9, 1);
		App.tap(history, "查询");
		// Month 9 is October, so the range August to 1 October yields three rows, and the first of
		// them is 202610.
		assertEquals("3 用水月份：202610", rows(history, "用水月份"));

		App.tap(query, "缴费记录查询");
		Activity record = App.next(query);
		pickDate(record, R.id.starttime, 9, 1);
		pickDate(record, R.id.endtime, 9, 31);
		App.tap(record, "查询");
		assertEquals("1 开票号码：FP20261005001", rows(record, "开票号码"));
	}

	@Test
	public void customerNumberOrMobile() {
		Activity pay = App.next(row(service("水费"), 0, 0));
		// The cases run in order on the same screen, and each case's input labels its failure. An
		// empty field and a non-numeric name are rejected before any lookup. 13900000003 has no
		// water account at company 0, although it has one at company 1.
		String[][] cases = { { "", "请输入用户编号或者手机号码" }, { "张三", "请输入正确的用户编号或者手机号码" },
				{ "13900000003", "登录用户没有水费信息" }, { "100002", "登录成功" } };
		for (String[] c : cases) {
			((EditText) pay.findViewById(R.id.client_number)).setText(c[0]);
			App.tap(pay, "登录");
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(App.screen(App.next(pay)).contains("客户名称：张三（商铺） | 水表编号：0802"));
	}

	@Test
	public void waterPayChecksThenBankSaysUnpaid() {
		// Each refusal below is reached in turn: the notice is unticked, then no one is logged in,
		// then there is no amount.
		Activity pay = App.next(row(waterAccounts(0, "13800000001"), 0, R.id.infor_pay));
		App.tap(pay, "确认支付");
		assertEquals("请勾选缴费提示", ShadowToast.getTextOfLatestToast());
		App.tap(pay, "我已阅读缴费提示");
		App.tap(pay, "确认支付");
		assertEquals("UserLoginActivity", App.next(pay).getClass().getSimpleName());
		logIn();
		App.tap(pay, "确认支付");
		assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
		App.tap(pay, "50元");
		((EditText) pay.findViewById(R.id.edit_cost)).setText("66"); // typed; the keyboard still shows
		App.tap(pay, "确认支付");
		App.waitFor(pay::isFinishing);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JsonObject order = lastOrder();
		// A failed payment leaves no "recorded" flag on the order, and the account ends with two
		// payments.
		assertEquals("66.00 PAYERROR false", order.get("totalamount").getAsString() + " " + order.get("state").getAsString() + " " + order.has("recorded"));
		assertEquals(2, account("water", "custcode", "100001").getAsJsonArray("payments").size());
	}

	@Test
	public void waterPaidIsNotifiedAndRecorded() {
		Activity users = waterAccounts(1, "13900000003");
		Activity pay = App.next(row(users, 0, R.id.infor_pay));
		logIn();
		App.tap(pay, "我已阅读缴费提示");
		// The amount goes in through typeAmount, so the keyboard is hidden again before the tap.
		typeAmount(pay, "88.8");
		// Without this result the bank reply would be a failure, as in the test above.
		Platform.setNextResult(Collections.singletonMap("SUCCESS", "Y"));
		App.tap(pay, "确认支付");
		App.waitFor(pay::isFinishing);
		assertEquals("支付成功 SUCCESS", ShadowToast.getTextOfLatestToast() + " " + lastOrder().get("state").getAsString());
		Activity query = App.next(row(users, 0, R.id.infor_seach));
		App.tap(query, "缴费记录查询");
		Activity record = App.next(query);
		App.tap(record, "查询");
		// Starting from a balance of 0.00, the 88.80 paid becomes the new balance.
		assertTrue(App.screen(record).contains("收费金额：88.80 | 上次结余：0.00 | 本次结余：88.80"));
	}

	@Test
	public void electricityDueRuleThenBankSaysUnpaid() {
		Activity user = electricUser(0, "0010001");
		assertTrue(App.screen(user).contains("应交金额：115.2 | 应交电费笔数：2 | 电费年月：202610"));
		App.tap(user, "缴费");
		Activity pay = App.next(user);
		logIn();
		App.tap(pay, "我已阅读缴费提示");
		App.tap(pay, "100元");
		App.tap(pay, "确认支付");
		// 100 is below the 115.2 due, so the pay screen refuses before any order is sent.
		assertEquals("金额必须大于或等于应缴金额", ShadowToast.getTextOfLatestToast());
		App.tap(pay, "200元");
		((EditText) pay.findViewById(R.id.edit_cost)).setText("150"); // typed; the keyboard still shows
		App.tap(pay, "确认支付");
		App.waitFor(pay::isFinishing);
		assertEquals("支付失败 PAYERROR 150.00", ShadowToast.getTextOfLatestToast() + " " + lastOrder().get("state").getAsString()
				+ " " + lastOrder().get("totalamount").getAsString());
		// The failed 150.00 order adds no charge to the account.
		assertEquals(2, account("power", "cuscode", "0010001").getAsJsonArray("charges").size());
	}

	@Test
	public void electricityPaidCreditsTheAccount() {
		Activity user = electricUser(1, "0020001");
		App.tap(user, "缴费");
		Activity pay = App.next(user);
		logIn();
		App.tap(pay, "我已阅读缴费提示");
		App.tap(pay, "50元");
		Platform.setNextResult(Collections.singletonMap("SUCCESS", "Y"));
		App.tap(pay, "确认支付");
		App.waitFor(pay::isFinishing);
		JsonObject order = lastOrder();
		assertEquals("支付成功 SUCCESS", ShadowToast.getTextOfLatestToast() + " " + order.get("state").getAsString());
		assertTrue(order.get("transaction").getAsString().startsWith("T"));
		assertEquals("60.00", account("power", "cuscode", "0020001").get("cusleft").getAsString());
	}

	@Test
	public void ticketsComplaintsAndColumns() {
		Activity wap = service("票务预订");
		assertEquals("https://wap.tz12306.com/", shadowOf((WebView) wap.findViewById(R.id.wap_webview)).getLastLoadedUrl());
		Activity complain = service("旅游投诉");
		assertTrue(App.screen(complain).contains("留言投诉 | 写下您的投诉 | 投诉热线 | 电话:0837-7734110 | 新闻爆料 | 提供新闻线索"));
		String[][] columns = { { "美景", "县医院开展义诊活动" }, { "攻略", "阿坝州旅游推介会在成都举行" }, { "美食", "九寨沟诺日朗瀑布冰挂初现" },
				{ "特产", "冬游九寨沟攻略" } };
		for (String[] c : columns) {
			Activity info = service(c[0]);
			// Each column title must head the screen and show one of its articles. The screen text
			// is the failure message.
			assertTrue(App.screen(info), App.screen(info).startsWith("返回 | " + c[0]) && App.screen(info).contains(c[1]));
		}
	}

	// --- helpers ---

	private static void tapCell(Activity main, String title) {
		// The title text sits inside the grid cell, so its parent is the cell, and the click goes
		// to the cell's image view.
		View cell = (View) App.find(main.getWindow().getDecorView(), title).getParent();
		cell.findViewById(R.id.gv_img).performClick();
	}

	/**
	 * Starts from a new main screen each time, so the tab and the cell are tapped on a known
	 * state.
	 */
	private static Activity service(String title) {
		Activity main = App.launch(MainActivity.class, null);
		App.tap(main, "服务");
		tapCell(main, title);
		return App.next(main);
	}

	/** Taps row {@code i} of the screen's list, or the view {@code id} in it; returns the screen. */
	private static Activity row(Activity a, int i, int id) {
		// getChildAt counts visible children, so i is the list position only while the list shows
		// its top.
		ListView lv = a.findViewById(R.id.life_listview);
		// An id of 0 means a click on the whole row, passing i as both position and row id. Any
		// other id clicks that view inside the row.
		if (id == 0)
			lv.performItemClick(lv.getChildAt(i), i, i);
		else
			lv.getChildAt(i).findViewById(id).performClick();
		App.settle();
		return a;
	}

	private static Activity waterAccounts(int company, String code) {
		Activity pay = App.next(row(service("水费"), company, 0));
		((EditText) pay.findViewById(R.id.client_number)).setText(code);
		App.tap(pay, "登录");
		return App.next(pay);
	}

	private static Activity electricUser(int office, String cuscode) {
		Activity login = App.next(row(service("电费"), office, 0));
		((EditText) login.findViewById(R.id.client_number)).setText(cuscode);
		App.tap(login, "登录");
		return App.next(login);
	}

	private static void logIn() {
		// Sets the user directly, skipping the login screen that the pay screen would otherwise
		// open.
		SmartApplication.getInstance().setCurrentUser(new Gson().fromJson("{\"uid\":\"1\",\"username\":\"test\"}", User.class));
	}

	/** Focuses a date field, sets the picker to that month and day of 2026 and confirms. */
	private static void pickDate(Activity a, int field, int month, int day) {
		a.findViewById(field).requestFocus();
		App.settle();
		DatePickerDialog d = dialog();
		// The month is zero-based, as updateDate takes it.
		d.updateDate(2026, month, day);
		// Confirming writes the date into the field. The settle after it lets the screen react.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.settle();
	}

	private static DatePickerDialog dialog() {
		return (DatePickerDialog) ShadowDialog.getLatestDialog();
	}

	/** Types the amount as with a soft keyboard: the window outgrows its visible part while it shows, then fits again. */
	private static void typeAmount(Activity a, String amount) {
		View decor = a.getWindow().getDecorView();
		int w = decor.getWidth(), h = decor.getHeight();
		// Doubling the height and dispatching a global layout is what a keyboard showing looks
		// like to layout listeners. The text is set in between, then the original size is
		// restored.
		decor.layout(0, 0, w, h * 2);
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		((EditText) a.findViewById(R.id.edit_cost)).setText(amount);
		decor.layout(0, 0, w, h);
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
	}

	/** The number of rows of the result list and the first row's line that starts with {@code prefix}. */
	private static String rows(Activity a, String prefix) {
		ListView lv = a.findViewById(R.id.water_listview);
		for (String t : App.texts(lv))
			if (t.trim().startsWith(prefix))
				return lv.getAdapter().getCount() + " " + t.trim();
		// With no matching line, the whole screen text is returned, so the failed assertion shows
		// what was there.
		return App.screen(a);
	}

	private static JsonObject lastOrder() {
		JsonArray orders = CmsServer.data().getAsJsonArray("orders");
		// An empty orders array fails here with an index error.
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	private static JsonObject account(String kind, String key, String value) {
		for (JsonElement e : CmsServer.data().getAsJsonArray(kind))
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		// Not finding the record fails the test and names the value searched for.
		throw new AssertionError(value);
	}
}

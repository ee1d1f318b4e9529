/*
 * Collects an electricity bill payment for the customer passed in by the calling screen, then
 * drives it through an order request, the bank payment SDK, a bill-posting request and a final
 * status report. The amount comes from three preset radio buttons or free text, and
 * onCheckedChanged always re-reads the text field, so the text field wins. A global layout
 * listener detects the soft keyboard and clears the preset selection when the typed amount
 * changes. After a successful order request, each outcome ends in PayNotify, which reports the
 * result using the stored order and then closes the screen.
 */
package com.smart.electric;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.smart.activity.BaseActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.material.widget.CheckBox;
import com.smart.model.Electric16Requst;
import com.smart.model.ElectricUser;
import com.smart.model.WeiChatRequst;
import com.smart.user.UserLoginActivity;
import com.squareup.okhttp.Request;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The activity is its own listener for both radio groups, so onCheckedChanged tells them apart by
 * comparing the group argument.
 */
public class PayEleActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private String TAG = "PayEleActivity";

	private TextView pay_btn;
	private CheckBox mCheckBox;

	private RadioGroup cost_money;
	private RadioGroup pay_type;
	private EditText edit_cost;
	private TextView pay_toast;

	/**
	 * This is the customer record read from the "send_object" extra; its company, name, customer
	 * code and minimum charge feed the display, the checks and both server requests.
	 */
	private ElectricUser mElectricUser;
	// 0.微信
	private int curpaytypeIndex = 0;

	/**
	 * Holds the id of the preset amount last handled, or -1 for none; a repeated callback with the
	 * same id resets it to -1 instead of reapplying the preset.
	 */
	private int curmoneyIndex = -1;

	/**
	 * Holds the amount text captured when the keyboard opened, so it can be compared when the
	 * keyboard closes.
	 */
	private String temp = "";

	private boolean isSoftKeybordShow = false;
	/**
	 * Holds the keyboard state from the previous layout pass, so the handler runs only on a
	 * change.
	 */
	private boolean isLastShow = false;

	// 充值金额
	private double parsedAmount = 0.00d;
	/**
	 * This is the amount that gets validated and sent in both the order request and the
	 * bill-posting request, rounded to two decimals.
	 */
	double amount = 0;
	/**
	 * Set only when the order request returns status 1; PayNotify reads the order number from it,
	 * so it must be set before any payment result is reported.
	 */
	private WeiChatRequst myRequst;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		// The bundle is assumed to carry a serializable ElectricUser under "send_object"; without
		// it, the cast or the getters below fail.
		Bundle bundle = this.getIntent().getExtras();
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mElectricUser = (ElectricUser) bundle.getSerializable("send_object");

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("缴费");

		((TextView) findViewById(R.id.name)).setText("客户名称："+mElectricUser.getCusname());
		((TextView) findViewById(R.id.factory)).setText("供电单位编号："
				+ mElectricUser.getEleccompany());
		((TextView) findViewById(R.id.number)).setText("应缴金额(不少于)："
				+ mElectricUser.getShouldcharge());
		
		mCheckBox = (CheckBox) findViewById(R.id.pay_item_check);
		cost_money = (RadioGroup) findViewById(R.id.cost_money);
		pay_type = (RadioGroup) findViewById(R.id.pay_type);
		edit_cost = (EditText) findViewById(R.id.edit_cost);
		pay_toast = (TextView) findViewById(R.id.pay_toast);
		pay_btn = (TextView) findViewById(R.id.pay_btn);

		// Each radio button's id becomes its child position, so checkedId 0, 1 and 2 match the
		// switch cases in onCheckedChanged.
		setRadioButtonId();

		for (int i = 0; i < pay_type.getChildCount(); i++) {
			pay_type.getChildAt(i).setId(i);
		}
		cost_money.setOnCheckedChangeListener(this);
		pay_type.setOnCheckedChangeListener(this);

		// The listener is already registered at this point, so checking position 1 sets
		// curpaytypeIndex to 1 and selects the bank payment by default.
		pay_type.check(1);

		// Only the button colour follows the checkbox; the click handler below checks isChecked
		// again itself.
		mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCheckBox.isChecked()) {
					pay_btn.setBackgroundColor(Color.parseColor("#055cbd"));
				} else {
					pay_btn.setBackgroundColor(Color.parseColor("#616161"));
				}
			}
		});

		pay_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mCheckBox.isChecked()) {
					ToastHelper.showToastShort("请勾选缴费提示");
				} else {

					// Without a logged-in user, GetPayInfor would fail reading the uid, so the
					// login screen opens instead and no payment starts.
					if (SmartApplication.getInstance().getCurrentUser() == null) {
						Intent intent = new Intent();
						intent.setClass(PayEleActivity.this,
								UserLoginActivity.class);
						startActivity(intent);
					} else {

						// A null group matches neither radio group, so only the text parse runs;
						// this picks up text typed while the keyboard is still open.
						onCheckedChanged(null, -1); // 按输入框重新计算金额，软键盘未收起时也一样
						if (amount <= 0) {
							ToastHelper.showToastShort("请输入支付金额");
							return;
						}
						
						// For example, with a minimum charge of 80, a typed 50 is rejected here,
						// while 80 or 100 continues.
						if(amount < mElectricUser.getShouldcharge()){
							ToastHelper.showToastShort("金额必须大于或等于应缴金额");
							return;
						}

						// Only index 1 starts a payment; index 0 shows that WeChat is unavailable
						// and nothing is sent.
						if (curpaytypeIndex == 0) {
							ToastHelper.showToastLong("微信支付暂不可用");
						} else if (curpaytypeIndex == 1) {
							GetPayInfor("ccb");
						}
					}
				}
			}
		});

		edit_cost.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		final View decorView = getWindow().getDecorView();

		decorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						Rect rect = new Rect();
						decorView.getWindowVisibleDisplayFrame(rect);
						int displayHight = rect.bottom - rect.top;
						int hight = decorView.getHeight();
						// The keyboard counts as visible when the visible frame is under 80% of
						// the window. For example, 1200 of 2000 pixels gives 0.6, which counts as
						// shown.
						boolean visible = (double) displayHight / hight < 0.8;
						if (visible != isLastShow) {
							onSoftKeyBoardVisible(visible);
						}
						isLastShow = visible;
					}
				});
	}

	/**
	 * Gives each preset button its position as its id; it runs again after the selection is
	 * cleared by onSoftKeyBoardVisible.
	 */
	private void setRadioButtonId() {
		for (int i = 0; i < cost_money.getChildCount(); i++) {
			cost_money.getChildAt(i).setId(i);
		}
	}

	// 选择充值金额或支付方式
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A clearCheck callback arrives with checkedId -1, which matches no case, so the amount is
		// left to the text parse below.
		if (group == cost_money) {
			if (curmoneyIndex != checkedId) {
				switch (checkedId) {
				case 0:
					edit_cost.setText("50.00");
					pay_toast.setText("合计：¥50.00");
					amount = 50.0;
					break;
				case 1:
					edit_cost.setText("100.00");
					pay_toast.setText("合计：¥100.00");
					amount = 100.0;
					break;
				case 2:
					edit_cost.setText("200.00");
					pay_toast.setText("合计：¥200.00");
					amount = 200.0;
					break;

				}
				curmoneyIndex = checkedId;
			} else {
				curmoneyIndex = -1;
			}
		} else if (group == pay_type) {
			if (checkedId == 0) {
				// 微信支付：
				ToastHelper.showToastLong("微信支付暂不可用");
				curpaytypeIndex = checkedId;
			} else {
				curpaytypeIndex = checkedId;
			}
		}

		// The text field is parsed after every change, so a preset just written into it, or a
		// typed value, sets the final amount. For example, "50.129" becomes 50.13 with half-up
		// rounding. Text that does not parse becomes 0, which the pay button then rejects.
		if (!edit_cost.getText().toString().trim().equals("")) {
			try {
				parsedAmount = Double.parseDouble(edit_cost.getText()
						.toString().trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				parsedAmount = 0;
			}
			amount = parsedAmount;
			BigDecimal b = new BigDecimal(amount);
			amount = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			// The double is appended as is, so 50 shows as "¥50.0" rather than with two decimals.
			pay_toast.setText("合计：¥" + amount);
		} else {
			amount = 0;
			pay_toast.setText("合计：¥" + amount);
		}
	}

	/**
	 * If the amount text changed while the keyboard was open, the preset selection is cleared once
	 * the keyboard closes, so no preset stays checked next to a typed value.
	 */
	private void onSoftKeyBoardVisible(boolean visible) {
		isSoftKeybordShow = visible;
		if (isSoftKeybordShow) {
			temp = edit_cost.getText().toString().trim();
		} else if (!isSoftKeybordShow
				&& !temp.equals(edit_cost.getText().toString().trim())) {
			cost_money.clearCheck();
			setRadioButtonId();
		}
	}

	// 从服务端获取数据
	private void GetPayInfor(final String type) {

		// The amount is sent as the double's string form, for example "100.0", with the service
		// fee fixed at "0".
		OkHttpClientManager.Param[] params = {
				new OkHttpClientManager.Param("cms_uid", SmartApplication
						.getInstance().getCurrentUser().getUid()),
				new OkHttpClientManager.Param("eleccompany", mElectricUser
						.getEleccompany()),
				new OkHttpClientManager.Param("cusname", mElectricUser
						.getCusname()),
				new OkHttpClientManager.Param("trade_type", "APP"),
				new OkHttpClientManager.Param("pay_type", type),
				new OkHttpClientManager.Param("totalamount", amount + ""),
				new OkHttpClientManager.Param("poundage","0"),};

		OkHttpClientManager.postAsyn("http://pay.example/ccb/pay_electricity.php", params,
				new OkHttpClientManager.ResultCallback<WeiChatRequst>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastHelper.showToastShort("获取订单失败");
					}
					@Override
					public void onResponse(WeiChatRequst response) {
						if (response != null) {
							// Only status 1 goes on to the SDK; any other status shows the
							// server's message and nothing is stored.
							if (response.getStatus() == 1) {
								myRequst = response;
								Pay(response, type);
							} else {
								ToastHelper.showToastShort(response.getMsg());
							}
						} else {
							ToastHelper.showToastShort("获取订单失败");
						}
					}
				});
	}

	/**
	 * Both branches give the SDK the server's order string and the shared listener; "wx" uses the
	 * WeChat variant and "ccb" uses the bank's in-app pay style.
	 */
	private void Pay(WeiChatRequst response, String type) {

		if (type.equals("wx")) {

			Platform platform = new CcbPayWechatPlatform.Builder()
					.setActivity(this)
					.setListener(listener)
					.setParams(response.getData().getOrderString())
					.build();
			platform.pay();

		} else if (type.equals("ccb")) {
			Platform platform = new CcbPayPlatform.Builder()
					.setActivity(this)
					.setListener(listener)
					.setParams(response.getData().getOrderString())
					.setPayStyle(Platform.PayStyle.APP_PAY).build();

			platform.pay();

		}

	}

	/**
	 * Receives the SDK result; every key and value is logged before the success check.
	 */
	CcbPayResultListener listener = new CcbPayResultListener() {

		@Override
		public void onSuccess(Map<String, String> map) {
			Log.d(TAG, "接口请求成功 --" + map);
			Iterator<Entry<String, String>> iterator = map.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				Log.d(TAG, "key --" + key + "  value --" + value);
			}

			// The success keys depend on the selected payment type. Type 0 needs SUCCESS "true",
			// STATUS "Y" and ERRCODE "true", while type 1 needs only SUCCESS "Y".
			if (curpaytypeIndex == 0) {
				if (map.containsKey("SUCCESS")
						&& map.get("SUCCESS").equals("true")
						&& map.containsKey("STATUS")
						&& map.get("STATUS").equals("Y")
						&& map.containsKey("ERRCODE")
						&& map.get("ERRCODE").equals("true")) {
					// A confirmed payment still has to be posted to the bill; PayMent reports the
					// final status itself.
					PayMent();
				} else {
					ToastHelper.showToastShort("支付失败");
					PayNotify("PAYERROR", "");
				}

			} else if (curpaytypeIndex == 1) {
				// 建行
				if (map.containsKey("SUCCESS") && map.get("SUCCESS").equals("Y")) {
					PayMent();
				} else {
					ToastHelper.showToastShort("支付失败");
					PayNotify("PAYERROR", "");
				}
			}
		}

		@Override
		public void onFailed(String s) {
			Log.d(TAG, "接口请求失败 --" + s);
			ToastHelper.showToastShort("支付失败");
			PayNotify("PAYERROR", "");
		}
	};

	/**
	 * Posts the paid amount and customer code. On status 1, the transaction value is passed on as
	 * the transaction id; otherwise, it is read as an error code.
	 */
	private void PayMent() {

		OkHttpClientManager.Param[] params = {
				new OkHttpClientManager.Param("money", amount + ""),
				new OkHttpClientManager.Param("cuscode", mElectricUser
						.getCuscode() + ""), };

		OkHttpClientManager.postAsyn("http://pay.example/elec/pay_notification.php", params,
				new OkHttpClientManager.ResultCallback<Electric16Requst>() {
					@Override
					public void onError(Request request, Exception e) {
						PayNotify("PAYERROR", "");
					}

					@Override
					public void onResponse(Electric16Requst response) {
						if (response != null) {
							if (response.getStatus() == 1) {
								ToastHelper.showToastShort("支付成功");
								PayNotify("SUCCESS", response.getTransaction()
										+ "");
							} else {
								// A null transaction becomes the text "null" here, which matches
								// no code, so CheckError shows nothing.
								CheckError(response.getTransaction() + "");
								PayNotify("PAYERROR", "");
							}
						} else {
							PayNotify("PAYERROR", "");
						}
					}
				});
	}

	/**
	 * Maps a three-digit result code to its message. A code that is not listed shows no toast, and
	 * an empty or null value shows the unknown system error.
	 */
	private void CheckError(String value) {

		if (value != null && !value.equals("") && value.length() != 0) {
			if (value.equals("000")) {
				ToastHelper.showToastShort("无此代理机构");
			} else if (value.equals("001")) {
				ToastHelper.showToastShort("数据包错误");
			} else if (value.equals("002")) {
				ToastHelper.showToastShort("该户在银行已经开户，不能再开户");
			} else if (value.equals("003")) {
				ToastHelper.showToastShort("该户在银行尚未开户，不能销户");
			} else if (value.equals("004")) {
				ToastHelper.showToastShort("无此代理行");
			} else if (value.equals("005")) {
				ToastHelper.showToastShort("无此用户");
			} else if (value.equals("006")) {
				ToastHelper.showToastShort("非业务时间");
			} else if (value.equals("007")) {
				ToastHelper.showToastShort("隔日不能冲正");
			} else if (value.equals("008")) {
				ToastHelper.showToastShort("该户的缴费方式不允许在银行缴费");
			} else if (value.equals("009")) {
				ToastHelper.showToastShort("当前发票已经冲正，不能再次冲正");
			} else if (value.equals("010")) {
				ToastHelper.showToastShort("发票已打印，请冲正后再次打印");
			} else if (value.equals("011")) {
				ToastHelper.showToastShort("已超过可收取电费最低额度线，不再允许进行任何操作");
			} else if (value.equals("012")) {
				ToastHelper.showToastShort("只允许小用户、月底户在电超市进行交费");
			} else if (value.equals("013")) {
				ToastHelper.showToastShort("单笔金额太高");
			} else if (value.equals("014")) {
				ToastHelper.showToastShort("未找到要冲正交易记录");
			} else if (value.equals("015")) {
				ToastHelper.showToastShort("不存在未打印发票");
			} else if (value.equals("016")) {
				ToastHelper.showToastShort("请求数据不存在");
			} else if (value.equals("017")) {
				ToastHelper.showToastShort("老用户号不唯一");
			} else if (value.equals("018")) {
				ToastHelper.showToastShort("该用户类别不能在电超市操作");
			} else if (value.equals("019")) {
				ToastHelper.showToastShort("单笔交费金额超过电超市上限");
			} else if (value.equals("020")) {
				ToastHelper.showToastShort("电超市保证金余额不足");
			} else if (value.equals("021")) {
				ToastHelper.showToastShort("交费金额不能小于违约金");
			} else if (value.equals("022")) {
				ToastHelper.showToastShort("没有设置虚拟收费员");
			} else if (value.equals("023")) {
				ToastHelper.showToastShort("包体无效");
			} else if (value.equals("024")) {
				ToastHelper.showToastShort("多月份发票打印不能返回所有月的发票信息");
			} else if (value.equals("025")) {
				ToastHelper.showToastShort("当天已经生成过了代扣文件");
			} else if (value.equals("026")) {
				ToastHelper.showToastShort("交费金额不能小于电费金额");
			} else if (value.equals("027")) {
				ToastHelper.showToastShort("发票月份多月6个月");
			} else if (value.equals("028")) {
				ToastHelper.showToastShort("不能单纯收预收");
			} else if (value.equals("029")) {
				ToastHelper.showToastShort("增值税发票用户不能进行代收");
			} else if (value.equals("079")) {
				ToastHelper.showToastShort("智能表用户不能使用普通表接口");
			} else if (value.equals("084")) {
				ToastHelper.showToastShort("业务日期不一致");
			} else if (value.equals("087")) {
				ToastHelper.showToastShort("柜员号无对应虚拟收费员");
			} else if (value.equals("088")) {
				ToastHelper.showToastShort("有失败网上购电记录，请先进行补写卡");
			} else if (value.equals("089")) {
				ToastHelper.showToastShort("非城市用户不能进行网上下发购电");
			} else if (value.equals("090")) {
				ToastHelper.showToastShort("用户通讯方式不能进行网上下发购电");
			} else if (value.equals("091")) {
				ToastHelper.showToastShort("不是CATV用户不能进行网上购电");
			} else if (value.equals("092")) {
				ToastHelper.showToastShort("已有待转金额，不能继续操作");
			} else if (value.equals("093")) {
				ToastHelper.showToastShort("未开卡智能表交费金额必须等于欠费金额");
			} else if (value.equals("094")) {
				ToastHelper.showToastShort("未注册成功用户不能进行网上购电");
			} else if (value.equals("095")) {
				ToastHelper.showToastShort("同一个对账文件重复对账");
			} else if (value.equals("096")) {
				ToastHelper.showToastShort("已下发购电记录不能冲正");
			} else if (value.equals("097")) {
				ToastHelper.showToastShort("待转金额已被提取，不能冲正");
			} else if (value.equals("098")) {
				ToastHelper.showToastShort("手机号信息错误");
			} else if (value.equals("100")) {
				ToastHelper.showToastShort("交费发生并发错误");
			} else if (value.equals("101")) {
				ToastHelper.showToastShort("补卡费收费员和用户供电单位不一致");
			} else if (value.equals("102")) {
				ToastHelper.showToastShort("没有按时对账，不能继续交易");
			} else if (value.equals("999")) {
				ToastHelper.showToastShort("未知系统错误");
			}
		} else {
			ToastHelper.showToastShort("未知系统错误");
		}
	}

	/**
	 * Reports the final status with the stored order number and type 2, then finishes the activity
	 * whether the request succeeds or fails; the response status is read but does not change what
	 * happens.
	 */
	private void PayNotify(String status, final String transaction) {

		OkHttpClientManager.getAsyn("http://pay.example/ccb/pay-notify.php?pay_orderno="
				+ myRequst.getData().getOut_trade_no() + "&success=" + status
				+ "&type=2&transaction=" + transaction,
				new OkHttpClientManager.ResultCallback<WeiChatRequst>() {
					@Override
					public void onError(Request request, Exception e) {
						finish();
					}

					@Override
					public void onResponse(WeiChatRequst response) {
						if (response != null) {
							int status = response.getStatus();
						}
						finish();
					}
				});
	}
}

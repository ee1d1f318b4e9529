/*
 * Lets a signed-in user choose or type an amount for a water account and pay it through the CCB
 * payment SDK, then reports the outcome to the server. The account details arrive as intent
 * extras. Both radio groups feed onCheckedChanged, which keeps amount and the total label in step
 * with the amount field. The pay button checks the agreement box, the login and the amount.
 * GetPayInfor then requests an order, Pay launches the SDK, the listener passes the result to
 * PayNotify, and a successful notify leads to PayMent, which records the payment and closes the
 * screen; myRequst carries the order between these steps.
 */
package com.smart.water;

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
import com.smart.model.WeiChatRequst;
import com.smart.user.UserLoginActivity;
import com.smart.utils.DateUtil;
import com.squareup.okhttp.Request;

import java.math.BigDecimal;
import java.util.Map;

public class PayActivity extends BaseActivity implements android.widget.RadioGroup.OnCheckedChangeListener {
	private String number = "", name = "",title="",watercode="";
	private RadioGroup cost_money, pay_type;
	private EditText edit_cost;
	private CheckBox mCheckBox;
	private TextView pay_toast, pay_btn;
	private String TAG = "PayActivity";
	/**
	 * curmoneyIndex is -1 while no preset amount is selected. curpaytypeIndex starts at 1 to match
	 * the pay_type.check(1) call in onCreate.
	 */
	private int curmoneyIndex = -1, curpaytypeIndex = 1;
	private String temp = "";
	/**
	 * isLastShow holds the keyboard state from the previous layout pass, so onSoftKeyBoardVisible
	 * runs only when that state changes.
	 */
	private boolean isSoftKeybordShow = false, isLastShow = false;
	private double costValue = 0;
	/**
	 * Sent as totalamount and as money, after onCheckedChanged has rounded it to two decimals.
	 */
	double amount = 0;
	 private String pay_code="";
	/**
	 * Order returned by GetPayInfor. PayNotify and PayMent read its out_trade_no, so they can only
	 * follow a successful order request.
	 */
	private WeiChatRequst myRequst;
	@SuppressWarnings("static-access")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Extras: send_int is the meter code that is shown, send_string the customer name,
		// send_title the institution, send_int_string the pay code and send_object the watercode.
		// Each one defaults to an empty string.
		Bundle bundle = getIntent().getExtras();
		number = bundle.getString("send_int", "");
		name = bundle.getString("send_string", "");
		title=bundle.getString("send_title", "");
		pay_code=bundle.getString("send_int_string", "");
		watercode=bundle.getString("send_object", "");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});
		((TextView) this.findViewById(R.id.title)).setText("缴费");
		((TextView) this.findViewById(R.id.name)).setText("客户名称："+name);
		((TextView) this.findViewById(R.id.factory)).setText("机构名称："+title);
		((TextView) this.findViewById(R.id.number)).setText("水表编码："+number);
		mCheckBox = (CheckBox) this.findViewById(R.id.pay_item_check);
		cost_money = (RadioGroup) this.findViewById(R.id.cost_money);
		pay_type = (RadioGroup) this.findViewById(R.id.pay_type);
		edit_cost = (EditText) this.findViewById(R.id.edit_cost);
		pay_toast = (TextView) this.findViewById(R.id.pay_toast);
		pay_btn = (TextView) this.findViewById(R.id.pay_btn);
		setRadioButtonId();
		// Each child's id is set to its index, so checkedId in onCheckedChanged equals the
		// position of the tapped button.
		for (int i = 0; i < pay_type.getChildCount(); i++) {
			pay_type.getChildAt(i).setId(i);
		}
		cost_money.setOnCheckedChangeListener(this);
		pay_type.setOnCheckedChangeListener(this);
		// The listener is already attached, so this also runs onCheckedChanged, which sets
		// curpaytypeIndex to 1 and recomputes amount from the still-empty field as 0.
		pay_type.check(1);
		mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the button colour changes here; payment is gated by the isChecked test in
				// the pay button handler.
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
					return;
				}
				if(SmartApplication.getInstance().getCurrentUser()==null){
					Intent intent=new Intent();
					intent.setClass(PayActivity.this,UserLoginActivity.class);
					startActivity(intent);
					return;
				}
				// A null group skips both radio branches and only re-reads the amount field. This
				// way typed text counts even if the keyboard is still open and
				// onSoftKeyBoardVisible has not run.
				onCheckedChanged(null, -1);// 按输入框重新计算金额，软键盘未收起时也一样
				if(amount<=0){
					ToastHelper.showToastShort("请输入支付金额");
					return;
				}
				// Index 0 only shows a notice. Index 1 is the only choice that starts an order,
				// and it always passes type "ccb".
				if(curpaytypeIndex==0){//微信支付
					ToastHelper.showToastLong("微信支付暂不可用");
				}else if(curpaytypeIndex==1){//龙支付
					GetPayInfor("ccb");
				}
			}
		});
		edit_cost.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		final View decorView = getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect visibleRect = new Rect();
						decorView.getWindowVisibleDisplayFrame(visibleRect);
						int displayVisibleHeight = visibleRect.bottom
								- visibleRect.top;
						int displayHeight = decorView.getHeight();
						// The keyboard is treated as shown when less than 80% of the window stays
						// visible. For example, 1000 visible out of 1920 pixels gives about 0.52,
						// so isVisible is true.
						boolean isVisible = ((double) displayVisibleHeight / displayHeight < 0.8);
						if (isVisible != isLastShow) {
							onSoftKeyBoardVisible(isVisible);
						}
						isLastShow = isVisible;
					}
				});
	}

	/**
	 * Same index-as-id scheme as pay_type. It is applied again after clearCheck in
	 * onSoftKeyBoardVisible.
	 */
	private void setRadioButtonId() {
		for (int i = 0; i < cost_money.getChildCount(); i++) {
			cost_money.getChildAt(i).setId(i);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == cost_money) {
			if (curmoneyIndex != checkedId) {
				switch (checkedId) {
				case 0:
					edit_cost.setText("50.00");
					pay_toast.setText("合计：¥50.00");
					amount = 50;
					break;
				case 1:
					edit_cost.setText("100.00");
					pay_toast.setText("合计：¥100.00");
					amount = 100;
					break;
				case 2:
					edit_cost.setText("200.00");
					pay_toast.setText("合计：¥200.00");
					amount = 200;
					break;
				}
				curmoneyIndex = checkedId;
			} else {
				curmoneyIndex = -1;
			}
		} else if (group == pay_type) {
			if(checkedId==0){
				ToastHelper.showToastLong("微信支付暂不可用");
				curpaytypeIndex = checkedId;
			}else {
				curpaytypeIndex = checkedId;
			}
		}
		// Text that cannot be parsed counts as 0. The value is rounded half up to two places
		// through BigDecimal. The label shows the double's own text, so typing 7.5 displays ¥7.5,
		// not ¥7.50.
		if (!edit_cost.getText().toString().trim().equals("")) {
			try {
				costValue = Double.parseDouble(edit_cost.getText().toString()
						.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				costValue = 0;
			}
			amount = costValue;
			amount=new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			pay_toast.setText("合计：¥" + amount);
		} else {
			amount=0;
			pay_toast.setText("合计：¥" +amount);
		}

	}

	/**
	 * When the keyboard opens, the field text is saved. When it closes and the text has changed,
	 * the preset selection is cleared so that no preset button stays checked beside a typed amount
	 * that no longer matches it.
	 */
	private void onSoftKeyBoardVisible(boolean visible) {
		isSoftKeybordShow = visible;
		if (isSoftKeybordShow) {
			temp = edit_cost.getText().toString().trim();
		} else {
			if (!isSoftKeybordShow
					&& !temp.equals(edit_cost.getText().toString().trim())) {
				cost_money.clearCheck();
				setRadioButtonId();
			}
		}
	}
	/**
	 * 获取支付信息
	 */
	private void GetPayInfor(final String type) {
		// Needs a current user, which the pay button checks before calling. The amount is sent as
		// the text of the double, for example 50.0 for the 50 preset, and poundage is always "0".
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] {
				new OkHttpClientManager.Param("cms_uid",SmartApplication.getInstance().getCurrentUser().getUid()),
				new OkHttpClientManager.Param("watercode", watercode),
				new OkHttpClientManager.Param("pay_code", pay_code),
				new OkHttpClientManager.Param("trade_type", "APP"),
				new OkHttpClientManager.Param("pay_type", type),
				new OkHttpClientManager.Param("totalamount",""+amount),
				new OkHttpClientManager.Param("poundage","0"),
				new OkHttpClientManager.Param("cusname",name)
				};

		OkHttpClientManager.ResultCallback<WeiChatRequst> callback = new OkHttpClientManager.ResultCallback<WeiChatRequst>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort("获取订单失败");
			}

			@Override
			public void onResponse(WeiChatRequst response) {
				// On status 1 the order is stored in myRequst before Pay runs, so PayNotify can
				// later read its out_trade_no. Any other status shows the server's message.
				if (response != null) {
					if (response.getStatus()==1) {
						myRequst=response;
						Pay(response,type);
					}else {
						ToastHelper.showToastShort(response.getMsg());
					}
				}else {
					ToastHelper.showToastShort("获取订单失败");
				}
			}
		};
		OkHttpClientManager.postAsyn(
				"http://water.example/ccb/pay_water_fz.php", params, callback);
	}
	/**
	 * 支付
	 */
	private void Pay(WeiChatRequst response,String type){
		// Type "wx" uses the WeChat platform and "ccb" uses app pay style; any other type does
		// nothing. Both hand the server's order string to the SDK unchanged.
		Platform platform;
		if (type.equals("wx")){
			platform = new CcbPayWechatPlatform
					.Builder()
					.setActivity(this)
					.setListener(listener)
					.setParams(response.getData().getOrderString())
					.build();
			platform.pay();
		}else if(type.equals("ccb")){
			platform = new CcbPayPlatform
					.Builder()
					.setActivity(this)
					.setListener(listener)
					.setParams(response.getData().getOrderString())
					.setPayStyle(Platform.PayStyle.APP_PAY)
					.build();
			platform.pay();
		}
	}
	/**
	 * The result map is judged by curpaytypeIndex, not by the type passed to Pay. Index 0 needs
	 * SUCCESS "true", STATUS "Y" and ERRCODE "true", while index 1 needs only SUCCESS "Y". Any
	 * other map, and every onFailed, is reported as PAYERROR.
	 */
	CcbPayResultListener listener = new CcbPayResultListener() {
		@Override
		public void onSuccess(Map<String, String> success) {
			Log.d(TAG,"接口请求成功 --" + success);
			for(Map.Entry<String,String> entry:success.entrySet()){
				Log.d(TAG,"key --" + entry.getKey() + "  value --" + entry.getValue());
			}
			if(curpaytypeIndex==0) {
				if (success.containsKey("SUCCESS") && success.get("SUCCESS").equals("true") && success.containsKey("STATUS") && success.get("STATUS").equals("Y") && success.containsKey("ERRCODE") && success.get("ERRCODE").equals("true")) {
					ToastHelper.showToastShort("支付成功");
					PayNotify("SUCCESS");
				} else {
					ToastHelper.showToastShort("支付失败");
					PayNotify("PAYERROR");
				}
			}else if(curpaytypeIndex==1){
				if (success.containsKey("SUCCESS") && success.get("SUCCESS").equals("Y") ) {
					ToastHelper.showToastShort("支付成功");
					PayNotify("SUCCESS");
				} else {
					ToastHelper.showToastShort("支付失败");
					PayNotify("PAYERROR");
				}
			}
		}
		@Override
		public void onFailed(String error) {
			Log.d(TAG,"接口请求失败 --" + error);
			ToastHelper.showToastShort("支付失败");
			PayNotify("PAYERROR");
		}
	};
	/**
	 * Posts the payment record with a timestamp from DateUtil and the current amount. The screen
	 * closes whether the request fails, succeeds or returns a non-1 status.
	 */
	private void PayMent(){
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
				new OkHttpClientManager.Param("watercode", watercode),
				new OkHttpClientManager.Param("paycode", pay_code),
				new OkHttpClientManager.Param("out_trade_no", myRequst.getData().getOut_trade_no()),
				new OkHttpClientManager.Param("date", DateUtil.getDateYMDHM()),
				new OkHttpClientManager.Param("money",""+amount)
		};

		OkHttpClientManager.ResultCallback<WeiChatRequst> callback = new OkHttpClientManager.ResultCallback<WeiChatRequst>() {
			@Override
			public void onError(Request request, Exception e) {
				PayActivity.this.finish();
			}

			@Override
			public void onResponse(WeiChatRequst response) {
				if (response != null) {
					if (response.getStatus()!=1) {
						ToastHelper.showToastShort(response.getMsg());
					}
				}else {
					ToastHelper.showToastShort("");
				}
				PayActivity.this.finish();
			}
		};
		OkHttpClientManager.postAsyn(
				"http://water.example/water/payment.php", params, callback);
	}
	/**
	 *  支付结果回调
	 */
	private void PayNotify(final String string){
		// Sends the order number and SUCCESS or PAYERROR as query parameters with type=1. Both
		// callbacks branch the same way on that string, so a failed notify request still leads to
		// PayMent after a successful payment, while PAYERROR just closes the screen.
		OkHttpClientManager.getAsyn("http://water.example/"
				+ "ccb/pay-notify.php?pay_orderno="+myRequst.getData().getOut_trade_no()+"&success="+string+"&type=1",
				new OkHttpClientManager.ResultCallback<WeiChatRequst>() {
			@Override
			public void onError(Request request, Exception e) {
				if (string.equals("SUCCESS")) {
					PayMent();
				}else{
					finish();
				}
			}
			@Override
			public void onResponse(WeiChatRequst response) {
				if (response != null) {
					response.getStatus();
				}
				if (string.equals("SUCCESS")) {
					PayMent();
				}else{
					finish();
				}

			}
		});
}
}

/*
 * Takes a customer number for the electricity provider passed as "send_object" and posts it,
 * together with the provider's bank, bureau and teller codes, to a user lookup endpoint. On
 * success it opens ElectricUserInforActivity with the returned ElectricUser. The input is checked
 * first: empty text or text containing Chinese characters shows a toast and sends nothing.
 * mFactory is read once in onCreate and reused for the request parameters and for the extras of
 * the next screen.
 */
package com.smart.electric;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.ElectricFactory;
import com.smart.model.ElectricUser;
import com.squareup.okhttp.Request;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生活缴费 -电费
 * 
 */
public class PayElectricActivity extends BaseActivity {
	private EditText client_number;
	private ElectricFactory mFactory;
	private ProgressDialog mProgressDialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_electric);
		mFactory = (ElectricFactory) getIntent().getExtras().getSerializable(
				"send_object");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(mFactory.getName());
		client_number = (EditText) findViewById(R.id.client_number);
		findViewById(R.id.client_login).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The input is trimmed before both checks and before sending, so "  123 "
						// is sent as "123" and an entry of only spaces counts as empty.
						if (client_number.getText().toString().trim() != null
								&& client_number.getText().toString().trim().length() > 0) {
							// 判断是否含有汉字
							if(isContainChinese(client_number.getText().toString().trim())) {
								ToastHelper.showToastShort("请输入正确的用户编号");
							} else {
								// The first three form values come from the selected provider;
								// only cuscode comes from what the user typed.
								OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] {
										new OkHttpClientManager.Param("Bank_code",
												mFactory.getBank_code()),
										new OkHttpClientManager.Param("Bureau_code",
												mFactory.getBureau_code()),
										new OkHttpClientManager.Param("Teller_number",
												mFactory.getTeller_number()),
										new OkHttpClientManager.Param("cuscode", client_number
												.getText().toString().trim()) };
								executeLogin(params);
							}
						} else {
							ToastHelper.showToastShort("请输入用户编号或者手机号码");
						}
					}
				});
	}
	/**
	 * find() succeeds on the first matching character anywhere in the string, so "A12汉" returns
	 * true while "A123" returns false.
	 */
	private boolean isContainChinese(String str) {     
		String regex="[\u4e00-\u9fa5]";
        Pattern pattern=Pattern.compile(regex);
        Matcher match=pattern.matcher(str);
        return match.find(); 
	} 

	/**
	 * Shows the progress dialog, then posts asynchronously; both callbacks cancel the dialog,
	 * including the error path, which shows the same failure toast as a null response.
	 */
	private void executeLogin(OkHttpClientManager.Param[] params) {
		showProgressDialog();
		OkHttpClientManager.postAsyn("http://pay-service.example/elec/get_user.php", params,
				new OkHttpClientManager.ResultCallback<ElectricUser>() {
					@Override
					public void onError(Request request, Exception e) {
						hideProgressDialog();
						ToastHelper.showToastShort("登录失败");
					}

					@Override
					public void onResponse(ElectricUser response) {
						if (response != null) {
							// A non-null response whose status is not 1 gets its own toast,
							// separate from the null-response and onError cases, and no screen is
							// opened.
							if(response.getStatus() == 1) {
								ToastHelper.showToastShort("登录成功");
								Intent intent = new Intent(
										PayElectricActivity.this,
										ElectricUserInforActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("send_object", response);
								// Besides the user object, the provider's bank code and name are
								// passed as the "send_string" and "send_title" extras.
								bundle.putString("send_string",
										mFactory.getBank_code());
								bundle.putString("send_title",
										mFactory.getName());
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								ToastHelper.showToastShort("该用户没有电费信息");
							}

						} else {
							ToastHelper.showToastShort("登录失败");
						}
						// Runs after every branch of the response, including after startActivity,
						// so the dialog is dismissed whether or not the next screen opens.
						hideProgressDialog();
					}
				});
	}

	/**
	 * 通过正则表达式判断手机号码 返回boolean类型
	 */
	public static boolean isMobile(String mobiles) {
		// matches() needs the whole string to fit: a 1, then one of 3, 4, 5, 7 or 8, then exactly
		// nine digits, eleven characters in all. For example "13812345678" passes, while
		// "12812345678" and "1381234567" fail.
		Pattern p = Pattern.compile("^1(3|5|7|8|4)\\d{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Creates the dialog on first use and shows the same instance again on later logins;
	 * cancelling it by touch or back does not stop the pending request.
	 */
	protected void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在加载...");
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
	}

	protected void hideProgressDialog() {
		mProgressDialog.cancel();
	}

}

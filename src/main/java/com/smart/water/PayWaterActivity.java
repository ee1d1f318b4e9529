/*
 * Looks up a water-bill customer by user number or mobile number for the water works chosen on the
 * previous screen, then opens WaterUserInforActivity with the result. The query button rejects
 * empty input and input that contains Chinese characters. It then picks seltype from the shape of
 * the input and passes the parameters to executeLogin, which posts them while a progress dialog is
 * shown. watercode and title come from the launching intent and are passed on together with the
 * server response.
 */
package com.smart.water;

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
import com.smart.model.Result;
import com.smart.model.WaterUser;
import com.squareup.okhttp.Request;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayWaterActivity extends BaseActivity{
    private EditText client_number;
	private String title="",watercode="";
	private ProgressDialog mProgressDialog;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_water);
		watercode = getIntent().getExtras().getString("send_int", "");
		title = getIntent().getExtras().getString("send_title", "");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayWaterActivity.this.finish();
			}
		});
		((TextView) this.findViewById(R.id.title)).setText(title);
		this.client_number=(EditText) this.findViewById(R.id.client_number);
		this.findViewById(R.id.client_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// trim never returns null, so the length test is the check that actually rejects
				// empty or all-blank input.
				if(client_number.getText().toString().trim()==null||client_number.getText().toString().trim().length()<=0){
					ToastHelper.showToastShort("请输入用户编号或者手机号码");
					return;
				}else{
					if(isContainChinese(client_number.getText().toString().trim())){
						ToastHelper.showToastShort("请输入正确的用户编号或者手机号码");
						return;
					}else {
						// The third slot starts as null and is filled with seltype in every branch
						// below, before executeLogin runs.
						OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
								new OkHttpClientManager.Param("watercode", watercode),
								new OkHttpClientManager.Param("usercode", client_number.getText().toString().trim()),
								null
						};
						// Only an 11-character value that passes isMobile is sent as seltype 1;
						// everything else goes as seltype 0, including 11 digits that start with
						// 12.
						if (client_number.getText().toString().trim().length() == 11) {
							if (isMobile(client_number.getText().toString().trim())) {
								params[2] = new OkHttpClientManager.Param("seltype", "1");
							} else {
								params[2] = new OkHttpClientManager.Param("seltype", "0");
							}
						} else {
							params[2] = new OkHttpClientManager.Param("seltype", "0");
						}

						executeLogin(params);
					}
				}
			}
		});
	}
	private boolean isContainChinese(String str) {
        // The range covers the common CJK unified ideographs. find() is used, so a single such
        // character anywhere in the input rejects it.
        String regex="[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(str);

        return match.find();
    }
	/**
	 * 按用户编号或手机号码查询水费用户
	 * 
	 * @param params
	 */
	private void executeLogin(OkHttpClientManager.Param[] params) {
		showProgressDialog();
		OkHttpClientManager.ResultCallback<Result<WaterUser>> callback = new OkHttpClientManager.ResultCallback<Result<WaterUser>>() {
			@Override
			public void onError(Request request, Exception e) {
				PayWaterActivity.this.hideProgressDialog();
				ToastHelper.showToastShort("登录失败");
			}

			@Override
			public void onResponse(Result<WaterUser> response) {
				// The next screen opens only for status 1 with at least one row. The whole Result
				// travels as the serializable send_object, with watercode as send_string.
				if (response != null) {
					if (response.getStatus()==1) {
						if (response.getList()!=null&&response.getList().size()>0){
							ToastHelper.showToastShort("登录成功");
							Intent intent = new Intent(PayWaterActivity.this,WaterUserInforActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("send_object", response);
							bundle.putString("send_string", watercode);
							bundle.putString("send_title",title);
							intent.putExtras(bundle);
							startActivity(intent);
						}else {
							ToastHelper.showToastShort("登录用户没有水费信息");
						}
					}else {
						ToastHelper.showToastShort(response.getMsg());
					}
				} else {
					ToastHelper.showToastShort("登录失败");
				}
				PayWaterActivity.this.hideProgressDialog();
			}
		};
		OkHttpClientManager.postAsyn("http://water.example/water/getcustcodeinfo.php",
				 params, callback);
	}
	/**
	 * 验证手机格式
	 */
	public static boolean isMobile(String mobiles) {
		// matches() needs the whole string to fit: a 1, then one of 3, 4, 5, 7 or 8, then exactly
		// nine digits, 11 characters in all.
		String telRegex = "^1(3|5|7|8|4)\\d{9}";//第一位为1，第二位为3、5、7、8、4中的一个，后面是9位数字
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	/**
	 * Built once and reused by later queries; the user can dismiss it by touching outside it or
	 * pressing back.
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

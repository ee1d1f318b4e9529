/*
 * Menu screen for one water customer: it reads the customer's two codes from the launching intent
 * and offers three queries. The amount-due query runs here: it posts both codes and, on a good
 * reply, hands the whole result to WaterPayInforActivity. The history and payment-record queries
 * open WaterSeachActivity and WaterRecordActivity, which get the same two codes under the same
 * extra keys. One progress dialog, made on first use, is shown while a request is in flight.
 */
package com.smart.water;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.WaterResult;
import com.squareup.okhttp.Request;

public class QueryActivity extends Activity {

	/**
	 * Both codes start empty and are set in onCreate. They are then sent as request parameters and
	 * forwarded to the child screens.
	 */
	private String watercode = "";
	private String userid = "";
	private ProgressDialog mProgressDialog;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query);
		// The launching intent must carry extras. The value under send_string is kept as userid
		// and the one under send_title as watercode; a missing key falls back to an empty string.
		Bundle mBundle = getIntent().getExtras();
		userid = mBundle.getString("send_string", "");
		watercode = mBundle.getString("send_title", "");

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.title)).setText("查询");
		findViewById(R.id.client_pay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 应收水费查询
				GetPayInfor();
			}
		});

		// 历史水费查询
		findViewById(R.id.client_history).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(QueryActivity.this, WaterSeachActivity.class);
						intent.putExtra("send_string", userid);
						intent.putExtra("send_title", watercode);
						startActivity(intent);
					}
				});

		// 用户水费缴费记录查询
		findViewById(R.id.client_paded).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(QueryActivity.this, WaterRecordActivity.class);
						intent.putExtra("send_string", userid);
						intent.putExtra("send_title", watercode);
						startActivity(intent);
					}
				});
	}

	// 应缴水费查询
	private void GetPayInfor() {
		showProgressDialog();

		// The watercode goes out under its own name, while userid is sent as the paycode
		// parameter.
		OkHttpClientManager.Param[] mParam = { new OkHttpClientManager.Param("watercode", watercode),
				new OkHttpClientManager.Param("paycode", userid) };
		OkHttpClientManager.postAsyn("http://water.service.example/water/getcustwaterrate.php", mParam,
				new OkHttpClientManager.ResultCallback<WaterResult>() {

			@Override
			public void onError(Request request, Exception e) {
				hideProgressDialog();
				ToastHelper.showToastShort("查询失败,请稍后重试");
			}

			@Override
			public void onResponse(WaterResult response) {
				// A null reply gives the generic failure toast. A status other than 1, or a
				// missing data object, gives the no-records toast. Only status 1 with data opens
				// the detail screen. The dialog is hidden after every branch.
				if (null != response) {
					if (response.getStatus() == 1) {
						if (null != response.getData()) {
							Intent intent = new Intent(QueryActivity.this, WaterPayInforActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("send_object", response);
							intent.putExtras(mBundle);
							startActivity(intent);
						} else {
							ToastHelper.showToastShort("该用户没有水费信息");
						}
					} else {
						ToastHelper.showToastShort("该用户没有水费信息");
					}
				} else {
					ToastHelper.showToastShort("查询失败,请稍后重试");
				}
				hideProgressDialog();
			}
		});
	}

	/**
	 * 显示进度条
	 */
	protected void showProgressDialog() {
		// The dialog is built once and reused on later queries. Back or an outside tap closes it,
		// and nothing here stops the request when that happens.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在加载...");
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.setCancelable(true);
		}

		mProgressDialog.show();
	}

	/**
	 * Expects showProgressDialog to have run first, since the dialog is only created there.
	 */
	protected void hideProgressDialog() {
		mProgressDialog.cancel();
	}
}

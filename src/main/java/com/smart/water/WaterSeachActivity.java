/*
 * History query for one customer over a range of months. Each date field is filled from a picker
 * with its day column hidden, giving a yyyyMM value. The search posts both months with the
 * customer's two codes, and a good reply fills the list through WaterHistoryAdapter. The pickers
 * start at, and cannot go past, the moment getDate records in onCreate. One progress dialog, made
 * on first use, is shown for each search.
 */
package com.smart.water;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.adapter.WaterHistoryAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Result;
import com.smart.model.WaterHistory;
import com.squareup.okhttp.Request;

import java.util.Calendar;

@SuppressLint("NewApi")
public class WaterSeachActivity extends Activity {

	/**
	 * Filled once by getDate. The month is zero-based as Calendar returns it and goes straight to
	 * the pickers, which use the same base.
	 */
	private Calendar cal;
	private int year;
	private int month;
	private int day;

	private String watercode = "";
	private String userid = "";
	private EditText ed_start;
	private EditText ed_end;
	private WaterHistoryAdapter mAdapter;
	private ListView mListView;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_seach);
		// Extras are required. send_string is read as userid and send_title as watercode, the keys
		// QueryActivity forwards.
		Bundle mBundle = getIntent().getExtras();
		userid = mBundle.getString("send_string", "");
		watercode = mBundle.getString("send_title", "");

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.title)).setText("历史水费查询");

		ed_start = (EditText) findViewById(R.id.starttime);
		ed_end = (EditText) findViewById(R.id.endtime);

		// With no keyboard input type, a field changes only through its picker.
		ed_start.setInputType(InputType.TYPE_NULL);
		ed_end.setInputType(InputType.TYPE_NULL);

		mListView = (ListView) findViewById(R.id.water_listview);

		getDate();

		ed_start.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when focus is gained, so the picker does not reopen on a tap while the
				// field still holds focus.
				if (hasFocus) {
					DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// Only year and month are written, with no separator. monthOfYear 2
							// gives year followed by 03, monthOfYear 10 gives year followed by 11,
							// and the picked day is dropped.
							ed_start.setText(new StringBuilder().append(year).append(monthOfYear < 9 ? "0" : "")
									.append(monthOfYear + 1).toString()); // 设置自己EditText的值
						}
					};
					// Starts at the recorded date. After show(), the day column is hidden by
					// looking up the platform's day view id.
					DatePickerDialog dialog = new DatePickerDialog(WaterSeachActivity.this,
							android.R.style.Theme_Holo_Light_Dialog, listener, year, month, day);
					// Caps the picker at the recorded moment, so later months cannot be picked.
					dialog.getDatePicker().setMaxDate(cal.getTime().getTime());
					dialog.show();
					// 隐藏日的选择，只选年月
					dialog.getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android"))
							.setVisibility(View.GONE);
				}
			}
		});
		ed_end.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							ed_end.setText(new StringBuilder().append(year).append(monthOfYear < 9 ? "0" : "")
									.append(monthOfYear + 1).toString());
							view.getDrawingTime();
						}
					};
					DatePickerDialog dialog = new DatePickerDialog(WaterSeachActivity.this,
							android.R.style.Theme_Holo_Light_Dialog, listener, year, month, day);
					dialog.show();
					dialog.getDatePicker().setMaxDate(cal.getTime().getTime());
					dialog.show();
					// 隐藏日的选择，只选年月
					dialog.getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android"))
							.setVisibility(View.GONE);
				}
			}
		});

		findViewById(R.id.water_seach).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are sent trimmed, so an unpicked field is sent as an empty string.
				SeachInfor(ed_start.getText().toString().trim(), ed_end.getText().toString().trim());
			}
		});
	}

	/**
	 * 获取当前的日期
	 */
	private void getDate() {
		cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR); // 获取年月日
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DATE);
	}

	/**
	 * Posts both months and both codes asynchronously. Status 1 with a list replaces the adapter;
	 * any other status, or a null list, shows the no-records toast; a null reply shows the failure
	 * toast. The dialog closes in every case.
	 */
	private void SeachInfor(String starttime, String endtime) {
		showProgressDialog();
		OkHttpClientManager.Param[] mParam = { new OkHttpClientManager.Param("watercode", watercode),
				new OkHttpClientManager.Param("paycode", userid),
				new OkHttpClientManager.Param("startdate", starttime),
				new OkHttpClientManager.Param("enddate", endtime) };
		OkHttpClientManager.postAsyn("http://water.service.example/water/getcustlastwaterrecord.php", mParam,
				new OkHttpClientManager.ResultCallback<Result<WaterHistory>>() {

			@Override
			public void onError(Request request, Exception e) {
				hideProgressDialog();
				ToastHelper.showToastShort("查询失败,请稍后重试");
			}

			@Override
			public void onResponse(Result<WaterHistory> response) {
				if (null != response) {
					if (response.getStatus() == 1) {
						if (null != response.getList()) {
							mAdapter = new WaterHistoryAdapter(WaterSeachActivity.this, response.getList(),
									R.layout.waterhistory_item);
							mListView.setAdapter(mAdapter);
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
		// Created once and reused. Back or an outside tap dismisses it, and that does not stop the
		// request.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在加载...");
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.setCancelable(true);
		}

		mProgressDialog.show();
	}

	/**
	 * Assumes showProgressDialog ran first.
	 */
	protected void hideProgressDialog() {
		mProgressDialog.cancel();
	}
}

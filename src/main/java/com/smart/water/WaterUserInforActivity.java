/*
 * List screen for water users. It takes a Result already fetched elsewhere, under send_object,
 * plus a watercode and a title. It hands the Result's list, together with those two strings, to
 * WaterInforAdapter.
 */
package com.smart.water;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.smart.activity.BaseActivity;
import com.smart.adapter.WaterInforAdapter;
import com.smart.jiuzhaigou.R;
import com.smart.model.Result;
import com.smart.model.WaterUser;

import java.util.ArrayList;
import java.util.List;

public class WaterUserInforActivity extends BaseActivity {
	private WaterInforAdapter mAdapter;
	private ListView mListView;
	private String watercode = "";
	private String title = "";
	
	/**
	 * The empty list is replaced in onCreate by the list from the passed Result.
	 */
	private List<WaterUser> mListData = new ArrayList<WaterUser>();

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_user_infor);
		Bundle mBundle = getIntent().getExtras();
		// Raw cast, so the list's element type is not checked. Here send_string is the watercode
		// and send_title a title, unlike on the query screens.
		mListData = ((Result) mBundle.getSerializable("send_object")).getList();
		watercode = mBundle.getString("send_string", "");
		title = mBundle.getString("send_title", "");

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.life_listview);
		// The adapter is built with the application context, not the activity, along with the list
		// layout and both strings.
		mAdapter = new WaterInforAdapter(getApplicationContext(), mListData, R.layout.waterinfor_item,watercode,title);
		mListView.setAdapter(mAdapter);
	}
}

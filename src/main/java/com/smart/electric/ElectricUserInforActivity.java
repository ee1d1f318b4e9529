/*
 * Shows the account details of an electricity customer received as the "send_object" extra, and
 * passes the same object on to PayEleActivity when the pay button is tapped. The labels and the
 * charge list are filled only when the extra is non-null, and the charge list adapter is attached
 * only when getChargeInfo returns a list. The back and pay listeners are set in either case; the
 * pay handler does nothing if no user was passed.
 */
package com.smart.electric;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.adapter.ElectricInforAdapter;
import com.smart.jiuzhaigou.R;
import com.smart.model.ElectricUser;

/**
 * 电费详细信息
 * 
 */
public class ElectricUserInforActivity extends Activity {
	private ListView mListView;
	private ElectricInforAdapter mAdapter;
	private ElectricUser mElectricUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electric_user_infor);
		mElectricUser = (ElectricUser) getIntent().getExtras().getSerializable(
				"send_object");
		if (mElectricUser != null) {
			((TextView) findViewById(R.id.user_number)).setText("        用户编号："
					+ mElectricUser.getCuscode());
			((TextView) findViewById(R.id.user_name)).setText("        客户名称："
					+ mElectricUser.getCusname());
			((TextView) findViewById(R.id.user_addr)).setText("        用户地址："
					+ mElectricUser.getAddress());
			((TextView) findViewById(R.id.user_eleccompany))
					.setText("供电单位编号："
							+ mElectricUser.getEleccompany());
			((TextView) findViewById(R.id.user_cusleft)).setText("     客户余额："
					+ mElectricUser.getCusleft());
			((TextView) findViewById(R.id.user_shouldcharge))
					.setText("     应交金额："
							+ mElectricUser.getShouldcharge());
			((TextView) findViewById(R.id.user_shouldchargeNum))
					.setText("应交电费笔数："
							+ mElectricUser.getShouldchargeNum());
			mListView = (ListView) findViewById(R.id.user_listview);
			// Without charge info the ListView gets no adapter and stays empty, while the labels
			// above are still shown.
			if (mElectricUser.getChargeInfo() != null) {
				mAdapter = new ElectricInforAdapter(getApplicationContext(),
						mElectricUser.getChargeInfo(), R.layout.electric_infor_item);
				mListView.setAdapter(mAdapter);
			}
		}
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.user_pay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard as in onCreate: with no user the tap is ignored instead of starting
				// PayEleActivity with a null extra.
				if (mElectricUser != null) {
					Intent intent = new Intent(
							ElectricUserInforActivity.this, PayEleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("send_object",
							mElectricUser);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}
}

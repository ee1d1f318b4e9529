/*
 * Detail screen for the amount due. It takes the WaterResult that the querying screen serialized
 * under send_object and writes each field of its data object into a labelled text view. The fields
 * run from the customer and meter numbers, through both meter readings, usage, each fee, penalty
 * and previous balance, to the receivable total.
 */
package com.smart.water;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.jiuzhaigou.R;
import com.smart.model.WaterResult;

public class WaterPayInforActivity extends BaseActivity {
	private WaterResult mdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_pay_infor);

		// Extras are required here. The cast expects the sender to have stored a WaterResult under
		// this key.
		mdata = (WaterResult) getIntent().getExtras().getSerializable("send_object");

		((TextView) findViewById(R.id.title)).setText("应交水费查询");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Only the result itself is checked for null, not getData(). QueryActivity starts this
		// activity only after confirming the data object is non-null. If the result is null, the
		// text views keep their layout contents.
		if (null != mdata) {
			((TextView) findViewById(R.id.pay_custcode)).setText("    客户编号：" + mdata.getData().getCustcode());
			((TextView) findViewById(R.id.pay_sbcode)).setText("    水表编号：" + mdata.getData().getSbcode());
			((TextView) findViewById(R.id.pay_custname)).setText("    客户名称：" + mdata.getData().getCustname());
			((TextView) findViewById(R.id.pay_address)).setText("    详细地址：" + mdata.getData().getAddress());
			((TextView) findViewById(R.id.pay_custphone)).setText("    联系电话：" + mdata.getData().getCustphone());
			((TextView) findViewById(R.id.pay_sybs)).setText("    上月表数：" + mdata.getData().getSybs());
			((TextView) findViewById(R.id.pay_bybs)).setText("    本月表数：" + mdata.getData().getBybs());
			((TextView) findViewById(R.id.pay_sl)).setText("            水量：" + mdata.getData().getSl());
			((TextView) findViewById(R.id.pay_sf)).setText("            水费：" + mdata.getData().getSf());
			((TextView) findViewById(R.id.pay_wsclf)).setText("污水处理费：" + mdata.getData().getWsclf());
			((TextView) findViewById(R.id.pay_ljclf)).setText("垃圾处理费：" + mdata.getData().getLjclf());
			((TextView) findViewById(R.id.pay_qtfy)).setText("    其它费用：" + mdata.getData().getQtfy());
			((TextView) findViewById(R.id.pay_wyj)).setText("        违约金：" + mdata.getData().getWyj());
			((TextView) findViewById(R.id.pay_scye)).setText("    上次余额：" + mdata.getData().getScye());
			((TextView) findViewById(R.id.pay_bcys)).setText(" 应收合计：" + mdata.getData().getBcys());
		}
	}
}

/*
 * Binds each ChargeInfo record to a row, writing the billing month, amount due and late fee, each
 * after a Chinese label.
 */
package com.smart.adapter;

import android.content.Context;

import com.smart.jiuzhaigou.R;
import com.smart.model.ChargeInfo;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class ElectricInforAdapter extends SmartBaseAdapter<ChargeInfo> {

	public ElectricInforAdapter(Context context,List<ChargeInfo> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(SmartViewHolder helper, ChargeInfo item) {
		helper.setText(R.id.user_elecdate, "电费年月："+item.getElecdate());
		helper.setText(R.id.user_chargesum, "应收金额："+item.getChargesum());
		// The leading spaces are part of the label text and indent it within the row.
		helper.setText(R.id.user_voilatesum, "    违约金："+item.getVoilatesum());
		
	}
}

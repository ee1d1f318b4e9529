/*
 * Fills one row of water-bill history, putting each billing field of a WaterHistory into its own
 * text view after a fixed Chinese label.
 */
package com.smart.adapter;

import android.content.Context;

import com.smart.jiuzhaigou.R;
import com.smart.model.WaterHistory;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class WaterHistoryAdapter extends SmartBaseAdapter<WaterHistory> {

	public WaterHistoryAdapter(Context context, List<WaterHistory> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(SmartViewHolder helper, WaterHistory item) {
		// The leading spaces in each label differ from line to line so that the label texts line
		// up when shown stacked.
		helper.setText(R.id.pay_ysny, "     用水月份：" + item.getYsny());
		helper.setText(R.id.pay_bybs, "     本月表数：" + item.getBybs());
		helper.setText(R.id.pay_sybs, "     上月表数：" + item.getSybs());
		helper.setText(R.id.pay_sl, "             水量：" + item.getSl());
		helper.setText(R.id.pay_sf, "             水费：" + item.getSf());
		helper.setText(R.id.pay_wsclf, "污水处理费：" + item.getWsclf());
		helper.setText(R.id.pay_ljclf, "垃圾处理费：" + item.getLjclf());
		helper.setText(R.id.pay_qtxm, "    其它项目：" + item.getQtxm());
		helper.setText(R.id.pay_hjfy, "            合计：" + item.getHjfy());
	}

}

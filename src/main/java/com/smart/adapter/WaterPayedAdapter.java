/*
 * Fills one row of water-payment history with invoice number, month, amount, balances, payment
 * time and cashier, each after a Chinese label.
 */
package com.smart.adapter;

import android.content.Context;

import com.smart.jiuzhaigou.R;
import com.smart.model.WaterPay;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class WaterPayedAdapter extends SmartBaseAdapter<WaterPay> {

	public WaterPayedAdapter(Context context, List<WaterPay> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(SmartViewHolder helper, WaterPay item) {
		helper.setText(R.id.pay_kphm, "开票号码：" + item.getKphm());
		// A null month, or the literal string "null", is shown as an empty value after the label.
		helper.setText(R.id.pay_xzyf, "用水月份：" + (item.getXzyf()!=null && !item.getXzyf().equals("null")?item.getXzyf():""));
		helper.setText(R.id.pay_jfje, "收费金额：" + item.getJfje());
		helper.setText(R.id.pay_scye, "上次结余：" + item.getScye());
		helper.setText(R.id.pay_bcye, "本次结余：" + item.getBcye());
		helper.setText(R.id.pay_sfsj, "收费时间：" + item.getSfsj());
		helper.setText(R.id.pay_sfy, "   收费员：" + item.getSfy());
	}

}

/*
 * Lists WaterUser accounts with name and meter number, and gives each row a query button and a pay
 * button that open the matching screen.
 */
package com.smart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.smart.jiuzhaigou.R;
import com.smart.model.WaterUser;
import com.smart.water.PayActivity;
import com.smart.water.QueryActivity;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class WaterInforAdapter extends SmartBaseAdapter<WaterUser> {

	/**
	 * Both values come from the constructor and are passed unchanged into the intents of every
	 * row.
	 */
	private String watercode ="";
	private String title = "";
	
	public WaterInforAdapter(Context context, List<WaterUser> mDatas, int itemLayoutId,String watercode,String title) {
		super(context, mDatas, itemLayoutId);
		this.watercode = watercode;
		this.title = title;
	}

	@Override
	public void convert(SmartViewHolder helper, final WaterUser item) {
		helper.setText(R.id.life_list_name, "客户名称：" + item.getCustname());
		helper.setText(R.id.life_list_code,  "水表编号：" + item.getSbcode());
		
		helper.getView(R.id.infor_seach).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,QueryActivity.class);
				// NEW_TASK lets mContext start the activity even when it is not an Activity
				// context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The query key is the department code, customer code and meter number joined with
				// no separator.
				intent.putExtra("send_string", item.getBmcode()+item.getCustcode()+item.getSbcode());
				intent.putExtra("send_title", watercode);
				mContext.startActivity(intent);
			}
		});
		
		helper.getView(R.id.infor_pay).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pay screen gets the customer name, the title, the meter number, the same
				// joined key used for queries, and watercode under "send_object".
				Intent intent = new Intent(mContext,PayActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("send_string", item.getCustname());
				intent.putExtra("send_title", title);
				intent.putExtra("send_int", item.getSbcode());
				intent.putExtra("send_int_string", item.getBmcode()+item.getCustcode()+item.getSbcode());
				intent.putExtra("send_object", watercode);
				mContext.startActivity(intent);
			}
		});
	}

}

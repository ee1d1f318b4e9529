/*
 * Binds WaterFactory entries by writing each entry's name into the row's life_list_name text view;
 * the context, list and layout id go straight to SmartBaseAdapter.
 */
package com.smart.adapter;

import android.content.Context;

import com.smart.jiuzhaigou.R;
import com.smart.model.WaterFactory;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class LifeListAdapter extends SmartBaseAdapter<WaterFactory> {
	public LifeListAdapter(Context context, List<WaterFactory> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	public void convert(SmartViewHolder helper, WaterFactory item) {
		helper.setText(R.id.life_list_name, item.getName());
	}
}

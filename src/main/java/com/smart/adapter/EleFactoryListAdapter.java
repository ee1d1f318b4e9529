/*
 * Binds each ElectricFactory item to a row through SmartBaseAdapter, showing only its name in
 * life_list_name.
 */
package com.smart.adapter;

import android.content.Context;

import com.smart.jiuzhaigou.R;
import com.smart.model.ElectricFactory;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class EleFactoryListAdapter extends SmartBaseAdapter<ElectricFactory> {

	public EleFactoryListAdapter(Context context,
			List<ElectricFactory> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(SmartViewHolder helper, ElectricFactory item) {
		helper.setText(R.id.life_list_name, item.getName());
	}

}

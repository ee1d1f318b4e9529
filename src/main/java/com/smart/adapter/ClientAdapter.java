/*
 * Binds SubjectContent items through SmartBaseAdapter, but convert sets no values, so row views
 * are left as they are.
 */
package com.smart.adapter;

import android.content.Context;

import com.smart.model.SubjectContent;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

/**
 * 专题适配类
 */
public class ClientAdapter extends SmartBaseAdapter<SubjectContent> {

	
	public ClientAdapter(Context context, List<SubjectContent> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}


	@Override
	public void convert(SmartViewHolder helper, SubjectContent item) {
		
	}

}

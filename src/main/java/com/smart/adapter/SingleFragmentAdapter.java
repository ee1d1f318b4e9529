/*
 * Binds each column to a grid cell with its name and logo. Tapping a cell opens
 * InformationActivity with the column's name, its id and the "new_infor" tag.
 */
package com.smart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.R;
import com.smart.model.Col;
import com.smart.utils.ImageUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

/**
 * 栏目宫格：图标和栏目名，点击打开该栏目的新闻列表
 */
public class SingleFragmentAdapter extends SmartBaseAdapter<Col> {

	public SingleFragmentAdapter(Context context, List<Col> mDatas) {
		super(context, mDatas, R.layout.homepage_gv_item);
	}

	@Override
	public void convert(SmartViewHolder helper, final Col item) {
		helper.setText(R.id.gv_textview, item.getName());
		ImageUtil.displayImageNormal(item.getLogo(), (ImageView) helper.getView(R.id.gv_img));
		// Set again on every bind so that a recycled cell opens the column it shows now, not the
		// one it was first built for.
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InformationActivity.class);
				intent.putExtra("send_title", item.getName());
				intent.putExtra("send_int", item.getId());
				// Extra keys match the ones VoteActivity reads ("send_title", "send_int");
				// "send_string" carries the list type.
				intent.putExtra("send_string", "new_infor");
				mContext.startActivity(intent);
			}
		});
	}
}

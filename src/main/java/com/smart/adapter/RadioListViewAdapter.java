/*
 * Binds Live items as radio rows: title, description, a source line, the hit count, and a picture
 * loaded through ImageUtil.
 */
package com.smart.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.smart.jiuzhaigou.R;
import com.smart.model.Live;
import com.smart.utils.ImageUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class RadioListViewAdapter extends SmartBaseAdapter<Live> {
	private Context mContext;
	public RadioListViewAdapter(Context context, List<Live> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext=context;
	}

	public void convert(SmartViewHolder helper, Live item) {
		helper.setText(R.id.lm_item_title, item.getTitle());
		helper.setText(R.id.lm_item_descrtion, item.getDescription());
		// The source and post time are concatenated with no separator. Example: source "A" and
		// post time "12" give "A12".
		helper.setText(R.id.lueying_title, item.getCopyfrom()+item.getPosttime());
		helper.setText(R.id.vod_lm_look,item.getHits());
		ImageUtil.displayImageNormal(item.getPicurl(), (ImageView) helper.getView(R.id.lm_item_img));
	}
}

/*
 * Binds each News item into a vote list row with its title, formatted post time, hit count and
 * first picture, plus a flag label chosen by the ifvote value.
 */
package com.smart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.utils.DateUtil;
import com.smart.utils.ImageUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class VoteListViewAdapter extends SmartBaseAdapter<News> {

	public VoteListViewAdapter(Context context, List<News> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		
	}

	@Override
	public void convert(SmartViewHolder helper, News item) {
		helper.setText(R.id.vote_item_title,item.getTitle());
		// posttime is scaled from seconds to milliseconds, and the 1000L makes the product a long,
		// so large values do not overflow int.
		helper.setText(R.id.vote_item_posttime, DateUtil.getDateThree(item.getPosttime()*1000L));
		helper.setText(R.id.vote_item_hits, item.getHits()+"次");
		ImageUtil.displayImageNormal(item.getPic().get(0),(ImageView)helper.getView(R.id.vote_item_img));
		
		// An ifvote of 1 shows "投票" and 2 shows "报名"; any other value hides the flag.
		if (item.getIfvote() == 1 || item.getIfvote() == 2) {
			helper.getView(R.id.vote_item_flag).setVisibility(View.VISIBLE);
			if (item.getIfvote() == 1) {
				helper.setText(R.id.vote_item_flag,"投票");
			}else {
				helper.setText(R.id.vote_item_flag,"报名");
			}
		}else {
			helper.getView(R.id.vote_item_flag).setVisibility(View.GONE);
		}
	}

}

/*
 * Fills each comment row with its text, post time and username; the username goes through
 * StringUtil.hidePhoneNumber.
 */
package com.smart.adapter;

import android.content.Context;

import com.smart.jiuzhaigou.R;
import com.smart.model.Comment;
import com.smart.utils.DateUtil;
import com.smart.utils.StringUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListAdapter extends SmartBaseAdapter<Comment> {

	public CommentListAdapter(Context context, List<Comment> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
	
	@Override
	public void convert(SmartViewHolder helper, Comment item) {
		helper.setText(R.id.comment_list_item_content, item.getContent());
		// Post time is in seconds and is scaled to milliseconds, so 1000 becomes 1000000; a value
		// of 0 shows "时间未知".
		helper.setText(R.id.comment_list_item_time,
				(item.getPosttime() == 0 ? "时间未知" : DateUtil
						.getDate(item.getPosttime() * 1000L)));
		helper.setText(R.id.comment_list_item_username,StringUtil.hidePhoneNumber(item.getUsername()));
	}

}

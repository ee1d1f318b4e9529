/*
 * Lists radio programs and slides in each row that appears below the furthest row shown so far.
 * Each row is coloured and labelled from the program's state. The playing flag changes only the
 * colour, not the label, and every state sets the same earphone background. changeData leaves at
 * most one position playing and then refreshes the list. The ListView is kept only to pass to the
 * animation helper.
 */
package com.smart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.smart.helpers.AnimHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.LiveProgram;
import com.smart.utils.DateUtil;

import java.util.List;

public class RadioListAdapter extends BaseAdapter {
	private List<LiveProgram> mList;
	private ListView mListView;
	private LayoutInflater mInflater;

	// 列表项动画辅助变量
	private int mLastAnimatedPosition;
	private int mFirstAnimatedPosition = -1;
	private long mAnimationStartMillis = -1;

	public RadioListAdapter(Context mContext, List<LiveProgram> list,
			ListView mListView) {
		this.mList = list;
		this.mListView = mListView;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent; the four child views are looked up once and cached in
			// the holder.
			convertView = mInflater.inflate(R.layout.radio_item, null);
			holder.playName = (TextView) convertView
					.findViewById(R.id.radio_item_title);
			holder.playTime = (TextView) convertView
					.findViewById(R.id.radio_item_posttime);
			holder.playState = (TextView) convertView
					.findViewById(R.id.radio_item_time);
			holder.earphone = (ImageView) convertView
					.findViewById(R.id.radio_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only rows past the highest position animated so far are animated. Example: once row 7
		// has animated, rebinding rows 1 to 7 does nothing and row 8 animates.
		if (position > mLastAnimatedPosition) {
			if (mFirstAnimatedPosition == -1) {
				// The first position ever animated is recorded once and is then passed to every
				// later animation build.
				mFirstAnimatedPosition = position;
			}
			AnimatorSet set = AnimHelper.buildShowAnimatorList(parent,
					mListView, convertView, mAnimationStartMillis,
					mLastAnimatedPosition, mFirstAnimatedPosition);
			set.start();
			mLastAnimatedPosition = position;
		}
		LiveProgram live = mList.get(position);
		/**
		 * 0回放；--黑色 1直播；--黑色 2未来；--灰色 3过期;--灰色
		 */
		int color = Color.BLACK;
		String state = "";
		// State 0 shows the replay label and state 1 the live label, red while playing and black
		// otherwise. State 3 is grey with the replay label. Any other value, including 2, is grey
		// with the waiting label.
		if (live.getState() == 0) {
			if (live.isPlaying()) {
				// 正在回放节目
				color = Color.RED;
				state = "回播";
			} else {
				color = Color.BLACK;
				state = "回播";
			}
			// Every branch sets the earphone background, so a recycled row always has it set.
			holder.earphone.setBackgroundResource(R.drawable.earphone_dark);
		} else if (live.getState() == 1) {
			if (live.isPlaying()) {
				// 正在直播节目
				color = Color.RED;
				state = "直播";
			} else {
				color = Color.BLACK;
				state = "直播";
			}
			holder.earphone.setBackgroundResource(R.drawable.earphone_dark);
		} else if (live.getState() == 3) {
			color = Color.GRAY;
			state = "回播";
			holder.earphone.setBackgroundResource(R.drawable.earphone_dark);
		} else {
			color = Color.GRAY;
			state = "等待";
			holder.earphone.setBackgroundResource(R.drawable.earphone_dark);
		}
		holder.playName.setTextColor(color);
		holder.playName.setText(live.getName());
		holder.playTime.setTextColor(color);
		// getTime is in seconds; the 1000L literal makes the millisecond product a long, which
		// avoids int overflow.
		holder.playTime.setText(DateUtil.getDateday(live.getTime() * 1000L));
		holder.playState.setTextColor(color);
		holder.playState.setText(state);
		// The status view carries its row position as a tag, which is updated each time the row is
		// rebound.
		holder.playState.setTag(position);
		return convertView;
	}

	/**
	 * Walks the whole list, clearing every playing item other than pos and setting item pos
	 * playing. A pos outside 0..size-1 leaves none playing. notifyDataSetChanged then makes the
	 * visible rows rebind and turn red or back.
	 */
	public void changeData(int pos) {
		for (int i = 0; i < mList.size(); i++) {
			// 如果当前位置 ，当前是否在直播 判断列表数据变化 --注意范围，列表
			if (mList.get(i).isPlaying() && i != pos) {
				mList.get(i).setPlaying(false);
			} else if (!mList.get(i).isPlaying() && i == pos) {
				mList.get(i).setPlaying(true);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Caches the four child views of one radio row; there is one instance per inflated row.
	 */
	class Holder {
		TextView playName;
		TextView playTime;
		TextView playState;
		ImageView earphone;
	}
}

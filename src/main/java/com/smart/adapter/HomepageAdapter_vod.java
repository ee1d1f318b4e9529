/*
 * Lists sections below a fixed header. Position 0 is an empty header row, and every later position
 * p shows mListData[p − 1] as a titled Mygridview of its sub-items backed by GridAdapter. A "more"
 * image opens the whole section, and tapping a grid cell opens NewsPlayer with a News built from
 * that sub-item. Per-position view types keep each recycled row at its own position, which the
 * click handlers rely on.
 */
package com.smart.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.activity.VoteActivity;
import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.Mygridview;
import com.smart.jiuzhaigou.R;
import com.smart.model.HomePageItem;
import com.smart.model.HomePageSubItem;
import com.smart.model.News;
import com.smart.player.NewsPlayer;

import java.util.ArrayList;
import java.util.List;

public class HomepageAdapter_vod extends BaseAdapter {

	private Context mContext;
	private List<HomePageItem> mListData = new ArrayList<HomePageItem>();
	private GridAdapter adapter;

	public HomepageAdapter_vod(Context context, List<HomePageItem> listData) {
		mContext = context;
		mListData = listData;
	}

	@Override
	public int getCount() {
		// One extra row is added for the header, so a list of 3 sections yields 4 rows, with
		// section i at position i + 1.
		return mListData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolderSecond mHolderSecond = null;
		if (convertView == null) {
			if (type == 0) { // ---------type为0时进入下面--------
				ViewHolderFirst mHolderFirst = new ViewHolderFirst();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_first_part, null);
				convertView.setTag(mHolderFirst);
			} else { // ---------其余情况进入下面--------
				mHolderSecond = new ViewHolderSecond();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_vod_part, null);
				mHolderSecond.title = (TextView) convertView
						.findViewById(R.id.vod_part_title);
				mHolderSecond.mMygridview = (Mygridview) convertView
						.findViewById(R.id.vod_part_small_item);

				mHolderSecond.more = (ImageView) convertView
						.findViewById(R.id.second_part_more);
				// This listener is attached only when the row is created and captures that
				// position. It stays correct because getItemViewType gives each position below 30
				// its own type, so the row is only recycled at the same position, and rows from 30
				// on are never recycled.
				mHolderSecond.more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Type 1 sections open InformationActivity in news mode; any other type
						// opens VoteActivity, and both get the section name and id.
						if(mListData.get(position - 1).getType()==1){
							intent.setClass(mContext, InformationActivity.class);
							intent.putExtra("send_string", "news");
						}else{
							intent.setClass(mContext, VoteActivity.class);
						}
						intent.putExtra("send_title", mListData.get(position - 1).getName());
						intent.putExtra("send_int", mListData.get(position - 1).getId());
						mContext.startActivity(intent);
					}
				});
				convertView.setTag(mHolderSecond);
			}
		} else {
			if (type == 0) {
				ViewHolderFirst mHolderFirst = (ViewHolderFirst) convertView.getTag();
			} else {
				mHolderSecond = (ViewHolderSecond) convertView.getTag();
			}
		}
		// The header row has nothing to bind.
		if (type == 0) {
		} else {
			mHolderSecond.title.setText(mListData.get(position - 1).getName());
			// A new GridAdapter is created on every bind and replaces the one in the field, so the
			// field only holds the adapter of the last bound row.
			adapter = new GridAdapter(mContext, mListData.get(position - 1)
					.getListdata());
			mHolderSecond.mMygridview.setAdapter(adapter);
			mHolderSecond.mMygridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> adapter, View v,
						int position1, long id) {
					// position is the outer row and position1 the tapped grid cell, e.g. cell 2 in
					// row 3 opens sub-item 2 of mListData[2].
					HomePageSubItem item= mListData.get(position - 1).getListdata().get(position1);
					startToShowContent(item);
				}
				
			});
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 30;
	}

	@Override
	public int getItemViewType(int position) {
		// 每行的"更多"按位置而定，只复用同一位置的行；超出类型数的行不复用
		return position < getViewTypeCount() ? position : IGNORE_ITEM_VIEW_TYPE;
	}

	class ViewHolderFirst {
	}

	class ViewHolderSecond {
		TextView title;
		Mygridview mMygridview;
		ImageView more;
	}
	
	/*
	 * 跳至NewsPlayer
	 */
	private void startToShowContent(HomePageSubItem item) {
		// Copies id, title, video id and post time; the picture list is left unset on the News.
		News news = new News();
		news.setId(item.getAid());
		news.setTitle(item.getTitle());
		news.setVodid(item.getVodid());
		news.setPosttime(item.getPosttime());
		Intent intent = new Intent(mContext, NewsPlayer.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("send_object", news);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
}

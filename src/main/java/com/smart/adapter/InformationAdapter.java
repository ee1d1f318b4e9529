/*
 * Feeds a list widget with news rows. Each row is inflated once from homepage_samll_item, and its
 * child views are cached in a FirstViewHolder that is stored as the row's tag. The row is then
 * filled from the News at that position. The list given to the constructor is kept by reference,
 * so changes to it appear after the adapter is told its data changed.
 */
package com.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.utils.DateUtil;
import com.smart.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class InformationAdapter extends BaseAdapter{
	private Context context;
	private List<News> mListData=new ArrayList<News>();//列表数据
	private LayoutInflater inflater;
	public InformationAdapter(Context context,  List<News> mDatas, int itemLayoutId){
			// The given list replaces the empty default list, so passing null makes getCount throw
			// on first use.
			mListData=mDatas;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}
	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}
	@Override
	public View getView(int position, View cView, ViewGroup parent) {
		FirstViewHolder firstViewHolder = null;
		// A null cView means there is no recycled row, so a new one is inflated and its views are
		// looked up once.
		if (cView == null) {
			cView = inflater.inflate(R.layout.homepage_samll_item, null);
			firstViewHolder = new FirstViewHolder();
			firstViewHolder.imageView = (ImageView) cView.findViewById(R.id.homepage_sub_item_img);
			firstViewHolder.common_item_image_video_bg=(ImageView)cView.findViewById(R.id.common_item_image_video_bg);
			firstViewHolder.title_first = (TextView) cView.findViewById(R.id.homepage_sub_item_title);
			firstViewHolder.item_posttime = (TextView) cView.findViewById(R.id.item_posttime);
			firstViewHolder.item_description = (TextView) cView.findViewById(R.id.item_description);
			firstViewHolder.views_first = (TextView) cView.findViewById(R.id.views_news);
			cView.setTag(firstViewHolder);
		} else {
			// A recycled row already carries its holder as its tag, which skips repeated
			// findViewById lookups.
			firstViewHolder = (FirstViewHolder) cView.getTag();
		}
		// A null entry leaves a recycled row showing whatever the previous item wrote into it.
		if (mListData.get(position) != null) {
			if (mListData.get(position).getPicurl()!= null) {
				ImageUtil.displayImageLarge(mListData.get(position).getPicurl(), firstViewHolder.imageView);
			} else {
				// A missing picture URL is passed as an empty string rather than skipping the
				// call, so every row still goes through the same image call for its view.
				ImageUtil.displayImageLarge("", firstViewHolder.imageView);
			}
			// Both branches set visibility because recycled rows keep their old state; the video
			// badge shows only for a non-null, non-empty vod id.
			if (mListData.get(position).getVodid()!=null && mListData.get(position).getVodid().length()>0) {
                firstViewHolder.common_item_image_video_bg.setVisibility(View.VISIBLE);
            } else {
            	firstViewHolder.common_item_image_video_bg.setVisibility(View.GONE);
            }
			firstViewHolder.title_first.setText(mListData.get(position).getTitle());
			firstViewHolder.views_first.setText("阅读量:"+mListData.get(position).getHits());
			// The post time is handed to DateUtil.getSubTime unchanged, unlike
			// NewInformationAdapter, which first multiplies it by 1000.
			firstViewHolder.item_posttime.setText(DateUtil.getSubTime(mListData.get(position).getPosttime()));
			firstViewHolder.item_description.setText(mListData.get(position).getDescription()) ;
		}
		return cView;
	}
	/**
	 * Holds the child views of one inflated row; there is one instance per row view, and it is
	 * reused each time that view is recycled.
	 */
	class FirstViewHolder {  
		ImageView imageView;
		ImageView common_item_image_video_bg;
		TextView title_first;
		TextView item_posttime;
		TextView item_description;
		TextView views_first;
	}  
}

/*
 * Binds a list of News items to grid cells, one cell per item, showing each item's picture, title,
 * author and read count. getView inflates a cell only when it is offered no recycled view. It
 * keeps the child views in a ViewHolder stored as the view's tag, so recycled cells skip the
 * lookups and only rebind text and image.
 */
package com.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.utils.ImageUtil;

import java.util.List;

public class Gird_LunyingAdapter extends BaseAdapter {

	private Context mContext;
	private List<News> mList;

	public Gird_LunyingAdapter(Context context, List<News> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lunying_gv_item, null);
			mHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.lueying_lm_img);
			mHolder.mTextView = (TextView) convertView
					.findViewById(R.id.lueying_lm_title);
			mHolder.auther = (TextView) convertView
					.findViewById(R.id.lueying_title);
			mHolder.hits = (TextView) convertView
					.findViewById(R.id.vod_lm_look);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Every bind overwrites all three text fields and the image, so a recycled cell never
		// keeps text from the item it showed before.
		mHolder.mTextView.setText(mList.get(position).getTitle());
		mHolder.auther.setText(mList.get(position).getAuthor());
		mHolder.hits.setText("阅读量:" + mList.get(position).getHits());
		// A null picture URL is replaced by an empty string, so displayImage is still called for
		// every cell with the same fail drawable and options.
		if (mList.get(position).getPicurl() != null) {
			ImageUtil.displayImage(mList.get(position).getPicurl(),
					mHolder.mImageView,
					R.drawable.default_load_image_fail_normal, options);
		} else {
			ImageUtil.displayImage("", mHolder.mImageView,
					R.drawable.default_load_image_fail_normal, options);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
		TextView auther;
		TextView hits;
	}

	/**
	 * Field initializers run before the constructor body, so options is set before any getView
	 * call even though it is declared last; images go to the disk cache and are not kept in
	 * memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).build(); // 设置下载的图片是缓存在内存中还是SD卡中
}

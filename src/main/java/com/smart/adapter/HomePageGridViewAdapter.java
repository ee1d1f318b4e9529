/*
 * Shows a fixed menu grid whose labels and icons come from two resource arrays read once in the
 * constructor and matched by index. Each icon's click handler switches on the cell position to
 * open a screen. The targets are LifeActivity, ElectricFactoryActivity, a web page in
 * ShowWapActivity, ComplainActivity, or InformationActivity with a title and numeric key.
 */
package com.smart.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.activity.ShowWapActivity;
import com.smart.electric.ElectricFactoryActivity;
import com.smart.jiuzhaigou.ComplainActivity;
import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.R;
import com.smart.water.LifeActivity;

import java.util.Arrays;
import java.util.List;

public class HomePageGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListStr;
	private TypedArray imgs;

	public HomePageGridViewAdapter(Context context) {
		mContext = context;
		// getCount follows the label array, and getView reads the icon at the same index, so the
		// icon array needs at least as many entries.
		mListStr = Arrays.asList(mContext.getResources().getStringArray(
				R.array.homepage_grid_strs));
		imgs = mContext.getResources().obtainTypedArray(
				R.array.homepage_grid_imgs);
	}

	@Override
	public int getCount() {
		return mListStr.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.homepage_gv_item, null);
			mHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.gv_img);
			mHolder.mTextView = (TextView) convertView
					.findViewById(R.id.gv_textview);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind, so a recycled cell always captures its current
		// position rather than the one it was created for.
		mHolder.mImageView.setImageDrawable(imgs.getDrawable(position));
		mHolder.mTextView.setText(mListStr.get(position));
		mHolder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				// Positions 0 to 7 each open a screen; any higher position matches no case and the
				// click does nothing.
				switch (position) {
				case 0:
					mIntent.setClass(mContext, LifeActivity.class);
					mContext.startActivity(mIntent);
					break;
				case 1:
					mIntent.setClass(mContext, ElectricFactoryActivity.class);
					mContext.startActivity(mIntent);
					break;
				// ShowWapActivity receives a page title and the address to load under send_string.
				case 2:
					mIntent.setClass(mContext, ShowWapActivity.class);
					mIntent.putExtra("send_title", "票务预订");
					mIntent.putExtra("send_string",
							"https://wap.tz12306.com/");
					mContext.startActivity(mIntent);
					break;
				case 3:
					mIntent.setClass(mContext, ComplainActivity.class);
					mContext.startActivity(mIntent);
					break;
				// Cases 4 to 7 differ only in title and send_int; they use the same extras as
				// HomePageAdapter's subject click, with new_infor as the mode string.
				case 4:
					mIntent.setClass(mContext, InformationActivity.class);
					mIntent.putExtra("send_title", "美景");
					mIntent.putExtra("send_int", 190);
					mIntent.putExtra("send_string", "new_infor");
					mContext.startActivity(mIntent);
					break;
				case 5:
					mIntent.setClass(mContext, InformationActivity.class);
					mIntent.putExtra("send_title", "攻略");
					mIntent.putExtra("send_int", 150);
					mIntent.putExtra("send_string", "new_infor");
					mContext.startActivity(mIntent);
					break;
				case 6:
					mIntent.setClass(mContext, InformationActivity.class);
					mIntent.putExtra("send_title", "美食");
					mIntent.putExtra("send_int", 74);
					mIntent.putExtra("send_string", "new_infor");
					mContext.startActivity(mIntent);
					break;
				case 7:
					mIntent.setClass(mContext, InformationActivity.class);
					mIntent.putExtra("send_title", "特产");
					mIntent.putExtra("send_int", 135);
					mIntent.putExtra("send_string", "new_infor");
					mContext.startActivity(mIntent);
					break;
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
	}
}

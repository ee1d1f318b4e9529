/*
 * Builds home-page section rows: each HomePageItem becomes one row with a large logo image on top
 * and a vertical list of its sub-items below, each followed by a 2 px divider. Sub-item views are
 * created per row to match the sub-item count and kept in ViewHolderSecond.mListItem, so a
 * recycled row is rebuilt whenever that count has changed. Clicks land in the adapter's own
 * onClick, which reads the row index from the view's tag and the sub-item index from its id. It
 * then opens InformationActivity for the large item or NewsPlayer for a sub-item.
 */
package com.smart.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.R;
import com.smart.model.HomePageItem;
import com.smart.model.HomePageSubItem;
import com.smart.model.News;
import com.smart.player.NewsPlayer;
import com.smart.utils.DateUtil;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private List<HomePageItem> mListData = new ArrayList<HomePageItem>(); // 数据集合
	private int mHeight;

	public HomePageAdapter(Context context, List<HomePageItem> listData) {
		mContext = context;
		this.mListData = listData;
		// Large-image height is three eighths of the screen width plus 20dp; e.g. width 1080 px
		// with 20dp = 60 px gives 405 + 60 = 465 px, computed once and applied to every newly
		// built row.
		mHeight = (DeviceUtil.getScreenWidth(context)) * 3 / 8
				+ DeviceUtil.dip2px(context, 20.0F);
	}

	@Override
	public int getCount() {
		return mListData.size();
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
		getItemViewType(position);
		ViewHolderSecond mHolderSecond = null;
		// A recycled row is reused only if it holds exactly as many sub-item views as the data now
		// has; otherwise a new row is built, because the bind loop below indexes sub-items by
		// mListItem positions.
		if (convertView == null || ((ViewHolderSecond) convertView.getTag()).mListItem.size() != mListData
				.get(position).getListdata().size()) { // 刷新后子项数变了的行重新创建
			mHolderSecond = new ViewHolderSecond();
			mHolderSecond.mListItem = new ArrayList<View>();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.homepage_second_part, null);
			LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) convertView
					.findViewById(R.id.second_part_large_item)
					.getLayoutParams();
			mParams.height = mHeight;
			mHolderSecond.mImageView = (ImageView) convertView
					.findViewById(R.id.homepage_large_iv);
			mHolderSecond.homepage_large_tv_bg = (ImageView) convertView
					.findViewById(R.id.homepage_large_tv_bg);
			mHolderSecond.mTextView = (TextView) convertView
					.findViewById(R.id.homepage_large_tv);
			mHolderSecond.mLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.second_part_small_item);
			convertView.setTag(mHolderSecond);
			// 添加子项
			for (int i = 0; i < mListData.get(position).getListdata()
					.size(); i++) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_item, null);
				// The id is the sub-item's index and the tag is the row index; onClick uses both
				// to find the HomePageSubItem, e.g. id 2 on a view tagged 5 opens sub-item 2 of
				// row 5.
				view.setId(i);
				view.setTag(position);
				view.setOnClickListener(this);
				mHolderSecond.mLinearLayout.addView(view,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				// Only the item views are recorded, not the dividers, so mListItem index i matches
				// sub-item i while the LinearLayout holds twice as many children.
				mHolderSecond.mListItem.add(view);
				mHolderSecond.mLinearLayout
						.addView(LayoutInflater.from(mContext).inflate(
								R.layout.dividing_line, null),
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT, 2));
			}

			// The tag holds the row position so onClick can look up the HomePageItem whose id and
			// name are sent to InformationActivity.
			convertView.findViewById(R.id.second_part_large_item).setTag(
					position);
			convertView.findViewById(R.id.second_part_large_item)
					.setOnClickListener(this);
		} else {
			mHolderSecond = (ViewHolderSecond) convertView.getTag();
		}
		// Binding runs on both fresh and recycled rows; the text view and its background over the
		// large image are hidden on every bind.
		ImageUtil.displayImageLarge(mListData.get(position).getLogo(),
				mHolderSecond.mImageView);
		mHolderSecond.mTextView.setVisibility(View.GONE);
		mHolderSecond.homepage_large_tv_bg.setVisibility(View.GONE);
		for (int i = 0; i < mHolderSecond.mListItem.size(); i++) {
			// Sub-items with a null or empty picture list get the large fail drawable as
			// background instead of a loaded image.
			if (mListData.get(position).getListdata().get(i).getPic() != null
					&& mListData.get(position).getListdata().get(i).getPic().size() > 0) {
				ImageUtil.displayImageNormal(mListData.get(position)
						.getListdata().get(i).getPic().get(0),
						(ImageView) (mHolderSecond.mListItem.get(i)
								.findViewById(R.id.homepage_sub_item_img)));
			} else {
				((ImageView) (mHolderSecond.mListItem.get(i)
						.findViewById(R.id.homepage_sub_item_img)))
						.setBackgroundResource(R.drawable.default_load_image_fail_large);
			}
			((TextView) (mHolderSecond.mListItem.get(i)
					.findViewById(R.id.homepage_sub_item_title)))
					.setText(mListData.get(position).getListdata().get(i)
							.getTitle());
			((TextView) (mHolderSecond.mListItem.get(i)
					.findViewById(R.id.item_copyfrom))).setText(mListData
					.get(position).getListdata().get(i).getAuthor());
			((TextView) (mHolderSecond.mListItem.get(i)
					.findViewById(R.id.item_posttime))).setText(DateUtil
					.getSubTime(mListData.get(position).getListdata()
							.get(i).getPosttime()));
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 20;
	}

	/**
	 * With 20 view types, each of the first 20 positions gets its own type and so is only handed a
	 * recycled row built for that same position. Rows at position 20 or later return
	 * IGNORE_ITEM_VIEW_TYPE, so the list never hands them a recycled view and they are built
	 * fresh.
	 */
	@Override
	public int getItemViewType(int position) {
		// 每行的子项随位置而定，只复用同一位置的行；超出类型数的行不复用
		return position < getViewTypeCount() ? position : IGNORE_ITEM_VIEW_TYPE;
	}

	class ViewHolderSecond {
		TextView mTextView;
		ImageView mImageView;
		ImageView homepage_large_tv_bg;
		LinearLayout mLinearLayout;
		List<View> mListItem;
	}

	@Override
	public void onClick(View v) {
		// The large item carries the layout id second_part_large_item, while sub-item views carry
		// ids 0 to n−1 set in getView; any other id is treated as a sub-item index.
		if (v.getId() == R.id.second_part_large_item) {
			startToShowSubject(mListData.get((Integer) v.getTag()).getId(),
					mListData.get((Integer) v.getTag()).getName());
		} else {
			int id = v.getId();
			int num = (Integer) v.getTag();
			HomePageSubItem item= mListData.get(num).getListdata().get(id);
			startToShowContent(item);
		}
	}

	/*
	 * 跳至InformationActivity
	 */
	private void startToShowSubject(int key, String title) {
		// The extras carry the HomePageItem's name as title, its id as the int key and a fixed
		// mode string.
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, InformationActivity.class);
		mIntent.putExtra("send_title", title);
		mIntent.putExtra("send_int", key);
		mIntent.putExtra("send_string", "new_infor");
		mContext.startActivity(mIntent);
	}

	/*
	 * 跳至NewsPlayer
	 */
	private void startToShowContent(HomePageSubItem item) {
		// Only id, pictures, title, video id and post time are copied; the News travels as a
		// Serializable under send_object.
		News news = new News();
		news.setId(item.getAid());
		news.setPic(item.getPic());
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

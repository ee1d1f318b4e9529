/*
 * List adapter for live comments; each row shows a round avatar, name, text, relative post time
 * and an optional attached picture. getView reuses rows through a LiveViewHolder stored in the
 * view tag and loads both images with ImageLoader. The picture block appears only when the comment
 * has a picture URL. The display options are built once per adapter and shared by both loads.
 */
package com.smart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.jiuzhaigou.R;
import com.smart.model.Comment;
import com.smart.utils.DateUtil;
import com.smart.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentlistAdapter_live extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Comment> mListData = new ArrayList<Comment>();

	/**
	 * Shows a loading image while fetching and a fail image on error; caches on disk but not in
	 * memory.
	 */
	private DisplayImageOptions type_first_options;
	
	public class LiveViewHolder {
		public TextView content;
		public TextView username;
		public TextView posttime;
		public ImageView icon;
		/**
		 * Attached picture, and the container that is hidden when a comment has none.
		 */
		public ImageView image;
		public View relative_img;
	}

	public CommentlistAdapter_live(Context context, List<Comment> list) {
		
		type_first_options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.default_loading_image_ok_normal)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_load_image_fail_small)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(false)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.build();// 构建完成
				
		
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, not copied.
		mListData = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveViewHolder vHolder;
		if (convertView == null) {
			// Inflating with the parent and false gives the row the list's layout params without
			// attaching it.
			convertView = inflater.inflate(R.layout.comment_list_item, parent,
					false);
			vHolder = new LiveViewHolder();
			vHolder.image = (ImageView) convertView.findViewById(R.id.comment_live_img);
			vHolder.relative_img = convertView.findViewById(R.id.relative_img);
			
			vHolder.icon = (ImageView) convertView.findViewById(R.id.talk_headimage);
			vHolder.content = (TextView) convertView
					.findViewById(R.id.comment_list_item_content);
			vHolder.username = (TextView) convertView
					.findViewById(R.id.comment_list_item_username);
			vHolder.posttime = (TextView) convertView
					.findViewById(R.id.comment_list_item_time);
			convertView.setTag(vHolder);
		} else {
			vHolder = (LiveViewHolder) convertView.getTag();
		}

		// The listener sets the default avatar when loading starts or fails, and shows the
		// downloaded bitmap cut round on success.
		ImageLoader.getInstance().displayImage(mListData.get(position).getIcon(),
				vHolder.icon,type_first_options,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						((ImageView)view).setImageResource(R.drawable.user_gender_boy);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						((ImageView)view).setImageResource(R.drawable.user_gender_boy);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage != null){
							((ImageView)view).setImageBitmap(ImageUtil.getRoundImage(loadedImage));
						}else{
							((ImageView)view).setImageResource(R.drawable.user_gender_boy);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
		vHolder.content.setText(mListData.get(position).getContent());
		vHolder.username.setText(mListData.get(position).getUsername());
		// getPosttime is passed as stored, with no scaling from seconds to milliseconds.
		vHolder.posttime.setText(DateUtil.getSubTime(mListData.get(position)
				.getPosttime()));
		// Null and empty URLs both hide the picture block; setting GONE each time keeps a recycled
		// row from showing the previous comment's picture.
		if (mListData.get(position).getFurl() != null
				&& !mListData.get(position).getFurl().equals("")) {
			vHolder.relative_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mListData.get(position).getFurl(), vHolder.image,type_first_options);
		} else {
			vHolder.relative_img.setVisibility(View.GONE);
		}

		return convertView;
	}

}

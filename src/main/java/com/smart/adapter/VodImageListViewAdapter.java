/*
 * Shows each News item as a title above a 16:9 image, using the first entry of the item's picture
 * list, with disk-only caching.
 */
package com.smart.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class VodImageListViewAdapter extends SmartBaseAdapter<News> {
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(false).cacheOnDisk(true).build();

	public VodImageListViewAdapter(Context context, List<News> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(SmartViewHolder helper, News item) {
		if (item != null) {
			helper.setText(R.id.vod_image_list_item_title_new, item.getTitle());
			ViewGroup.LayoutParams mParams = helper.getView(R.id.image_load_view).getLayoutParams();
			// The existing layout params object is changed in place rather than replaced. For a
			// 1080 px screen, (1080-30)*9/16 = 9450/16 gives a height of 590.
			mParams.height = (DeviceUtil.getScreenWidth(mContext)-30)*9/16;
			// Only the first picture is used, so each item is expected to have at least one.
			ImageUtil.displayImage(item.getPic().get(0),(ImageView)helper.getView(R.id.common_load_image), R.drawable.default_load_image_fail_normal, options);
		}
	}
}

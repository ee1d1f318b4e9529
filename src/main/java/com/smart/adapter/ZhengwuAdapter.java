/*
 * Binds a column list in which each row is one full-width banner image, sized 16:9 to the screen
 * width and loaded with disk caching only.
 */
package com.smart.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.jiuzhaigou.R;
import com.smart.model.Col;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

/**
 * 政务栏目列表：每个栏目一张通栏图片
 */
public class ZhengwuAdapter extends SmartBaseAdapter<Col> {

	/**
	 * Banners are kept on disk but not in memory, so scrolling a long list does not fill the
	 * memory cache with large bitmaps.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(false)
	.cacheOnDisk(true).build();

	public ZhengwuAdapter(Context context, List<Col> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(SmartViewHolder helper, Col item) {
		if (item != null) {
			// 图片宽度为屏幕宽度，高度按16:9计算
			int width = DeviceUtil.getScreenWidth(mContext);
			// The division is done first, in ints: a 1080-pixel width gives 1080 / 16 = 67, then
			// 67 × 9 = 603 pixels of height.
			helper.getView(R.id.tianfu_img).setLayoutParams(new LinearLayout.LayoutParams(width, width / 16 * 9));
			// A column with no logo gets an empty URI, and the default long placeholder is shown.
			ImageUtil.displayImage(item.getLogo() != null ? item.getLogo() : "", (ImageView) helper.getView(R.id.tianfu_img),
					R.drawable.default_load_image_long_norml, options);
		}
	}
}

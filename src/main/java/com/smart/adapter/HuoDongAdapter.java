/*
 * Binds News items into list rows through SmartBaseAdapter's convert hook: title, formatted post
 * time, a type badge and a 16:9 picture sized from the screen width.
 */
package com.smart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.utils.DateUtil;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class HuoDongAdapter extends SmartBaseAdapter<News> {

	private Context context;

	public HuoDongAdapter(Context c, List<News> mDatas, int itemLayoutId) {
		super(c, mDatas, itemLayoutId);
		this.context = c;
	}

	@Override
	public void convert(SmartViewHolder helper, News item) {
		if (item != null) {
			helper.setText(R.id.hd_title, item.getTitle());
			// posttime is multiplied by 1000L, so the product is computed as a long before
			// DateUtil formats it.
			helper.setText(R.id.hd_posttime, DateUtil.getDateThree(item.getPosttime() * 1000L));
			// Types 1, 2 and 3 each get their own flag drawable; any other type hides the flag
			// view.
			if (item.getType() == 1) {
				helper.setBackGroundRes(R.id.hd_img_flag, R.drawable.flag_toupiao);
				helper.getView(R.id.hd_img_flag).setVisibility(View.VISIBLE);
			} else if (item.getType() == 2) {
				helper.setBackGroundRes(R.id.hd_img_flag, R.drawable.flag_tuwen);
				helper.getView(R.id.hd_img_flag).setVisibility(View.VISIBLE);
			} else if (item.getType() == 3) {
				helper.setBackGroundRes(R.id.hd_img_flag, R.drawable.flag_huodong);
				helper.getView(R.id.hd_img_flag).setVisibility(View.VISIBLE);
			} else {
				helper.getView(R.id.hd_img_flag).setVisibility(View.GONE);
			}
			// Picture width is screen width minus 40 px, and height is width / 16 * 9 in integer
			// math with the division first; e.g. 1080 − 40 = 1040 gives 65 × 9 = 585 px, while
			// 1000 would give 62 × 9 = 558.
			int width = DeviceUtil.getScreenWidth(context) - 40;
			helper.getView(R.id.hd_img).setLayoutParams(new RelativeLayout.LayoutParams(width, width / 16 * 9));
			// A null URL becomes an empty string, so displayImage still runs with the long
			// placeholder.
			if (item.getPicurl() != null) {
				ImageUtil.displayImage(item.getPicurl(),
						(ImageView) helper.getView(R.id.hd_img), R.drawable.default_load_image_long, options);
			} else {
				ImageUtil
						.displayImage("", (ImageView) helper.getView(R.id.hd_img), R.drawable.default_load_image_long, options);
			}
		}
	}

	/**
	 * One options object is shared by every row; downloaded images go to the disk cache only.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
			.build(); // 设置下载的图片是缓存在内存中还是SD卡中
}

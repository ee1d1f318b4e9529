/*
 * Binds each Col into a two-column grid cell: it sets the name and loads the logo into an image
 * whose height is fixed by one size computed in the constructor.
 */
package com.smart.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.smart.jiuzhaigou.R;
import com.smart.model.Col;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class VodGridViewAdapter extends SmartBaseAdapter<Col> {

	private RelativeLayout.LayoutParams mParams;
	private int imgWidth;
	private int imgHeight;
	public VodGridViewAdapter(Context context, List<Col> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		// Half the screen width minus 15 dp of margin, with a height of 9/16 of that: if the
		// screen is 1080 px and dip2px returns 45, the width is 495 and the height is 495*9/16 =
		// 278.
		imgWidth = DeviceUtil.getScreenWidth(mContext)/2-DeviceUtil.dip2px(mContext, 15);
		imgHeight = imgWidth*9/16;
		// One LayoutParams instance is built here and applied to the image view of every cell.
		mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight);
	}

	@Override
	public void convert(SmartViewHolder helper, Col item) {
		helper.setText(R.id.vod_gv_title, item.getName());
		helper.getView(R.id.vod_gv_img).setLayoutParams(mParams);
		ImageUtil.displayImageNormal(item.getLogo(), (ImageView)helper.getView(R.id.vod_gv_img));
	}

}

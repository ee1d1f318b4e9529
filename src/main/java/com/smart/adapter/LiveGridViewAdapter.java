/*
 * Binds live channels into grid cells, giving each thumbnail a 16:9 height based on half the
 * screen width. One channel is marked as playing. curLiveId holds the id of the channel currently
 * marked as playing. setCurlLiveId swaps that id and returns the old one. Each status view is
 * tagged with "live_gv_item" plus its channel id, so it can be found by tag and restyled through
 * changeToPlay or changeToNoPlay.
 */
package com.smart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.jiuzhaigou.R;
import com.smart.model.Live;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class LiveGridViewAdapter extends SmartBaseAdapter<Live> {
	private RelativeLayout.LayoutParams mParams;
	/**
	 * -1 means no channel is marked as playing, as long as no channel has id -1.
	 */
	private int curLiveId = -1;
	private int imgWidth, imgHeight;

	public LiveGridViewAdapter(Context context, List<Live> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		// Width is half the screen minus 15 dp, and the height is 9/16 of that with integer
		// division. Example: a 1080 px screen at density 3 gives 540 - 45 = 495, and 495 * 9 / 16
		// = 278.
		imgWidth = DeviceUtil.getScreenWidth(mContext) / 2
				- DeviceUtil.dip2px(mContext, 15);
		imgHeight = imgWidth * 9 / 16;
		// This single LayoutParams object is shared by every thumbnail view.
		mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight);
	}

	@SuppressLint("ResourceAsColor")
	public void convert(SmartViewHolder helper, Live item) {
		helper.setText(R.id.live_gv_title, item.getTitle());
		// Both branches restyle the status view, so a recycled cell never keeps the previous
		// channel's playing look.
		if (curLiveId == item.getId()) {
			changeToPlay((TextView) helper.getView(R.id.live_gv_status));
		} else {
			changeToNoPlay((TextView) helper.getView(R.id.live_gv_status));
		}
		helper.getView(R.id.live_gv_img).setLayoutParams(mParams);
		ImageUtil.displayImageNormal(item.getPicurl(),
				(ImageView) helper.getView(R.id.live_gv_img));
		helper.getView(R.id.live_gv_status).setTag("live_gv_item" + item.getId());
	}

	/**
	 * Returns the previous id, so both the old and the new status view can be located by their
	 * tags.
	 */
	public int setCurlLiveId(int liveId) {
		int temp = curLiveId;
		this.curLiveId = liveId;
		return temp;
	}

	public void changeToPlay(TextView statusView) {
		statusView.setText("直锟斤拷锟斤拷");
		statusView.setBackgroundResource(R.drawable.live_playing_status_bg);
		statusView.setTextColor(mContext.getResources().getColor(R.color.pl_primary));
	}

	public void changeToNoPlay(TextView statusView) {
		statusView.setText("锟斤拷锟斤拷");
		statusView.setBackgroundResource(R.drawable.live_play_status_bg);
		statusView.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
	}

}

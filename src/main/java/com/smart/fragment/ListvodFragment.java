/*
 * Shows a grid of columns loaded from one fixed category endpoint, with pull-to-refresh.
 * startGetData loads with a progress dialog, while onRefresh reloads and relies on the swipe
 * spinner instead. Both replace mListData, which the inner adapter shares by reference. Every
 * outcome of a load ends in loadFinish, which stops the spinner and hides the dialog. Tapping a
 * cell opens InformationActivity with that column's name and id.
 */
package com.smart.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.R;
import com.smart.model.Col;
import com.smart.model.Result;
import com.smart.utils.ImageUtil;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ListvodFragment extends SmartFragment implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Same list instance the adapter holds, so clearing and refilling it here and then calling
	 * notifyDataSetChanged is how the grid updates.
	 */
	private List<Col> mListData = new ArrayList<>();
	private GridView mySmartGridView;
	private XiangZhenGridViewAdapter mGVAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.vod_lm_layout, null);
			mySmartGridView = (GridView) mRootView.findViewById(R.id.vod_gridview);
			mGVAdapter = new XiangZhenGridViewAdapter(getActivity(), mListData);
			mySmartGridView.setAdapter(mGVAdapter);

			mySmartGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the column name as the title, its id under send_int and the fixed
					// mode string new_infor.
					Intent intent = new Intent();
					intent.setClass(getContext(), InformationActivity.class);
					intent.putExtra("send_title", mListData.get(position).getName());
					intent.putExtra("send_int", mListData.get(position).getId());
					intent.putExtra("send_string", "new_infor");
					getContext().startActivity(intent);
				}
			});

			mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.vod_refresh_layout);
			mRefreshLayout.setOnRefreshListener(this);
			mRefreshLayout.setColorSchemeResources(R.color.pl_primary, R.color.refresh_green, R.color.refresh_red,
					R.color.refresh_yellow);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startGetData() {
		getData(0);
	}

	@Override
	public void onRefresh() {
		getData(1);
	}

	/**
	 * Type 0 is the first load and shows the dialog; type 1 comes from a swipe, where the refresh
	 * spinner is already showing.
	 */
	private void getData(final int type) {
		if (type == 0)
			showProgressDialog();
		OkHttpClientManager.getAsyn("http://www.media-app.example/do/myapi/xwlm.php?lmid=120",
				new OkHttpClientManager.ResultCallback<Result<Col>>() {
			@Override
			public void onError(Request request, Exception e) {
				// Network failures show the network error toast, while a null response or a status
				// other than 1 shows the data error toast instead.
				ToastHelper.showToastShort(R.string.netword_error);
				loadFinish();
			}

			@Override
			public void onResponse(Result<Col> response) {
				if (response != null) {
					if (response.getStatus() == 1) {
						// Replaces rather than appends, so repeated refreshes never duplicate
						// cells.
						mListData.clear();
						mListData.addAll(response.getList());
						mGVAdapter.notifyDataSetChanged();
					} else {
						ToastHelper.showToastShort(R.string.data_error);
					}
				} else {
					ToastHelper.showToastShort(R.string.data_error);
				}
				loadFinish();
			}
		}, this);
	}

	/**
	 * Runs on every path, including swipe refreshes where no dialog was shown, so both indicators
	 * are cleared whichever one started the load.
	 */
	private void loadFinish() {
		mRefreshLayout.setRefreshing(false);
		hideProgressDialog();
	}

	/**
	 * Grid adapter over the fragment's list: items are read by position straight from that list,
	 * and the position doubles as the item id.
	 */
	public class XiangZhenGridViewAdapter extends BaseAdapter {

		/**
		 * Logos are cached on disk only, not in memory.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.build();
		private Context mContext;
		private List<Col> mList;

		public XiangZhenGridViewAdapter(Context context, List<Col> mList) {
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
			// A new cell inflates the layout and caches its two child views in a holder; recycled
			// cells reuse the holder stored in their tag.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_gv_item, null);
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.vod_lm_img);
				mHolder.mTextView = (TextView) convertView.findViewById(R.id.vod_lm_title);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mTextView.setText(mList.get(position).getName());
			// A missing logo still goes through ImageUtil, with an empty URI and the default
			// drawable, so every bind, including a reused cell, makes an image request.
			if (mList.get(position).getLogo() != null)
				ImageUtil.displayImage(mList.get(position).getLogo(), mHolder.mImageView,
						R.drawable.default_loading_image_ok_large, options);
			else
				ImageUtil.displayImage("", mHolder.mImageView, R.drawable.default_loading_image_ok_large, options);
			return convertView;
		}

		class ViewHolder {
			ImageView mImageView;
			TextView mTextView;
		}

	}

}

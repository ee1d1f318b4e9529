/*
 * Shows a grid of columns fetched from a server, three image buttons that open live streams, and
 * pull-to-refresh that reloads both. getData fires two independent requests: one fills mListData,
 * which the grid adapter shares, and one fills mListLive, which the three buttons read at index 0,
 * 1 and 2. Both callbacks end in loadFinish, which stops the refresh spinner and hides the
 * progress dialog. Tapping a live button also sends a play-count request before opening
 * LivePlayerActivity.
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
import com.smart.activity.LivePlayerActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.R;
import com.smart.model.Col;
import com.smart.model.Live;
import com.smart.model.Result;
import com.smart.model.UploadResult;
import com.smart.utils.ImageUtil;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class XiangZhengFragment extends SmartFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private GridView mySmartGridView;

	private XiangZhenGridViewAdapter mGVAdapter;
	private List<Col> mListData = new ArrayList<Col>();
	private List<Live> mListLive = new ArrayList<Live>();

	private ImageView live1;
	private ImageView live2;
	private ImageView live3;
	private SwipeRefreshLayout mRefreshLayout;
	private int lmid = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and listeners are built only on the first call; when the view is recreated the
		// cached mRootView is reused, so the lists and adapter keep their contents.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.xiangzhen_fragment_layout,
					null);
			live1 = (ImageView) mRootView.findViewById(R.id.live1);
			live2 = (ImageView) mRootView.findViewById(R.id.live2);
			live3 = (ImageView) mRootView.findViewById(R.id.live3);
			live1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The size guard makes a tap do nothing until the live list has at least one
					// entry; the second and third buttons need two and three entries.
					if (mListLive != null && mListLive.size() >= 1) {
						// The play report is sent without waiting for its result, then the Live
						// item is serialized into the intent under "send_object".
						SendPlayRecord(mListLive.get(0).getId());
						Intent intent = new Intent(getActivity(),
								LivePlayerActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("send_object", mListLive.get(0));
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			});
			live2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListLive != null && mListLive.size() >= 2) {
						SendPlayRecord(mListLive.get(1).getId());
						Intent intent = new Intent(getActivity(),
								LivePlayerActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("send_object", mListLive.get(1));
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			});
			live3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListLive != null && mListLive.size() >= 3) {
						SendPlayRecord(mListLive.get(2).getId());
						Intent intent = new Intent(getActivity(),
								LivePlayerActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("send_object", mListLive.get(2));
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			});
			mySmartGridView = (GridView) mRootView
					.findViewById(R.id.xz_gridview);
			mGVAdapter = new XiangZhenGridViewAdapter(getActivity(), mListData);
			mySmartGridView.setAdapter(mGVAdapter);
			// Opens InformationActivity for the tapped column, passing its name, its id and the
			// fixed "new_infor" marker as extras.
			mySmartGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(getContext(), InformationActivity.class);
					intent.putExtra("send_title", mListData.get(position).getName());
					intent.putExtra("send_int", mListData.get(position).getId());
					intent.putExtra("send_string", "new_infor");
					getContext().startActivity(intent);
				}
			});
			mRefreshLayout = (SwipeRefreshLayout) mRootView
					.findViewById(R.id.xz_fragment_rl);
			mRefreshLayout.setOnRefreshListener(this);
			mRefreshLayout.setColorSchemeResources(R.color.pl_primary,
					R.color.refresh_green, R.color.refresh_red,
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
	 * Type 0 is the first load and shows a blocking progress dialog; type 1 comes from a swipe
	 * refresh, where the SwipeRefreshLayout spinner is already showing.
	 */
	private void getData(int type) {
		if (type == 0)
			showProgressDialog();
		// Column request: on status 1 the list is replaced in place and the grid redrawn; any
		// other status, a null response or a network error shows a toast and keeps the old
		// columns.
		OkHttpClientManager.getAsyn(
				"http://www.tvstation.example/do/myapi/xwlm.php?lmid=120",
				new OkHttpClientManager.ResultCallback<Result<Col>>() {

					@Override
					public void onError(Request request, Exception e) {
						ToastHelper.showToastShort(R.string.netword_error);
						loadFinish();
					}

					@Override
					public void onResponse(Result<Col> response) {
						if (response != null) {
							if (response.getStatus() == 1) {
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

		// Live request failures are silent and keep the previous live list. Since each request
		// calls loadFinish, the spinner and dialog are cleared by whichever request completes
		// first.
		OkHttpClientManager.getAsyn(
				"http://www.tvstation.example/do/myapi/livelist.php",
				new OkHttpClientManager.ResultCallback<Result<Live>>() {

					@Override
					public void onError(Request request, Exception e) {
						loadFinish();
					}

					@Override
					public void onResponse(Result<Live> response) {
						if (response != null && response.getStatus() == 1) {
							mListLive.clear();
							mListLive.addAll(response.getList());
						}
						loadFinish();
					}
				}, this);
	}

	public int getLmid() {
		return lmid;
	}

	public void setLmid(int lmid) {
		this.lmid = lmid;
	}

	// 直播播放统计
	private void SendPlayRecord(int id) {
		// Both callbacks are empty, so a failed report is dropped and nothing on screen changes.
		OkHttpClientManager.getAsyn(
				"http://www.tvstation.example/do/myapi/liveplay.php?id=" + id,
				new OkHttpClientManager.ResultCallback<UploadResult>() {
					@Override
					public void onError(Request request, Exception e) {

					}

					@Override
					public void onResponse(UploadResult response) {
					}
				});

	}

	/**
	 * Holds the same list object as the fragment's mListData, so refilling that list and calling
	 * notifyDataSetChanged is enough to refresh the grid.
	 */
	public class XiangZhenGridViewAdapter extends BaseAdapter {
		private Context mContext;
		private List<Col> mList;

		/**
		 * Logos are cached on disk but not in memory.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).build();

		public XiangZhenGridViewAdapter(Context context, List<Col> mList) {
			mContext = context;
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
			// Inflates a cell only when no recycled view is given, storing its views in a
			// ViewHolder tag so recycled cells skip findViewById.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.xz_gv_item, null);
				mHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.xz_gv_img);
				mHolder.mTextView = (TextView) convertView
						.findViewById(R.id.xz_gv_textview);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mTextView.setText(mList.get(position).getName());
			// A null logo is replaced by an empty address, so displayImage is still called for
			// every cell with the same failure drawable and options.
			if (mList.get(position).getLogo() != null)
				ImageUtil
						.displayImage(mList.get(position).getLogo(),
								mHolder.mImageView,
								R.drawable.default_load_image_fail_large,
								options);
			else
				ImageUtil.displayImage("", mHolder.mImageView,
						R.drawable.default_load_image_fail_large, options);
			return convertView;
		}

		class ViewHolder {
			ImageView mImageView;
			TextView mTextView;
		}
	}

	/**
	 * Every callback branch of both requests ends here, errors included, so the refresh spinner
	 * and the dialog are cleared after each request returns.
	 */
	private void loadFinish() {
		mRefreshLayout.setRefreshing(false);
		hideProgressDialog();
	}
}

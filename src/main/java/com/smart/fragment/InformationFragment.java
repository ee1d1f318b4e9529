/*
 * Home screen that shows a list of HomePageItem entries under a header carousel of Index_img
 * pages, with pull-to-refresh. Each getData call fires two asynchronous requests, one for the list
 * and one for the carousel. Every callback of either request calls loadFinish once, and loadFinish
 * counts these calls so the list redraw, the refresh spinner and the progress dialog end only
 * after both requests are done. The view tree is built once and reused when the fragment's view is
 * created again.
 */
package com.smart.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.adapter.HomepageAdapter_vod;
import com.smart.adapter.TopImgViewPagerAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.HomePageItem;
import com.smart.model.Index_img;
import com.smart.model.Result;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.smart.utils.NewsUtil;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import io.vov.vitamio.radio.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends SmartFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	
	private SwipeRefreshLayout mRefreshLayout;
	private HomepageAdapter_vod mAdapter;
	
	private ListView mListView;
	
	private ViewPager vp;
	private CircleIndicator ci;
	private TopImgViewPagerAdapter mTopAdapter;
	
	/**
	 * List rows and carousel items; page i in mListV always shows mListIndex item i, and onClick
	 * relies on that pairing.
	 */
	private List<HomePageItem> mListData = new ArrayList<HomePageItem>();
	private List<Index_img> mListIndex = new ArrayList<Index_img>();
	private List<View> mListV = new ArrayList<View>();
	
	//因为数据加载完毕后才隐藏进度条、以及使刷新动画停止，所以需要简单判断一下数据加载量
	private int loadCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views and adapters are built only on the first call, so the lists and the loaded
		// data survive later view re-creation.
		if(mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_homepage_layout, null);
			mAdapter = new HomepageAdapter_vod(getActivity(), mListData);
			mListView = (ListView) mRootView.findViewById(R.id.hp_listview);
			RelativeLayout mHeaderView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.top_layout, null);
			// Header height is 9/16 of the screen width, e.g. 720 pixels wide gives 405.
			mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getContext()) * 9 / 16));
			ci = (CircleIndicator) mHeaderView.findViewById(R.id.top_indicator);
			vp = (ViewPager) mHeaderView.findViewById(R.id.top_viewpager);
			mTopAdapter = new TopImgViewPagerAdapter(mListV);
			// On older Android versions the header has to be added before setAdapter, so this
			// order must stay.
			mListView.addHeaderView(mHeaderView);
			mListView.setAdapter(mAdapter);
			mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.hp_refresh_layout);
			mRefreshLayout.setOnRefreshListener(this); //初始化下拉刷新事件监听器
			mRefreshLayout.setColorSchemeResources(R.color.pl_primary, R.color.refresh_green, R.color.refresh_red, R.color.refresh_yellow);
			ci.setRefreshLayout(mRefreshLayout);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startGetData() {
		// The first load shows a progress dialog (type 0), while a pull refresh (type 1) relies on
		// the swipe spinner instead.
		getData(0);
	}
	
	@Override
	public void onRefresh() {
		getData(1);
	}
	
	/**
	 * Both requests start without waiting for each other, and each outcome, success or error,
	 * reports to loadFinish exactly once. The pairing in loadFinish depends on that one call per
	 * request.
	 */
	private void getData(int type) {
		if(type == 0) {
			showProgressDialog();
		}
		//列表头条
		OkHttpClientManager.getAsyn("http://www.mediaportal.example/do/myapi/index.php?lmid=2", new OkHttpClientManager.ResultCallback<Result<HomePageItem>>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort(R.string.netword_error);
				loadFinish();
			}

			@Override
			public void onResponse(Result<HomePageItem> response) {
				// A bad or null response keeps the old rows, while a good response with a null
				// list empties them.
				if(response != null && response.getStatus() == 1) {
					mListData.clear();
					if(response.getList() != null) {
						mListData.addAll(response.getList());
					}
				}
				loadFinish();
			}
		}, this);
		//TOP图片
		OkHttpClientManager.getAsyn("http://www.mediaportal.example/do/myapi/index_top.php?id=9", new OkHttpClientManager.ResultCallback<Result<Index_img>>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort(R.string.netword_error);
				loadFinish();
			}

			@Override
			public void onResponse(Result<Index_img> response) {
				// Rebuilds the pages and indicator only on status 1; otherwise the previous
				// carousel stays.
				if(response != null && response.getStatus() == 1) {
					vp.removeAllViewsInLayout();
					mListIndex.clear();
					if(response.getList() != null) {
						mListIndex.addAll(response.getList());
					}
					createTopView();
					vp.setAdapter(mTopAdapter);
					// The first load attaches the pager to the indicator; later loads rebuild the
					// dots for the new page count.
					if(ci.getViewPager() == null) {
						ci.setViewPager(vp);
					} else {
						ci.createIndicators(vp);
					}
					mTopAdapter.notifyDataSetChanged();
				}
				loadFinish();
			}
		});

	}
	
	private void loadFinish() {
		loadCount ++;
		// The UI is finished on every second call, e.g. first load calls 1 (return) and 2
		// (finish), then a refresh calls 3 and 4. This assumes each getData's two callbacks arrive
		// before the next getData starts.
		if(loadCount == 0 || loadCount % 2 != 0) return;
		// The list adapter is notified only here, so new rows appear only once both requests have
		// answered.
		mAdapter.notifyDataSetChanged();
		mRefreshLayout.setRefreshing(false);
		hideProgressDialog();
	}

	/**
	 * One page per carousel item, with the video badge shown only when vodid is non-empty.
	 */
	private void createTopView() {
		mListV.clear();
		for(int i = 0; i < mListIndex.size(); i++) {
			View iv = LayoutInflater.from(getContext()).inflate(R.layout.homepage_large_item, null);
			ImageUtil.displayImageLarge(mListIndex.get(i).getPicurl(), (ImageView)iv.findViewById(R.id.homepage_large_iv));
			((TextView)iv.findViewById(R.id.homepage_large_tv)).setText(mListIndex.get(i).getTitle());
			if(mListIndex.get(i).getVodid() != null && mListIndex.get(i).getVodid().length() > 0) {
				iv.findViewById(R.id.common_head_image_video_bg).setVisibility(View.VISIBLE);
			}
			iv.setOnClickListener(this);
			mListV.add(iv);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Matches the tapped view by identity and opens the carousel item at the same index.
		for(int i = 0; i < mListV.size(); i++) {
			if(mListV.get(i) == v) {
				NewsUtil.showNewsContent(getActivity(), mListIndex.get(i));
			}
		}
	}



}

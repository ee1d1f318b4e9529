/*
 * Builds the home page: a list of HomePageItem rows under a header carousel of Index_img pages,
 * both filled by two requests issued together. Every outcome of either request ends in loadFinish,
 * which counts completions and stops the spinner and progress dialog only on every second one. The
 * first load shows a progress dialog; a pull-to-refresh relies on the swipe spinner instead.
 * Carousel pages are views in mListV kept parallel to mListIndex, and a click finds its item by
 * matching the view's index.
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

import com.smart.adapter.HomePageAdapter;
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

public class HomePageFragment extends SmartFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
	
	private ListView mListView;
	private HomePageAdapter mAdapter;
	private List<HomePageItem> mListData = new ArrayList<HomePageItem>();//list数据(非轮播图)
	private List<Index_img> mListIndex = new ArrayList<Index_img>(); 
	private SwipeRefreshLayout mRefreshLayout;
	private CircleIndicator ci;
	private ViewPager vp;
	private TopImgViewPagerAdapter mTopAdapter;
	private List<View> mListV = new ArrayList<View>();
	/**
	 * Running count of finished requests across all loads; an even value means both requests of a
	 * round have reported.
	 */
	private int loadCount = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null){
			mRootView = inflater.inflate(R.layout.fragment_homepage_layout, null);
			mAdapter = new HomePageAdapter(getContext(), mListData);
			mListView = (ListView) mRootView.findViewById(R.id.hp_listview);
			// The header is sized to a 16:9 box, e.g. a 1080-pixel-wide screen gives 1080*9/16 =
			// 607 in integer math.
			RelativeLayout mHeaderView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.top_layout, null);
			mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
					DeviceUtil.getScreenWidth(getContext())*9/16));
			ci = (CircleIndicator) mHeaderView.findViewById(R.id.top_indicator);
			vp = (ViewPager) mHeaderView.findViewById(R.id.top_viewpager);
			mTopAdapter = new TopImgViewPagerAdapter(mListV);
			mListView.addHeaderView(mHeaderView);
			mListView.setAdapter(mAdapter);
			mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.hp_refresh_layout);
			mRefreshLayout.setOnRefreshListener(this);
			mRefreshLayout.setColorSchemeResources(R.color.pl_primary, R.color.refresh_green, 
					R.color.refresh_red, R.color.refresh_yellow);
			// The indicator is given the refresh layout so it can coordinate with it while the
			// carousel is swiped.
			ci.setRefreshLayout(mRefreshLayout);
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
	
	private void getData(int type){
		// 0 means the initial load, which shows a progress dialog; 1 means a pull-to-refresh.
		if (type == 0){
			showProgressDialog();
		}
		OkHttpClientManager.getAsyn("http://www.newsportal.example/do/myapi/index.php", new OkHttpClientManager.ResultCallback<Result<HomePageItem>>() {
			
			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort(R.string.netword_error);
				loadFinish();
			}

			@Override
			public void onResponse(Result<HomePageItem> response) {
				if (response != null){
					// Status 1 is the success case; the list is replaced only then, and any other
					// status or a null response shows a data error toast.
					if (response.getStatus() == 1){
						mListData.clear();
						if (response.getList() != null){
							mListData.addAll(response.getList());
						}
						mAdapter.notifyDataSetChanged();
					}else{
						ToastHelper.showToastShort(R.string.data_error);
					}
				}else{
					ToastHelper.showToastShort(R.string.data_error);
				}
				loadFinish();
			}
		}, this);
		
		OkHttpClientManager.getAsyn("http://www.newsportal.example/do/myapi/index_top.php", new OkHttpClientManager.ResultCallback<Result<Index_img>>() {

			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort(R.string.netword_error);
				loadFinish();
			}

			@Override
			public void onResponse(Result<Index_img> response) {
				if (response != null){
					if (response.getStatus() == 1){
						// Old carousel pages are dropped and rebuilt from the new list before the
						// adapter is set again.
						vp.removeAllViewsInLayout();
						mListIndex.clear();
						if (response.getList() != null){
							mListIndex.addAll(response.getList());
						}
						createTopView();
						vp.setAdapter(mTopAdapter);
						// The indicator is attached to the pager on the first load; later loads
						// only recreate its dots for the new page count.
						if (ci.getViewPager() == null){
							ci.setViewPager(vp);
						}else{
							ci.createIndicators(vp);
						}
						mTopAdapter.notifyDataSetChanged();
						
					}
				}
				// Unlike the list request, a failed status here shows no toast but still counts
				// toward completion.
				loadFinish();
			}
		});
	}
	
	private void loadFinish(){
		loadCount++;
		// Example: the initial load finishes at counts 1 and 2, closing at 2; a refresh then
		// reaches 3 and 4, closing at 4.
		if (loadCount != 0 && loadCount%2 == 0){
			mAdapter.notifyDataSetChanged();
			mRefreshLayout.setRefreshing(false);
			hideProgressDialog();
		}
	}
	
	private void createTopView(){
		mListV.clear();
		for (int i=0; i<mListIndex.size(); i++){
			View iv = LayoutInflater.from(getContext()).inflate(R.layout.homepage_large_item, null);
			ImageUtil.displayImageLarge(mListIndex.get(i).getPicurl(), 
					(ImageView)iv.findViewById(R.id.homepage_large_iv));
			((TextView)iv.findViewById(R.id.homepage_large_tv)).setText(mListIndex.get(i).getTitle());
			// A non-empty video id shows the video overlay on that page.
			if (mListIndex.get(i).getVodid() != null && mListIndex.get(i).getVodid().length() > 0){
				iv.findViewById(R.id.common_head_image_video_bg).setVisibility(View.VISIBLE);
			}
			iv.setOnClickListener(this);
			mListV.add(iv);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i=0; i<mListV.size(); i++){
			// Views are compared by identity, and the matching index picks the item from
			// mListIndex.
			if (mListV.get(i) == v){
				NewsUtil.showNewsContent(getActivity(), mListIndex.get(i));
			}
		}
	}
}

/*
 * Shows a refreshable news list under a swipeable banner of top images, on top of
 * RefreshListFragment, which loads the list rows. initHeadView builds the banner header, and
 * loadHeadData fetches banner items for the current lmid. A successful banner response replaces
 * mListData, rebuilds one page view per item into mListIV and rebinds the pager and indicator. The
 * two lists are kept index-aligned, so a tapped banner page is matched by position, turned into a
 * News and sent through listItemClick, the same path the list rows use.
 */
package com.smart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.adapter.InformationAdapter;
import com.smart.adapter.TopImgViewPagerAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.model.TopImg;
import com.smart.player.NewsPlayer;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.squareup.okhttp.Request;

import io.vov.vitamio.radio.CircleIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯模块
 * 继承 RefreshListFragment
 */
public class ListInformationFragmnet_new extends RefreshListFragment<News> implements
		View.OnClickListener {
	/** 头部view */
	private RelativeLayout rl;
	/**
	 * Banner page views; entry i is built from mListData entry i, and onClick relies on that
	 * alignment.
	 */
	private List<View> mListIV = new ArrayList<View>();
	/**
	 * Adapter holds mListIV itself, so refilling that list and calling notifyDataSetChanged
	 * updates the pager.
	 */
	private TopImgViewPagerAdapter mTopAdapter;
	private List<TopImg> mListData = new ArrayList<TopImg>();
	private CircleIndicator ci;
	private ViewPager vp;
	public ListInformationFragmnet_new() {
		super();
	}
	/**
	 * Sets the lmid used by the base class and by the banner request.
	 */
	public static ListInformationFragmnet_new createFragment(int lmid) {
		ListInformationFragmnet_new f = new ListInformationFragmnet_new();
		f.setLmid(lmid);
		return f;
	}
	@Override
	protected BaseAdapter initAdapter() {
		return new InformationAdapter(this.getActivity(), getListData(), R.layout.information_listview_item);
	}
	@Override
	protected String initUrl() {
		return "http://www.tvnews.example/do/myapi/xwlist.php";
	}
	@Override
	protected OkHttpClientManager.ResultCallback<Result<News>> initResultCallBack() {
		return new OkHttpClientManager.ResultCallback<Result<News>>() {
			@Override
			public void onError(Request request, Exception e) {
				onError_(request, e);
			}
			@Override
			public void onResponse(Result<News> response) {
				onResponse_(response);
			}
		};
	}
	@Override
	protected View initHeadView() {
		rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.top_layout, null);
		// Height is 9/16 of screen width, giving a 16:9 banner; a 1080-pixel-wide screen gives
		// 9720 / 16 = 607 pixels after integer division.
		rl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getContext()) * 9 / 16));
		ci = (CircleIndicator) rl.findViewById(R.id.top_indicator);
		ci.setRefreshLayout(getRefrshLayout());
		vp = (ViewPager) rl.findViewById(R.id.top_viewpager);
		// Created here but attached to the pager only once banner data arrives.
		mTopAdapter = new TopImgViewPagerAdapter(mListIV);
		return rl;
	}
	/** 创建View */
	private void createView_(int size){
		// Cleared first so a reload replaces the old pages instead of appending; size must not
		// exceed mListData.size().
		mListIV.clear();
		for (int i = 0; i < size; i++) {
			View iv = LayoutInflater.from(getContext()).inflate(R.layout.homepage_large_item, null);
			ImageUtil.displayImageLarge(mListData.get(i).getPicurl(),
					(ImageView)iv.findViewById(R.id.homepage_large_iv));
			((TextView)iv.findViewById(R.id.homepage_large_tv)).setText(mListData.get(i).getTitle());
			//如果有vodid ,显示播放按钮.
			if(mListData.get(i).getVodid() != null && mListData.get(i).getVodid().length() > 0) {
				// The play overlay appears only when the item has a non-empty vodid.
				iv.findViewById(R.id.common_head_image_video_bg).setVisibility(View.VISIBLE);
			}
			// The fragment listens on every page and finds the tapped one by reference in onClick.
			iv.setOnClickListener(this);
			mListIV.add(iv);
		}
	}
	private void startGetTopData(){
		// The banner request is keyed by the current lmid and runs apart from the list request.
		OkHttpClientManager.getAsyn("http://www.tvnews.example/do/myapi/xwimg.php?lmid="+getLmid(),
				new OkHttpClientManager.ResultCallback<Result<TopImg>>() {
					@Override
					public void onError(Request request, Exception e) {
						loadError();
					}
					@Override
					public void onResponse(Result<TopImg> response) {
						if(response != null){
							// Only status 1 counts as success; any other status leaves the banner
							// unchanged and shows no failure image.
							if(response.getStatus() == 1){
								// Drops the pager's current child views before rebuilding, so no
								// stale pages remain.
								vp.removeAllViewsInLayout();
								mListData.clear();
								mListData.addAll(response.getList());
								createView_(mListData.size());
								vp.setAdapter(mTopAdapter);
								// The first load attaches the indicator to the pager; later loads
								// only regenerate the dots for the new page count.
								if(ci.getViewPager() == null){
									ci.setViewPager(vp);
								}else{
									ci.createIndicators(vp);
								}
								mTopAdapter.notifyDataSetChanged();
							}
						}else{
							loadError();
						}
					}
				});
	}
	@Override
	protected void loadHeadData() {
		startGetTopData();
	}
	/** 获取数据失败 */
	private void loadError(){
		// The pages are kept and only their images are replaced with the failure drawable; with no
		// pages yet, nothing visible changes.
		for (View view : mListIV) {
			((ImageView)view.findViewById(
					R.id.homepage_large_iv)).setImageResource(R.drawable.default_load_image_fail_large);
		}
	}
	@Override
	public void onClick(View v) {
		// Compares by identity, so only the exact tapped view matches its index.
		for (int i = 0; i < mListIV.size(); i++) {
			if(mListIV.get(i) == v){
				listItemClick(createNews(mListData.get(i)), i);
			}
		}
	}
	private News createNews(TopImg topImg){
		// A null TopImg yields null instead of an empty News.
		News news = null;
		if(topImg == null){
			return news;
		}
		news = new News();
		news.setId(topImg.getId());
		news.setDescription(topImg.getDescription());
		news.setPosttime(topImg.getPosttime());
		news.setTitle(topImg.getTitle());
		news.setVodid(topImg.getVodid());
		// The single picurl becomes a one-element picture list.
		news.setPic(Arrays.asList(topImg.getPicurl()));
		news.setIfvote(topImg.getIfvote());
		return news;
	}
	@Override
	protected void listItemClick(News news, int position) {
		// Id -1 shows a "content missing" toast instead of opening the player; this applies to
		// rows and banner pages alike.
		if (news.getId() == -1) {
			ToastHelper.showToastShort("内容不存在");
		} else {
			Intent intent = new Intent(getActivity(), NewsPlayer.class);
			Bundle bundle = new Bundle();
			// 跳转播放界面
			bundle.putSerializable("send_object", news);
			// The whole News goes to NewsPlayer as a Serializable extra under "send_object".
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}

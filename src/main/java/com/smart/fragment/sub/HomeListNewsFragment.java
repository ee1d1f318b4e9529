/*
 * Shows a refreshable news list whose header is a swipeable banner of featured items for the
 * current lmid. The base class asks for the adapter, list URL, callback and header view.
 * loadHeadData fetches the banner and rebuilds its pages. mListData and mListIV stay
 * index-aligned, so a tapped page maps to its item. Banner taps are converted to News and sent
 * through listItemClick, so banner pages and list rows open content the same way.
 */
package com.smart.fragment.sub;

import android.annotation.SuppressLint;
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

import com.smart.activity.ShowWapActivity;
import com.smart.adapter.NewInformationAdapter;
import com.smart.adapter.TopImgViewPagerAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.model.TopImg;
import com.smart.player.NewsPlayer;
import com.smart.utils.DateUtil;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.squareup.okhttp.Request;

import io.vov.vitamio.radio.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeListNewsFragment extends RefreshListFragment<News> implements View.OnClickListener {
	/**
	 * Banner page views, one for each mListData entry at the same index.
	 */
	private List<View> mListIV = new ArrayList<View>();
	private TopImgViewPagerAdapter mTopAdapter;
	private ViewPager vp;
	private List<TopImg> mListData = new ArrayList<TopImg>();
	private RelativeLayout rl;
	private CircleIndicator ci;

	public static HomeListNewsFragment createFragment(int lmid) {
		HomeListNewsFragment f = new HomeListNewsFragment();
		f.setLmid(lmid);
		return f;
	}

	@Override
	protected BaseAdapter initAdapter() {
		return new NewInformationAdapter(getActivity(), getListData(), R.layout.information_listview_item);
	}

	@Override
	protected String initUrl() {
		return "http://www.tvstation.example/do/myapi/xwlist.php";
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
		rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.new_top_layout, null);
		// The header is 3/4 of the screen width, for example 1080 * 3 / 4 = 810 pixels. That is
		// taller by 3/16 of the width than the 9/16 image set in createView_.
		rl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getContext()) * 3 / 4));
		ci = (CircleIndicator) rl.findViewById(R.id.top_indicator);
		ci.setRefreshLayout(getRefrshLayout());
		vp = (ViewPager) rl.findViewById(R.id.top_viewpager);
		mTopAdapter = new TopImgViewPagerAdapter(mListIV);
		// The indicator's bottom margin is 3/16 of the width, the same amount by which the header
		// exceeds the image. For 1080 pixels that is 202 here against 810 - 607 = 203, the
		// difference coming from integer rounding; the right margin is a fixed 50 pixels.
		int bottom = DeviceUtil.getScreenWidth(getContext()) * 3 / 16;
		RelativeLayout.LayoutParams mlayout = (RelativeLayout.LayoutParams) ci.getLayoutParams();
		mlayout.setMargins(0, 0, 50, bottom);
		// Setting the params back applies the changed margins.
		ci.setLayoutParams(mlayout);
		return rl;
	}

	@SuppressLint("InflateParams")
	private void createView_(int size) {
		// Clearing first keeps mListIV index-aligned with mListData; size must not exceed
		// mListData's length.
		mListIV.clear();
		for (int i = 0; i < size; i++) {
			View iv = LayoutInflater.from(getContext()).inflate(R.layout.new_large_item, null);
			ImageView img = ((ImageView) iv.findViewById(R.id.homepage_large_iv));
			if (mListData.get(i).getPicurl() != null) {
				ImageUtil.displayImageLarge(mListData.get(i).getPicurl(), img);
			}
			RelativeLayout.LayoutParams mlayout=(RelativeLayout.LayoutParams) img.getLayoutParams();
			// Each page image is forced to 9/16 of the screen width, 607 pixels on a 1080-pixel
			// screen.
			mlayout.height=DeviceUtil.getScreenWidth(getContext()) * 9 / 16;
			// The lines after this fill in the title, post time and view count. posttime is scaled
			// by 1000 in long arithmetic before formatting, so a value above about 2.1 million
			// cannot overflow int.
			img.setLayoutParams(mlayout);
			((TextView) iv.findViewById(R.id.homepage_large_tv)).setText(mListData.get(i).getTitle());
			((TextView) iv.findViewById(R.id.item_posttime)).setText(DateUtil.getDateHone(
					mListData.get(i).getPosttime() * 1000L));
			((TextView) iv.findViewById(R.id.views_news)).setText(mListData.get(i).getHits() + "阅读");
			// The video badge is shown only for a non-empty vodid.
			if (mListData.get(i).getVodid() != null && mListData.get(i).getVodid().length() > 0) {
				(iv.findViewById(R.id.common_head_image_video_bg)).setVisibility(View.VISIBLE);
			}
			iv.setOnClickListener(this);
			mListIV.add(iv);
		}
	}

	/**
	 * 开始请求topImg数据
	 */
	private void startGetTopData() {
		// Fetched by lmid each time loadHeadData runs.
		OkHttpClientManager.getAsyn("http://www.tvstation.example/do/myapi/xwimg.php?lmid=" + getLmid(),
				new OkHttpClientManager.ResultCallback<Result<TopImg>>() {

					@Override
					public void onError(Request request, Exception e) {
						loadError();
					}

					@Override
					public void onResponse(Result<TopImg> response) {
						if (response != null) {
							// Only status 1 replaces the pages; other statuses keep the current
							// banner.
							if (response.getStatus() == 1) {
								vp.removeAllViewsInLayout();
								mListData.clear();
								mListData.addAll(response.getList());
								createView_(mListData.size());
								vp.setAdapter(mTopAdapter);
								// Binds the indicator on the first successful load and calls
								// createIndicators on later ones.
								if (ci.getViewPager() == null) {
									ci.setViewPager(vp);
								} else {
									ci.createIndicators(vp);
								}
								mTopAdapter.notifyDataSetChanged();
							}
						} else {
							// After a null response or a request error, the existing pages get the
							// failure image and nothing else changes.
							loadError();
						}
					}
				});
	}

	/**
	 * 初始化topData数据
	 */
	@Override
	protected void loadHeadData() {
		startGetTopData();
	}

	private void loadError() {
		for (View iv : mListIV) {
			((ImageView) iv.findViewById(R.id.homepage_large_iv)).setImageResource(R.drawable.default_load_image_fail_large);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mListIV.size(); i++) {
			if (mListIV.get(i) == v) {
				// The banner entry is converted to News so it follows the same routing as list
				// rows, with the page index passed as the position.
				listItemClick(createNews(mListData.get(i)), i);
			}
		}
	}

	/**
	 * Copies the id, text, media, vote and link fields of a banner entry into a News; a null entry
	 * gives null.
	 */
	private News createNews(TopImg top) {
		if (top == null) {
			return null;
		}
		News news = new News();
		news.setId(top.getId());
		news.setDescription(top.getDescription());
		news.setPosttime(top.getPosttime());
		news.setTitle(top.getTitle());
		news.setVodid(top.getVodid());
		news.setPic(top.getPic());
		news.setIfvote(top.getIfvote());
		news.setConnect(top.getConnect());
		news.setJumpurl(top.getJumpurl());
		return news;
	}

	@Override
	protected void listItemClick(News news, int realPosition) {
		// An id of -1 marks missing content and only shows a toast.
		if (news.getId() == -1) {
			ToastHelper.showToastShort("内容不存在");
		} else {
			// A connect value of 1 opens jumpurl in ShowWapActivity; any other value opens
			// NewsPlayer with the whole News serialized into the extras.
			if (news.getConnect() == 1) {
				Intent intent = new Intent(getActivity(), ShowWapActivity.class);
				intent.putExtra("send_string", news.getJumpurl());
				intent.putExtra("send_title", news.getTitle());
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), NewsPlayer.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("send_object", news);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
}

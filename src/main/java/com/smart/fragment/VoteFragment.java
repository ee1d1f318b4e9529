/*
 * Shows a refreshable list of News items below a header carousel of TopImg slides, and opens a
 * tapped row or slide in NewsPlayer. The list is configured through the RefreshListFragment hooks,
 * while loadHeadData fetches the slides separately. mListData and mListIV are parallel lists kept
 * in the same order, so a slide view's index finds its record. Items with ifvote 1 or 2 require a
 * logged-in user before they open.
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

import com.smart.adapter.TopImgViewPagerAdapter;
import com.smart.adapter.VoteListViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.model.TopImg;
import com.smart.player.NewsPlayer;
import com.smart.user.UserLoginActivity;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.squareup.okhttp.Request;

import io.vov.vitamio.radio.CircleIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoteFragment extends RefreshListFragment<News> implements
		View.OnClickListener {
	private CircleIndicator ci;
	private ViewPager vp;
	private RelativeLayout rl;

	/**
	 * Slide views, index-aligned with mListData; passed to mTopAdapter once and then cleared and
	 * refilled in place rather than replaced.
	 */
	private List<View> mListIV = new ArrayList<View>();
	private List<TopImg> mListData = new ArrayList<TopImg>();
	private TopImgViewPagerAdapter mTopAdapter;

	@Override
	protected BaseAdapter initAdapter() {
		return new VoteListViewAdapter(getContext(), getListData(),
				R.layout.vote_listview_item);
	}

	@Override
	protected String initUrl() {
		return "http://www.tvstation.example/do/myapi/waptplist.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<News>> initResultCallBack() {
		return new OkHttpClientManager.ResultCallback<Result<News>>() {
			@Override
			public void onResponse(Result<News> response) {
				onResponse_(response);
			}

			@Override
			public void onError(Request request, Exception e) {
				onError_(request, e);
			}
		};
	}

	@Override
	protected View initHeadView() {
		rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.top_layout, null);
		// Makes the header a 16:9 box across the screen width: a 1080-pixel-wide screen gives 1080
		// * 9 / 16 = 607 after integer division.
		rl.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil
						.getScreenWidth(getContext()) * 9 / 16));
		ci = (CircleIndicator) rl.findViewById(R.id.top_indicator);
		ci.setRefreshLayout(getRefrshLayout());
		vp = (ViewPager) rl.findViewById(R.id.top_viewpager);
		// vp, ci and mTopAdapter are set only here, and the slide response handler in
		// startGetTopData uses all three.
		mTopAdapter = new TopImgViewPagerAdapter(mListIV);
		return rl;
	}

	/**
	 * Builds one clickable slide per record for indices 0 to size - 1, so size must not exceed
	 * mListData.size().
	 */
	private void createView_(int size) {
		mListIV.clear();
		for (int i = 0; i < size; i++) {
			View iv = LayoutInflater.from(getContext()).inflate(
					R.layout.homepage_large_item, null);
			ImageUtil.displayImageLarge(mListData.get(i).getPicurl(),
					(ImageView) iv.findViewById(R.id.homepage_large_iv));
			((TextView) iv.findViewById(R.id.homepage_large_tv))
					.setText(mListData.get(i).getTitle());
			if (mListData.get(i).getIfvote() == 1) {// 投票
				iv.findViewById(R.id.homepage_large_flag).setVisibility(
						View.VISIBLE);
			}

			// ifvote 1 labels the flag as a vote and 2 as a sign-up; other values leave the flag
			// as the layout defines it.
			if (mListData.get(i).getIfvote() == 1
					|| mListData.get(i).getIfvote() == 2) {
				iv.findViewById(R.id.homepage_large_flag).setVisibility(
						View.VISIBLE);
				if (mListData.get(i).getIfvote() == 1)
					((TextView) iv.findViewById(R.id.homepage_large_flag))
							.setText("投票");
				else
					((TextView) iv.findViewById(R.id.homepage_large_flag))
							.setText("报名");
			}
			iv.setOnClickListener(this);
			mListIV.add(iv);
		}
	}

	private void startGetTopData() {
		OkHttpClientManager.getAsyn(
				"http://www.tvstation.example/do/myapi/waptpimg.php",
				new OkHttpClientManager.ResultCallback<Result<TopImg>>() {
					@Override
					public void onError(Request request, Exception e) {
						loadError();
					}

					@Override
					public void onResponse(Result<TopImg> response) {
						// A status other than 1 leaves the current slides unchanged; only a null
						// response shows the failure image.
						if (response != null) {
							if (response.getStatus() == 1) {
								vp.removeAllViewsInLayout();
								mListData.clear();
								mListData.addAll(response.getList());
								createView_(mListData.size());
								vp.setAdapter(mTopAdapter);
								// The first response attaches the indicator to the pager; later
								// responses only rebuild its dots for the new page count.
								if (ci.getViewPager() == null) {
									ci.setViewPager(vp);
								} else {
									ci.createIndicators(vp);
								}
								mTopAdapter.notifyDataSetChanged();
							}
						} else {
							loadError();
						}
					}
				});
	}

	@Override
	protected void loadHeadData() {
		startGetTopData();
	}

	/**
	 * Swaps the failure image into each slide already built; with no slides yet it does nothing.
	 */
	private void loadError() {
		for (View view : mListIV) {
			((ImageView) view.findViewById(R.id.homepage_large_iv))
					.setImageResource(R.drawable.default_load_image_fail_large);
		}
	}

	@Override
	public void onClick(View v) {
		// Finds the clicked slide by identity; its index picks the matching TopImg in mListData.
		for (int i = 0; i < mListIV.size(); i++) {
			if (mListIV.get(i) == v) {
				startShowDetail(mListData.get(i).getIfvote() == 1
						|| mListData.get(i).getIfvote() == 2,
						createNews(mListData.get(i)));
			}
		}
	}

	/**
	 * Copies a slide into a News for NewsPlayer, wrapping its single picture URL in a one-element
	 * pic list; null input gives null.
	 */
	private News createNews(TopImg top) {
		if (top == null)
			return null;
		News news = new News();
		news.setId(top.getId());
		news.setDescription(top.getDescription());
		news.setPosttime(top.getPosttime());
		news.setTitle(top.getTitle());
		news.setVodid(top.getVodid());
		news.setPic(Arrays.asList(new String[] { top.getPicurl() }));
		news.setIfvote(top.getIfvote());
		return news;
	}

	@Override
	protected void listItemClick(News item, int realPosition) {
		startShowDetail(item.getIfvote() == 1 || item.getIfvote() == 2,
				item);
	}

	/**
	 * With ifVote set and no logged-in user, shows a prompt and opens UserLoginActivity instead;
	 * otherwise the News goes serialized to NewsPlayer under "send_object".
	 */
	private void startShowDetail(boolean ifVote, News news) {
		if (ifVote
				&& SmartApplication.getInstance().getCurrentUser() == null) {
			ToastHelper.showToastShort("请先登录");
			startActivity(new Intent(getActivity(), UserLoginActivity.class));
		} else {
			Intent intent = new Intent(getActivity(), NewsPlayer.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("send_object", news);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

}

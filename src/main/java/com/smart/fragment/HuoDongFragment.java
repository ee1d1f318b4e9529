/*
 * Shows a pull-to-refresh list of News items for one column id, with a swipeable header carousel
 * that is filled by its own request to the top-image endpoint. The base list class drives the list
 * through the adapter, URL and callback returned here, and calls loadHeadData to start the
 * carousel request. Carousel pages live in mListIV and their items in mListData at the same
 * indexes. Taps on a carousel page or a list row both end in listItemClick, which picks the
 * player, topic screen or web page from the item's fields.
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

import com.smart.activity.ShowWapActivity;
import com.smart.activity.ZT_showActivity;
import com.smart.adapter.HuoDongAdapter;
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
import java.util.List;

public class HuoDongFragment extends RefreshListFragment<News> implements View.OnClickListener {

	private RelativeLayout rl;
	private ViewPager vp;
	private CircleIndicator ci;
	private TopImgViewPagerAdapter mTopAdapter;
	
	/**
	 * Carousel page views; page i always shows mListData item i, and onClick relies on that
	 * pairing to find the tapped item.
	 */
	private List<View> mListIV = new ArrayList<View>();
	private List<News> mListData = new ArrayList<News>();

	/**
	 * The column id is kept by the base class and is also appended to the top-image request.
	 */
	public static HuoDongFragment createFragment(int lmid) {
		HuoDongFragment fragment = new HuoDongFragment();
		fragment.setLmid(lmid);
		return fragment;
	}
	
	@Override
	protected BaseAdapter initAdapter() {
		// Bound to the base class's list data, so the base class's own refresh and paging fill
		// this adapter.
		return new HuoDongAdapter(getActivity(), getListData(), R.layout.huodong_item);
	}

	@Override
	protected String initUrl() {
		return "http://www.mediaportal.example/do/myapi/xwlist.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<News>> initResultCallBack() {
		// Both callbacks only forward to the base class handlers, which own the list's loading and
		// error behaviour.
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
		// Header height is screen width times 9/16 in integer math, e.g. a 1080-pixel-wide screen
		// gives 9720/16 = 607 pixels.
		rl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getContext()) * 9 / 16));
		ci = (CircleIndicator) rl.findViewById(R.id.top_indicator);
		ci.setRefreshLayout(getRefrshLayout());
		vp = (ViewPager) rl.findViewById(R.id.top_viewpager);
		// The adapter holds the same mListIV list, so refilling that list in createView_ changes
		// the pages once notifyDataSetChanged runs.
		mTopAdapter = new TopImgViewPagerAdapter(mListIV);
		return rl;
	}
	
	/**
	 * Builds one page per item, so size must not exceed mListData.size(). Only the first picture
	 * is shown, and only when the picture list is non-empty; the video badge is shown only for a
	 * non-empty vodid.
	 */
	private void createView_(int size) {
		mListIV.clear();
		for(int i = 0; i < size; i++) {
			View iv = LayoutInflater.from(getContext()).inflate(R.layout.homepage_large_item, null);
			if(mListData.get(i).getPic() != null && mListData.get(i).getPic().size() > 0) {
				ImageUtil.displayImageLarge(mListData.get(i).getPic().get(0), (ImageView)iv.findViewById(R.id.homepage_large_iv));
			}
			((TextView)iv.findViewById(R.id.homepage_large_tv)).setText(mListData.get(i).getTitle());
			if(mListData.get(i).getVodid() != null && mListData.get(i).getVodid().length() > 0) {
				iv.findViewById(R.id.common_head_image_video_bg).setVisibility(View.VISIBLE);
			}
			// Every page shares this fragment as its listener; onClick works out which page was
			// tapped.
			iv.setOnClickListener(this);
			mListIV.add(iv);
		}
	}
	
	private void startGetTopData() {
		OkHttpClientManager.getAsyn("http://www.mediaportal.example/do/myapi/xwimg_hd.php?lmid=" + getLmid(), new OkHttpClientManager.ResultCallback<Result<News>>() {
			@Override
			public void onError(Request request, Exception e) {
				loadError();
			}
			@Override
			public void onResponse(Result<News> response) {
				// A response with a status other than 1 leaves the current pages untouched, while
				// a null response marks them as failed through loadError.
				if(response != null) {
					if(response.getStatus() == 1) {
						// Clears the old page views from the pager before the page list is
						// rebuilt.
						vp.removeAllViewsInLayout();
						mListData.clear();
						mListData.addAll(response.getList());
						createView_(mListData.size());
						vp.setAdapter(mTopAdapter);
						// The first load attaches the pager to the indicator; later loads only
						// rebuild the dots for the new page count.
						if(ci.getViewPager() == null) {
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
	 * Puts the failure image on every current page; with no pages built yet it does nothing.
	 */
	private void loadError() {
		for (View view : mListIV) {
			((ImageView)view.findViewById(R.id.homepage_large_iv)).setImageResource(R.drawable.default_load_image_fail_large);
		}
	}

	@Override
	public void onClick(View v) {
		// Matches by identity, so only a view taken from mListIV triggers navigation; any other
		// view does nothing.
		for(int i = 0; i < mListIV.size(); i++) {
			if(mListIV.get(i) == v) {
				listItemClick(mListData.get(i), i);
			}
		}
	}
	
	/**
	 * Copies the shared fields of a TopImg into a new News and returns null for null input. The
	 * type is not copied, so listItemClick's type branches see whatever value News has by default.
	 */
	private News createNews(TopImg top) {
		if(top == null) {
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
	protected void listItemClick(News item, int realPosition) {
		if(item.getId() == -1) {
			ToastHelper.showToastShort("内容不存在");
		} else if(item.getIfvote() == 1) {
			Intent intent = new Intent(getActivity(), NewsPlayer.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("send_object", item);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if(item.getType() == 3){
			Intent intent = new Intent(getActivity(), ZT_showActivity.class);
			intent.putExtra("send_string", "fragment_subject_content");
			intent.putExtra("send_int_string", item.getJumpurl());
			startActivity(intent);
		} else if (item.getType() == 1) {
			Intent intent = new Intent(getActivity(), ShowWapActivity.class);
			intent.putExtra("send_string", item.getJumpurl());
			intent.putExtra("send_title", "外链投票");
			startActivity(intent);
		} else if (item.getType() == 2) {
			Intent intent = new Intent(getActivity(), ShowWapActivity.class);
			intent.putExtra("send_string", item.getJumpurl());
			intent.putExtra("send_title", "图文直播");
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), NewsPlayer.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("send_object", item);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
}

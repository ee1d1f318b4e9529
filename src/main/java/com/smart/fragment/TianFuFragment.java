/*
 * Shows a list of sub-columns under a swipeable picture carousel. The list rows are Col items
 * loaded by the base list fragment from the URL, adapter and callback supplied here, with loading
 * disabled when the adapter is created; tapping a row opens an information screen for that
 * sub-column. loadHeadData requests the carousel items for this fragment's column id. It rebuilds
 * one page view per item into mListIV alongside mListData and attaches them to the pager and
 * indicator created in initHeadView. Tapping a carousel page hands its TopImg to
 * NewsUtil.showNewsContent.
 */
package com.smart.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.adapter.TianfuAdapter;
import com.smart.adapter.TopImgViewPagerAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.jiuzhaigou.InformationActivity;
import com.smart.jiuzhaigou.R;
import com.smart.model.Col;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.model.TopImg;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.smart.utils.NewsUtil;
import com.squareup.okhttp.Request;

import io.vov.vitamio.radio.CircleIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 界面
 */
public class TianFuFragment extends RefreshListFragment<Col> implements View.OnClickListener
{
	private RelativeLayout rl;

	private ViewPager vp;
	private TopImgViewPagerAdapter mTopAdapter;
	private CircleIndicator ci;

	/**
	 * Page views kept index-aligned with mListData so a tapped page maps back to its item;
	 * mTopAdapter holds this same list.
	 */
	private List<View> mListIV = new ArrayList<View>();
	private List<TopImg> mListData = new ArrayList<TopImg>();

	/**
	 * The lmid set here is appended to the carousel request.
	 */
	public static TianFuFragment createFragment(int lmid)
	{
		TianFuFragment fragment = new TianFuFragment();
		fragment.setLmid(lmid);
		return fragment;
	}

	@Override
	protected BaseAdapter initAdapter()
	{
		setLoadEnable(false);
		return new TianfuAdapter( getActivity(), getListData(), R.layout.tianfu_listview_item);// 创建适配器

	}

	@Override
	protected String initUrl()
	{
		return "http://www.tvstation.example/do/myapi/xwlm.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<Col>> initResultCallBack()
	{
		// Forwards both outcomes unchanged to the inherited onError_ and onResponse_ handlers.
		return new OkHttpClientManager.ResultCallback<Result<Col>>()
		{
			@Override
			public void onError(Request request, Exception e)
			{
				onError_(request, e);
			}

			@Override
			public void onResponse(Result<Col> response)
			{
				onResponse_(response);
			}

		};
	}

	@Override
	protected View initHeadView()
	{
		rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.top_layout, null);
		// Height is 9/16 of the screen width with integer division, e.g. 720 pixels wide gives
		// 6480 / 16 = 405 pixels.
		rl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getContext()) * 9 / 16));

		ci = (CircleIndicator) rl.findViewById(R.id.top_indicator);
		ci.setRefreshLayout(getRefrshLayout());

		vp = (ViewPager) rl.findViewById(R.id.top_viewpager);

		mTopAdapter = new TopImgViewPagerAdapter(mListIV);

		return rl;
	}

	/**
	 * Builds one page per item in mListData for indexes 0 to size-1. The image is loaded only for
	 * a non-null picurl, and the video badge is shown only for a non-empty vodid. Each page uses
	 * this fragment as click listener.
	 */
	private void createView_(int size)
	{
		mListIV.clear();
		for(int i = 0; i < size; i++)
		{
			View iv = LayoutInflater.from(getContext()).inflate(R.layout.homepage_large_item, null);
			if(mListData.get(i).getPicurl() != null) ImageUtil.displayImageLarge(mListData.get(i).getPicurl(), (ImageView) iv.findViewById(R.id.homepage_large_iv));
			((TextView) iv.findViewById(R.id.homepage_large_tv)).setText(mListData.get(i).getTitle());
			if(mListData.get(i).getVodid() != null && mListData.get(i).getVodid().length() > 0) iv.findViewById(R.id.common_head_image_video_bg).setVisibility(View.VISIBLE);
			iv.setOnClickListener(this);
			mListIV.add(iv);
		}
	}

	private void startGetTopData()
	{
		// Errors and null responses only mark existing pages as failed; a status other than 1
		// leaves the carousel as it was.
		OkHttpClientManager.getAsyn("http://www.tvstation.example/do/myapi/xwimg.php?lmid=" + getLmid(), new OkHttpClientManager.ResultCallback<Result<TopImg>>()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				loadError();
			}

			@Override
			public void onResponse(Result<TopImg> response)
			{
				if(response == null)
				{
					loadError();
					return;
				}
				if(response.getStatus() == 1)
				{
					// Both lists are rebuilt before the adapter is attached, so page index i
					// always matches mListData index i.
					vp.removeAllViewsInLayout();
					mListData.clear();
					mListData.addAll(response.getList());
					createView_(mListData.size());

					vp.setAdapter(mTopAdapter);

					// The first success binds the indicator to the pager; later loads only
					// recreate the dots for the new count.
					if(ci.getViewPager() == null) ci.setViewPager(vp);
					else
						ci.createIndicators(vp);
					mTopAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	protected void loadHeadData()
	{
		startGetTopData();
	}

	/**
	 * Sets the failure drawable on every built page; with none built it does nothing.
	 */
	private void loadError()
	{
		for(View view : mListIV)
		{
			((ImageView) view.findViewById(R.id.homepage_large_iv)).setImageResource(R.drawable.default_load_image_fail_large);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Matches the tapped view by reference and opens the TopImg at the same index.
		for(int i = 0; i < mListIV.size(); i++)
		{
			if(mListIV.get(i) == v)
			{
				NewsUtil.showNewsContent(getContext(), mListData.get(i));
			}
		}
	}

	/**
	 * Builds a News from a TopImg, wrapping picurl in a one-element list for the pic field; null
	 * input gives null.
	 */
	private News createNews(TopImg top)
	{
		News news = null;
		if(top == null) return news;
		news = new News();
		news.setId(top.getId());
		news.setDescription(top.getDescription());
		news.setPosttime(top.getPosttime());
		news.setTitle(top.getTitle());
		news.setVodid(top.getVodid());
		news.setPic(Arrays.asList(top.getPicurl()));
		news.setIfvote(top.getIfvote());
		return news;
	}

	@Override
	protected void listItemClick(Col col, int realPosition)
	{
		Intent intent = new Intent();
		intent.setClass(getContext(), InformationActivity.class);
		intent.putExtra("send_title", col.getName());
		intent.putExtra("send_int", col.getId());
		intent.putExtra("send_string", "new_infor");
		getContext().startActivity(intent);
	}
}

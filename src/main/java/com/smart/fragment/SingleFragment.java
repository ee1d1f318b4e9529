/*
 * Shows a news column as a refreshing list with two extra sections above it: a swipeable picture
 * carousel in the header and a four-column grid of sub-columns in the center view. The list rows
 * come from the base list fragment, using the URL, adapter and callback supplied here.
 * loadHeadData fires two separate asynchronous requests keyed by the column id: one fills
 * mListData and the carousel pages, the other fills mcollists for the grid. The header and center
 * views must exist before those responses arrive, because the callbacks write into vp, ci,
 * mTopAdapter and mGVAdapter. Taps on carousel pages and on list rows both end in listItemClick.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.activity.ShowWapActivity;
import com.smart.adapter.InformationAdapter;
import com.smart.adapter.SingleFragmentAdapter;
import com.smart.adapter.TopImgViewPagerAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Col;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.model.TopImg;
import com.smart.player.NewsPlayer;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.smart.widget.SmartGridView;
import com.squareup.okhttp.Request;

import io.vov.vitamio.radio.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面
 */
public class SingleFragment extends RefreshListFragment<News> implements View.OnClickListener
{
	private RelativeLayout rl;
	private LinearLayout ll;

	private ViewPager vp;
	private TopImgViewPagerAdapter mTopAdapter;
	private CircleIndicator ci;
	private SingleFragmentAdapter mGVAdapter;
	private SmartGridView mySmartGridView;

	/**
	 * Carousel page views, kept index-aligned with mListData so onClick can map a tapped view back
	 * to its data item; the same list instance is handed to mTopAdapter.
	 */
	private List<View> mListIV = new ArrayList<View>();
	private List<TopImg> mListData = new ArrayList<TopImg>();
	/**
	 * Sub-column entries shown by the grid; mGVAdapter holds this exact list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<Col> mcollists = new ArrayList<Col>();

	/**
	 * The lmid set here is appended to both header requests in startGetTopData.
	 */
	public static SingleFragment createFragment(int lmid)
	{
		SingleFragment fragment = new SingleFragment();
		fragment.setLmid(lmid);
		return fragment;
	}

	@Override
	protected BaseAdapter initAdapter()
	{
		return new InformationAdapter(getActivity(), getListData(), R.layout.information_listview_item);// 创建适配器

	}

	@Override
	protected String initUrl()
	{
		return "http://www.tvstation.example/do/myapi/xwlist.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<News>> initResultCallBack()
	{
		// Forwards both outcomes unchanged to the inherited onError_ and onResponse_ handlers.
		return new OkHttpClientManager.ResultCallback<Result<News>>()
		{
			@Override
			public void onError(com.squareup.okhttp.Request request, Exception e)
			{
				onError_(request, e);
			}

			@Override
			public void onResponse(Result<News> response)
			{
				onResponse_(response);
			}

		};
	}

	@Override
	protected View initHeadView()
	{
		rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.top_layout, null);
		// Header height is 9/16 of the screen width with integer division, e.g. a 1080-pixel-wide
		// screen gives 9720 / 16 = 607 pixels, a 16:9 banner.
		rl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getContext()) * 9 / 16));

		ci = (CircleIndicator) rl.findViewById(R.id.top_indicator);
		ci.setRefreshLayout(getRefrshLayout());

		vp = (ViewPager) rl.findViewById(R.id.top_viewpager);

		// The adapter is created here but only attached to vp after the first successful top-image
		// response.
		mTopAdapter = new TopImgViewPagerAdapter(mListIV);

		return rl;
	}

	@Override
	protected View initCenterView()
	{
		ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.homepage_first_part, null);
		mySmartGridView = (SmartGridView) ll.findViewById(R.id.homegpage_gridview);
		mySmartGridView.setNumColumns(4);

		// The grid adapter wraps mcollists, which the sub-column request later refills.
		mGVAdapter = new SingleFragmentAdapter(getActivity(), mcollists);
		mySmartGridView.setAdapter(mGVAdapter);

		return ll;
	}

	@SuppressLint("InflateParams")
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
		// Top-image request: errors and null responses only swap existing pages to the failure
		// image, and a status other than 1 leaves the carousel unchanged.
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
					// Old pages are removed and both lists are rebuilt before the adapter is
					// attached again, keeping mListIV and mListData the same length.
					vp.removeAllViewsInLayout();
					mListData.clear();
					mListData.addAll(response.getList());
					createView_(mListData.size());

					vp.setAdapter(mTopAdapter);

					// The first successful load binds the indicator to the pager; later loads only
					// rebuild its dots for the new page count.
					if(ci.getViewPager() == null) ci.setViewPager(vp);
					else
						ci.createIndicators(vp);
					mTopAdapter.notifyDataSetChanged();
				}
			}
		});
		// Sub-column request for the grid; unlike the top request it shows a toast on network
		// error, on a null response and on any status other than 1.
		OkHttpClientManager.getAsyn("http://www.tvstation.example/do/myapi/xwlm.php?lmid=" + getLmid(), new OkHttpClientManager.ResultCallback<Result<Col>>()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				ToastHelper.showToastShort(R.string.netword_error);
			}

			@Override
			public void onResponse(Result<Col> response)
			{
				if(response == null)
				{
					ToastHelper.showToastShort(R.string.data_error);
					return;
				}
				if(response.getStatus() == 1)
				{
					mcollists.clear();
					mcollists.addAll(response.getList());
					mGVAdapter.notifyDataSetChanged();
				}
				else
					ToastHelper.showToastShort(R.string.data_error);
			}
		}, this);

	}

	@Override
	protected void loadHeadData()
	{
		startGetTopData();
	}

	/**
	 * Sets the failure drawable on every page currently in mListIV; before any pages are built it
	 * does nothing.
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
		// Finds the tapped page by reference equality; its index selects the matching TopImg,
		// which is converted and routed the same way as a list row.
		for(int i = 0; i < mListIV.size(); i++)
		{
			if(mListIV.get(i) == v)
			{
				listItemClick(createNews(mListData.get(i)), i);
			}
		}
	}

	/**
	 * Copies the fields that listItemClick and the target screens read into a new News; a null
	 * item gives null.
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
		news.setPic(top.getPic());
		news.setIfvote(top.getIfvote());
		news.setConnect(top.getConnect());
		news.setJumpurl(top.getJumpurl());
		return news;
	}

	/**
	 * Routes an item three ways: id -1 shows a "content does not exist" toast, connect equal to 1
	 * opens the jump URL in the web page screen, and any other item opens the player with the
	 * whole News passed as a serializable extra. news must be non-null.
	 */
	@Override
	protected void listItemClick(News news, int realPosition)
	{
		if(news.getId() == -1)
		{
			ToastHelper.showToastShort("内容不存在");
		}
		else if(news.getConnect() == 1)
		{
			Intent intent = new Intent(getActivity(), ShowWapActivity.class);
			intent.putExtra("send_string", news.getJumpurl());
			intent.putExtra("send_title", news.getTitle());
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(getActivity(), NewsPlayer.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable("send_object", news);

			intent.putExtras(bundle);

			startActivity(intent);
		}
	}
}

/*
 * Builds a horizontally scrolling tab pager whose columns come from a list of Col entries, either
 * set up front with setColList or fetched from the URL a subclass supplies. For each column, a tab
 * button is added and a child fragment is created by the subclass's getFragment; all fragments
 * share one list with the pager adapter. A broadcast receiver, registered for the fragment's
 * lifetime, hides the tab strip and locks swiping while a player is full screen, and restores both
 * on exit. Calls to setColNum must come before onCreateView and calls to setColList before
 * startGetData to take effect.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.smart.adapter.TabFragmentPagerAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Col;
import com.smart.model.Result;
import com.smart.utils.DeviceUtil;
import com.telrofen.fragment.SmartFragment;
import com.telrofen.view.SmartHorizontalTabScrollViewPager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public abstract class ColFragment<T extends Fragment> extends SmartFragment
{
	private List<T>					mListFragment	= new ArrayList<T>();
	private List<Col>				mListData		= new ArrayList<Col>();
	private SmartHorizontalTabScrollViewPager	mPager;
	private TabFragmentPagerAdapter<T>	mAdapter;
	/**
	 * Number of tabs that fit across the screen; sets the width of the bottom scroll indicator.
	 */
	private int				colNum			= 5;

	private BroadcastReceiver		mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mReceiver = new BroadcastReceiver()
		{
			@SuppressLint("NewApi")
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent.getAction().equals("com.smatrt.jiuzhaigou.bc.player_full_screen"))
				{
					mPager.hideScrollView();
					mPager.setCanScroll(false);
				} else if (intent.getAction().equals("com.smatrt.jiuzhaigou.bc.player_exit_full_screen"))
				{
					mPager.showScrollView();
					mPager.setCanScroll(true);
				}
			}
		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.smatrt.jiuzhaigou.bc.player_full_screen");
		mFilter.addAction("com.smatrt.jiuzhaigou.bc.player_exit_full_screen");
		// Registered on the host activity here and removed from it in onDestroy, so both calls
		// need the same attached activity.
		getActivity().registerReceiver(mReceiver, mFilter);
	}

	@Override
	public void onDestroy()
	{
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Views and adapter are created once; later calls reuse them.
		if (mRootView == null)
		{
			mRootView = inflater.inflate(R.layout.col_layout, null);
			mPager = (SmartHorizontalTabScrollViewPager) mRootView.findViewById(R.id.tab_viewpager);
			mAdapter = new TabFragmentPagerAdapter<T>(getChildFragmentManager(), mListFragment);
			// Indicator width is screen width divided by colNum, e.g. 1080 px / 5 = 216 px.
			mPager.setBottomScrollWidth(DeviceUtil.getScreenWidth(getContext()) / colNum);
			mPager.setArrowBg(R.drawable.iv_navagation_scroll_left, R.drawable.iv_navagation_scroll_right);
			mPager.setScrollTabColor(R.color.pl_primary);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startGetData()
	{
		// 获取数据
		getData();
	}

	private void getData()
	{
		// A non-empty list, such as one set via setColList, builds tabs without any network
		// request.
		if (mListData.size() > 0)
		{
			createTab();
		} else
		{
			showProgressDialog();

			OkHttpClientManager.getAsyn(getUrl(), new OkHttpClientManager.ResultCallback<Result<Col>>()
			{
				@Override
				public void onError(Request request, Exception e)
				{
					showLoadFail();
					hideProgressDialog();
					ToastHelper.showToastShort(R.string.netword_error);
				}

				@Override
				public void onResponse(Result<Col> response)
				{
					if (response != null)
					{
						if (response.getStatus() == 1)
						{
							mListData.clear();
							// The fetched list replaces the current one instead of being copied
							// into it.
							mListData = response.getList();
							createTab();
						} else
						{
							ToastHelper.showToastShort("获取数据失败" + response.getMsg());
						}
					} else
					{
						ToastHelper.showToastShort(R.string.data_error);
					}
					hideProgressDialog();
				}
			}, getUrl());
		}

	}

	/**
	 * Rebuilds the fragment list from mListData, then attaches the adapter and selects the first
	 * tab.
	 */
	private void createTab()
	{
		if (mListFragment != null)
		{
			mListFragment.clear();
		}
		int nSize = mListData.size();
		for (int i = 0; i < nSize; i++)
		{
			RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.nav_radiogroup_item, null);
			// Each button's id is its column index, matching the index of its fragment in
			// mListFragment.
			rb.setId(i);
			rb.setTextSize(16);
			rb.setText(mListData.get(i).getName());
			mListFragment.add(getFragment(mListData.get(i).getId(),mListData.get(i).getJumpurl()));
			mPager.addRadioButton(rb);
		}
		mPager.setViewPagerAdapter(mAdapter);
		mPager.showAndHideArrow();
		mPager.changeRadioGroup(0);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the page shown for one column, given that column's id and jump URL.
	 */
	protected abstract T getFragment(int id,String url);

	/**
	 * Address used to fetch the column list when none has been set.
	 */
	protected abstract String getUrl();

	public void setColList(List<Col> list)
	{
		mListData = list;
	}

	public void setColNum(int colNumber)
	{
		this.colNum = colNumber;
	}

}

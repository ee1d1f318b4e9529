/*
 * Sets up two fixed tabs for the base column fragment, one for TV live streams and one for radio,
 * and supplies the page fragment for each. onCreateView builds a Col for each name and id pair
 * before handing the list and count to the base class. getFragment picks the page type by
 * comparing the requested id with the first id.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.fragment.sub.ListLiveFragments;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.model.Col;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分栏-电视、广播
 */
public class VideoFragment extends ColFragment<Fragment>
{
	/**
	 * Names and ids are paired by index, so both arrays must stay the same length.
	 */
	private static final String[] col_name = new String[] { "电视直播", "广播频率" };
	private static final int[]  col_id = new int[] { 47,48 };
	private ListLiveFragments live_list_fragment;
	private ListradiolistFragment radio_list_fragment;
	
	private List<Col> mListCol = new ArrayList<Col>();

	@Override
	@SuppressLint("ResourceAsColor")
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		for(int i = 0; i < col_name.length; i++)
		{
			Col col_ = new Col();
			col_.setId(col_id[i]);
			col_.setName(col_name[i]);
			mListCol.add(col_);
		}
		setColList(mListCol);
		setColNum(col_name.length);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected String getUrl ()
	{
		return "";// 网址
	}

	@Override
	protected Fragment getFragment (int id, String url)
	{
		RefreshListFragment fragment;
		// Any id other than the first gets a radio list, and both page types get lmid -2.
		if(id == col_id[0])
		{
			live_list_fragment = new ListLiveFragments();
			live_list_fragment.setLmid(-2);
			fragment = live_list_fragment;
		}
		else
		{
			radio_list_fragment = new ListradiolistFragment();
			radio_list_fragment.setLmid(-2);
			fragment = radio_list_fragment;
		}
		return fragment;
	}
}

/*
 * Sets up a two-tab column screen whose tabs are fixed here rather than fetched: ids 61 and 140,
 * each with its display name. onCreateView hands the column list and a count of 2 to ColFragment
 * before calling its onCreateView. getFragment builds an Information_Single list for a tab, with
 * lmid 61 when the id matches the first column and 140 for any other id; its url argument is not
 * used.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.model.Col;

import java.util.ArrayList;
import java.util.List;

public class YangGuangFragment extends ColFragment<Fragment> {

	private static final String[] col_name = new String[] { "往期回顾", "阳光反馈" };
	private static final int[] col_id = new int[] { 61, 140 };

	private List<Col> mListCol = new ArrayList<Col>();

	private Information_Single review_list_fragment;
	private Information_Single feedback_list_fragment;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mListCol.clear(); // 视图重建时不重复添加栏目
		for (int i = 0; i < col_name.length; i++) {
			Col col = new Col();
			col.setId(col_id[i]);
			col.setName(col_name[i]);
			mListCol.add(col);
		}
		setColList(mListCol);
		setColNum(2);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected String getUrl() {
		return "";
	}

	@Override
	protected Fragment getFragment(int id, String url) {
		if (id == col_id[0]) {
			review_list_fragment = new Information_Single();
			review_list_fragment.setLmid(61);
			return review_list_fragment;
		} else {
			feedback_list_fragment = new Information_Single();
			feedback_list_fragment.setLmid(140);
			return feedback_list_fragment;
		}
	}

}

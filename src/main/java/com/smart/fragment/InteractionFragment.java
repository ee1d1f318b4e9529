/*
 * Tab container for interaction columns loaded from its own endpoint. Column 73 becomes a vote
 * list and every other column a talk-about list for that id. Activity results are passed on to one
 * child page.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.fragment.sub.ListTalkaboutFragment;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.model.Col;

import java.util.ArrayList;
import java.util.List;

public class InteractionFragment extends ColFragment<Fragment> {
	
	private List<Col> mListCol = new ArrayList<Col>();
	private static final int[] col_id = new int[] { 1, 2, 3 };
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The column count (three, from col_id) is set only on the first view creation, before the
		// base class builds its tabs.
		if(mRootView == null) {
			setColNum(col_id.length);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected String getUrl() {
		return "http://www.mediaportal.example/do/myapi/baoliaolm.php";
	}

	@Override
	protected Fragment getFragment(int id, String url) {
		RefreshListFragment fragment;
		// Both branches return RefreshListFragment subclasses; only the talk list gets the column
		// id.
		if (id == 73) {
			fragment = new VoteFragment();
		} else {
			ListTalkaboutFragment talkFragment = new ListTalkaboutFragment();
			fragment = talkFragment;
			talkFragment.setLmid(id);
		}
		return fragment;
	}

	//交互上的结果需要在二级页面直接处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the third child fragment before normal handling; fewer than three
		// child fragments makes get(2) throw IndexOutOfBoundsException.
		getChildFragmentManager().getFragments().get(2).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	
	
}

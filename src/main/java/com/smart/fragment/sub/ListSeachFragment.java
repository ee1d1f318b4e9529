/*
 * Shows news search results on top of RefreshListFragment, passing responses to the base handlers.
 * It broadcasts "search_null" when a response has a status other than 1 or an empty list. A tapped
 * item goes to the login screen, a web page or the news player, depending on its flags.
 */
package com.smart.fragment.sub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.smart.activity.ShowWapActivity;
import com.smart.adapter.InformationAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.model.TopImg;
import com.smart.player.NewsPlayer;
import com.smart.user.UserLoginActivity;
import com.squareup.okhttp.Request;

import java.util.Arrays;

public class ListSeachFragment extends RefreshListFragment<News> implements View.OnClickListener{
    
	/**
	 * Builds and returns a ListInformationFragment, not this class, set to the given lmid.
	 */
	public static ListInformationFragment createFragment(int lmid){
		ListInformationFragment mListInformationFragment=new ListInformationFragment();
		mListInformationFragment.setLmid(lmid);
		return mListInformationFragment;
	}
	
	@Override
	protected BaseAdapter initAdapter() {
		return new InformationAdapter(getActivity(), getListData(), R.layout.information_listview_item);	
	}

	@Override
	protected String initUrl() {
		return "http://www.tvstation.example/do/myapi/search_atc.php?title=";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<News>> initResultCallBack() {	
		return new OkHttpClientManager.ResultCallback<Result<News>>() {
			@Override
			public void onError(Request request, Exception e) {
				ListSeachFragment.this.onError_(request, e);
			}
			@Override
			public void onResponse(Result<News> response) {
				ListSeachFragment.this.onResponse_(response);
				// A null response sends no broadcast; the check runs after the base handler has
				// taken the response.
				if (response != null && (response.getStatus() != 1 || response.getList().isEmpty()))
					getActivity().sendBroadcast(new Intent("search_null"));
			}
		};
	}
	
	/**
	 * Copies a TopImg's fields into a News, with its single picture URL as a one-element list;
	 * null input gives null.
	 */
	private News createNews(TopImg top) {
		if (top == null) {
			return null;
		}
		News news =new News();
		news.setId(top.getId());
		news.setDescription(top.getDescription());
		news.setPosttime(top.getPosttime());
		news.setTitle(top.getTitle());
		news.setVodid(top.getVodid());
		news.setPic(Arrays.asList(new String[] {top.getPicurl()}));
		news.setIfvote(top.getIfvote());
		return news;
	}

	@Override
	protected void listItemClick(News item,int realPosition) {
		// An id of -1 marks an item with no content, so only a toast is shown.
		if (item.getId()==-1) {
			ToastHelper.showToastShort("内容不存在");
		} else {
			// Items with ifvote 1 need a logged-in user; otherwise the login screen opens and
			// nothing else happens.
			if (item.getIfvote() == 1 && SmartApplication.getInstance().getCurrentUser() == null){
				ToastHelper.showToastShort("请先登录");
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
				return;
			}
			// connect 1 opens the item's jumpurl in ShowWapActivity; any other value passes the
			// whole item to NewsPlayer.
			if (item.getConnect()==1) {
			    Intent i = new Intent(getActivity(), ShowWapActivity.class);
				i.putExtra("send_string",item.getJumpurl());
				i.putExtra("send_title", item.getTitle());
				startActivity(i);
			} else {
				Intent intent=new Intent(getActivity(),NewsPlayer.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("send_object",item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}	
	}

	@Override
	public void onClick(View v) {
		
	}
}

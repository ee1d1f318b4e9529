/*
 * Fills a refreshable news grid by supplying the hooks its base class asks for: the grid adapter
 * over the base's list data, the list endpoint, and a callback that forwards errors and responses
 * to the base handlers. Tapping an item opens NewsPlayer with that News serialized under
 * "send_object".
 */
package com.smart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.smart.adapter.Gird_LunyingAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.fragment.sub.RefreshGridViewFragment;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.player.NewsPlayer;
import com.squareup.okhttp.Request;

public class GirdInformationFragment extends RefreshGridViewFragment<News>{

	@Override
	protected BaseAdapter initAdapter() {
		return new Gird_LunyingAdapter(getActivity(), getListData());
	}

	@Override
	protected String initUrl() {
		return "http://www.newsportal.example/do/myapi/xwlist.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<News>> initResultCallBack() {
		// The anonymous callback only forwards, so all parsing and error handling of Result<News>
		// stays in the base class.
		return new OkHttpClientManager.ResultCallback<Result<News>>(){

			@Override
			public void onError(Request request, Exception e) {
				GirdInformationFragment.this.onError_(request, e);
			}

			@Override
			public void onResponse(Result<News> response) {
				GirdInformationFragment.this.onResponse_(response);
			}
			
		};
	}

	@Override
	protected void listItemClick(News item) {
		Intent intent = new Intent(getActivity(), NewsPlayer.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("send_object",item);
		intent.putExtras(bundle); 
		startActivity(intent);
	};
}

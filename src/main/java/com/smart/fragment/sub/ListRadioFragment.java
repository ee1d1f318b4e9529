/*
 * Lists radio channels on top of RefreshListFragment, which owns the list data and the request.
 * This subclass supplies the adapter, the endpoint and a callback that hands results to the base
 * handlers, and opens RadioPlayer_new for a tapped channel.
 */
package com.smart.fragment.sub;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.smart.activity.RadioPlayer_new;
import com.smart.adapter.RadioListViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.jiuzhaigou.R;
import com.smart.model.Live;
import com.smart.model.Result;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class ListRadioFragment extends RefreshListFragment<Live> {

	@Override
	protected BaseAdapter initAdapter() {
		return new RadioListViewAdapter(getContext(), getListData(), R.layout.homepage_samll_item);	
	}

	@Override
	protected String initUrl() {
		return "http://www.tvstation.example/do/myapi/radiolist.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<Live>> initResultCallBack() {	
		// Runs each time the callback is built, before any response arrives.
		setLoadEnable(false);
		return new OkHttpClientManager.ResultCallback<Result<Live>>() {
			@Override
			public void onError(Request request, Exception e) {
				ListRadioFragment.this.onError_(request, e);
			}
			@Override
			public void onResponse(Result<Live> response) {
				ListRadioFragment.this.onResponse_(response);
			}
		};
	}

	@Override
	protected void listItemClick(Live item,int realPosition) {
		Intent intent=new Intent(getActivity(),RadioPlayer_new.class);
		Bundle bundle=new Bundle();
		// The player receives a one-element list in "send_object", and "send_int" 0 selects that
		// element.
		ArrayList<Live> list=new ArrayList<Live>();
		list.add(item);
		bundle.putSerializable("send_object",list);
		bundle.putInt("send_int",0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}

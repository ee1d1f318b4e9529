package com.smart.fragment.sub;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.smart.adapter.RadioListViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.jiuzhaigou.R;
import com.smart.model.Live;
import com.smart.model.Result;
import com.smart.player.RadioPlayer;
import com.squareup.okhttp.Request;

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
		Intent intent=new Intent(getActivity(),RadioPlayer.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("send_object",item);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}

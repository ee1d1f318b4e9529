/*
 * Shows sub-columns in a grid on top of RefreshGridViewFragment, passing responses and errors to
 * the base handlers. Tapping a column opens VodContentListActivity with the column id in
 * "send_int".
 */
package com.smart.fragment.sub;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.smart.activity.VodContentListActivity;
import com.smart.adapter.VodGridViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.jiuzhaigou.R;
import com.smart.model.Col;
import com.smart.model.Result;
import com.squareup.okhttp.Request;

public class ListVodColFragment extends RefreshGridViewFragment<Col>{


	@Override
	protected BaseAdapter initAdapter() {
		return new VodGridViewAdapter(getContext(), getListData(), R.layout.vod_col_gridview_item);
	}

	@Override
	protected String initUrl() {
		return "http://www.tvstation.example/do/myapi/getsublmbyid.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<Col>> initResultCallBack() {
		return new OkHttpClientManager.ResultCallback<Result<Col>>() {
			@Override
			public void onError(Request request, Exception e) {
				ListVodColFragment.this.onError_(request, e);

			}
			@Override
			public void onResponse(Result<Col> response) {
				ListVodColFragment.this.onResponse_(response);

			}

		};

	}




	/**
	 * Only the tapped Col is used, and its id is the sole extra passed on.
	 */
	@Override
	protected void listItemClick(Col item) {
		Intent intent = new Intent(getActivity(), VodContentListActivity.class);
		intent.putExtra("send_int", item.getId());
		getActivity().startActivity(intent);
	}

}

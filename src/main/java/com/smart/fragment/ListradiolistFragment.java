/*
 * Radio station list built on RefreshListFragment: it supplies the adapter, the radio list
 * endpoint and a result callback, and handles taps. The callback forwards to the base class's
 * handlers and keeps the station list. A tap reports a play to the server, then sends that list
 * and the tapped position to RadioPlayer_new.
 */
package com.smart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.smart.activity.RadioPlayer_new;
import com.smart.adapter.RadioListViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.jiuzhaigou.R;
import com.smart.model.Live;
import com.smart.model.Result;
import com.smart.model.UploadResult;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListradiolistFragment extends RefreshListFragment<Live> {

	/**
	 * Last station list received, handed whole to the player together with the tapped index.
	 */
	private List<Live> mradios = new ArrayList<Live>();

	@Override
	protected BaseAdapter initAdapter() {
		return new RadioListViewAdapter(getContext(), getListData(), R.layout.lm_small_item);
	}

	@Override
	protected String initUrl() {
		return "http://www.media-app.example/do/myapi/radiolist.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<Live>> initResultCallBack() {
		// 关闭加载更多
		setLoadEnable(false);
		return new OkHttpClientManager.ResultCallback<Result<Live>>() {

			@Override
			public void onError(Request request, Exception e) {
				onError_(request, e);
			}

			@Override
			public void onResponse(Result<Live> response) {
				// Base handling runs first, then the list is kept for listItemClick; a null
				// response leaves the previous list in place.
				onResponse_(response);
				if (response != null) {
					mradios = response.getList();
				}
			}
		};
	}

	@Override
	protected void listItemClick(Live item, int realPosition) {
		// The play report is fire-and-forget: both callbacks are empty, so its result never
		// affects opening the player.
		SendPlayRecord(item.getId());
		Intent mIntent = new Intent(getActivity(), RadioPlayer_new.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("send_object", (Serializable) mradios);
		mBundle.putInt("send_int", realPosition);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	private void SendPlayRecord(int id) {
		OkHttpClientManager.getAsyn("http://www.media-app.example/do/myapi/liveplay.php?id=" + id,
				new OkHttpClientManager.ResultCallback<UploadResult>() {

			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(UploadResult response) {

			}
		});
	}

}

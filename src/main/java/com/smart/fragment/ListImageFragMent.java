/*
 * Refreshable News list for one column id, shown with image-style rows. Loading is left to the
 * base class through the forwarded callback. A tapped row is copied into an ImageNews and opened
 * in the image content screen.
 */
package com.smart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.smart.adapter.VodImageListViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.jiuzhaigou.VodImageContent;
import com.smart.model.ImageNews;
import com.smart.model.News;
import com.smart.model.Result;
import com.squareup.okhttp.Request;

public class ListImageFragMent extends RefreshListFragment<News> {

	public static ListImageFragMent createFragment(int lmid) {
		ListImageFragMent fragment = new ListImageFragMent();
		fragment.setLmid(lmid);
		return fragment;
	}

	@Override
	protected BaseAdapter initAdapter() {
		// Bound to the base class's list data, so its loads fill this adapter directly.
		return new VodImageListViewAdapter(getActivity(), getListData(),
				R.layout.vod_image_list_item);
	}

	@Override
	protected String initUrl() {
		return "http://www.mediaportal.example/do/myapi/xwlist.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<News>> initResultCallBack() {
		return new OkHttpClientManager.ResultCallback<Result<News>>() {

			@Override
			public void onError(Request request, Exception e) {
				onError_(request, e);
			}

			@Override
			public void onResponse(Result<News> response) {
				onResponse_(response);
			}
		};
	}

	@Override
	protected void listItemClick(News item, int realPosition) {
		// An id of -1 only shows a "content does not exist" toast and opens nothing.
		if (item.getId() == -1) {
			ToastHelper.showToastShort("内容不存在");
		} else {
			ImageNews img = new ImageNews();
			img.setId(item.getId());
			img.setComments(item.getComments());
			img.setDescription(item.getDescription());
			img.setDiggnum(item.getHits());
			img.setHits(item.getHits());
			img.setPicurl(item.getPicurl());
			// The post time is turned into text by concatenation, e.g. 1500 becomes "1500".
			img.setTime(item.getPosttime() + "");
			Intent intent = new Intent(getContext(), VodImageContent.class);
			Bundle bundle = new Bundle();
			// The ImageNews is serialized under "send_object", the key the image screen reads
			// back.
			bundle.putSerializable("send_object", img);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
}

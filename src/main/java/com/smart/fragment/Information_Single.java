/*
 * Refreshable News list for one column id whose rows open either a web page or the news player.
 * Loading and paging run in the base class, and the callback here only forwards to its handlers.
 */
package com.smart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.smart.activity.ShowWapActivity;
import com.smart.adapter.InformationAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.player.NewsPlayer;
import com.squareup.okhttp.Request;

public class Information_Single extends RefreshListFragment<News>{

		public static Information_Single createFragment(int lmid) {
			Information_Single fragment = new Information_Single();
			fragment.setLmid(lmid);
			return fragment;
		}

		@Override
		protected BaseAdapter initAdapter() {
			// Bound to the base class's list data, so its loads fill this adapter directly.
			return new InformationAdapter(getActivity(), getListData(),
					R.layout.information_listview_item);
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
			if (item.getId() == -1) {
				ToastHelper.showToastShort("内容不存在");
			} else if (item.getConnect() == 1) {
				Intent intent = new Intent(getActivity(), ShowWapActivity.class);
				intent.putExtra("send_string", item.getJumpurl());
				intent.putExtra("send_title", item.getTitle());
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), NewsPlayer.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("send_object", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	
}

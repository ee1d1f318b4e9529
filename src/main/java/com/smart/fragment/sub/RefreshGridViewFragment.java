/*
 * Abstract grid screen that loads T items from a URL given by the subclass, with pull-to-refresh
 * and loading of further pages while scrolling. curType records which action started a request: 0
 * for the first load, 1 for a pull refresh and 2 for the next page. Subclasses supply the URL, the
 * adapter and the result callback. onError_ and onResponse_ then update mListData, which the
 * adapter presents.
 */
package com.smart.fragment.sub;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.AutoLoadListener;
import com.smart.jiuzhaigou.R;
import com.smart.model.Base;
import com.smart.model.Result;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部刷新的GridView
 */
public abstract class RefreshGridViewFragment<T extends Base> extends SmartFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private SwipeRefreshLayout mRefreshLayout;
	private GridView mGridView;
	private List<T> mListData = new ArrayList<T>();
	private BaseAdapter mAdapter;
	/**
	 * -1 means no column id; any other value adds a lmid query parameter in makeUrl.
	 */
	private int lmId = -1;
	private int curType = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.gridview_layout, null);
			mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.gv_fragment_rl);
			mRefreshLayout.setOnRefreshListener(this);
			mRefreshLayout.setColorSchemeResources(R.color.pl_primary, R.color.refresh_green,R.color.refresh_red, R.color.refresh_yellow);
			mGridView = (GridView) mRootView.findViewById(R.id.fragment_gv);
			mAdapter = initAdapter();
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(this);
			AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
			mGridView.setOnScrollListener(autoLoadListener);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startGetData() {
		curType = 0;
		getData();
	}

	@Override
	public void onRefresh() {
		curType = 1;
		getData();
	}

	/**
	 * 获取数据的地址
	 * 
	 * @return
	 */
	protected abstract String initUrl();

	/**
	 * 初始化回调对象，以获取自己的结果
	 * 
	 * @return
	 */
	protected abstract OkHttpClientManager.ResultCallback<Result<T>> initResultCallBack();

	/**
	 * 初始化Adapter，第一次启动的时候会调用
	 * 
	 */
	protected abstract BaseAdapter initAdapter();

	/**
	 * 发送网络请求
	 */
	private void getData() {
		// Only the first load shows the progress dialog; a refresh relies on the swipe spinner.
		if (curType == 0) {
			showProgressDialog();
		}
		OkHttpClientManager.getAsyn(makeUrl(curType), initResultCallBack(), initUrl());

	}

	public void onError_(Request request, Exception e) {
		showLoadFail();
		loadFinish();
		ToastHelper.showToastShort("数据获取失败:" + e.getMessage());
	}

	public void onResponse_(Result<T> response) {
		loadFinish();
		if (response != null) {
			if (response.getStatus() == 1) {
				// A next-page response is appended, while first loads and refreshes replace the
				// list.
				if (curType != 2) {
					mListData.clear();
				}
				mListData.addAll(response.getList());
				mAdapter.notifyDataSetChanged();
			} else {
				ToastHelper.showToastShort(R.string.data_no);
				if (curType != 2) {
					mListData.clear();
				}
				mAdapter.notifyDataSetChanged();
				curType = 0;
			}
		} else {
			ToastHelper.showToastShort(R.string.data_error);
			showLoadFail();
		}
	}

	/**
	 * 结束刷新动画
	 */
	private void loadFinish() {
		mRefreshLayout.setRefreshing(false);
		hideProgressDialog();
	}

	private String makeUrl(int type) {
		// With lmId -1, a next page appends "&aid=" plus the last item's id to initUrl(), so
		// initUrl() must already carry a query; otherwise "?lmid=" is added first. Example: lmId 5
		// and last id 42 give initUrl()+"?lmid=5&aid=42". Paging with an empty list falls back to
		// the first-page URL.
		return lmId == -1 ? (type == 2 && mListData.size() != 0 ?
		// 下一页
		initUrl() + "&" + "aid" + "=" + mListData.get(mListData.size() - 1).getId()
				:
				// 首页
				initUrl())
				: // 特殊种类的请求
				(type == 2 && mListData.size() != 0 ?
				// 下一页
				initUrl() + "?" + "lmid" + "=" + lmId + "&" + "aid" + "="
						+ mListData.get(mListData.size() - 1).getId()
						:
						// 首页
						initUrl() + "?" + "lmid" + "=" + lmId);
	}

	public List<T> getListData() {
		return mListData;
	}

	public void setImid(int lmid) {
		this.lmId = lmid;
	}

	public int getLmid() {
		return lmId;
	}

	AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
		@Override
		public void execute() {
			// Fired by AutoLoadListener when scrolling reaches the end; curType 2 makes makeUrl
			// request the page after the last loaded item.
			curType = 2;
			getData();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight to mListData because the grid has no header views.
		listItemClick(mListData.get(position));
	}

	protected void listItemClick(T t) {
	}
}

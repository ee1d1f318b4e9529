/*
 * Abstract list screen that loads pages of T items, with pull-to-refresh, a footer that loads the
 * next page, and optional header views supplied by subclasses. curType records the action: 0 for
 * the first load with a progress dialog, 1 for a pull refresh and 2 for the next page. makeUrl
 * builds each request from initUrl(), lmId, LMID_STR, the id field and the last loaded item's id.
 * onResponse_ then replaces or extends mListData, which the subclass adapter shows. The hooks
 * loadHeadData, initHeadView, initCenterView and listItemClick let subclasses add content and
 * react to taps.
 */
package com.smart.fragment.sub;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Base;
import com.smart.model.Result;
import com.smart.utils.DateUtil;
import com.smart.widget.FooterListView;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshListFragment<T extends Base> extends SmartFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	/**
	 * Per-instance string from DateUtil.getDateTime() taken at construction; onDetach cancels
	 * requests registered under it.
	 */
	private final String TAG = DateUtil.getDateTime();
	private SwipeRefreshLayout mRefreshLayout;
	private FooterListView mListView;
	private BaseAdapter mAdapter;
	private View mHeaderView = null;
	private View mCenterView = null;
	private List<T> mListData = new ArrayList<T>();
	private int lmId = -1;
	private int curType = -1;
	/**
	 * Selects the URL form in makeUrl and the click mode in onItemClick; it is changed through
	 * setLmidStr.
	 */
	private String LMID_STR = "lmid";
	private int id = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.listview_layout, null);
		}
		// isCreate comes from SmartFragment; views are wired only while it is false, and mRootView
		// is inflated once and reused.
		if (!isCreate) {
			mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.fragment_rl);
			mRefreshLayout.setOnRefreshListener(this);
			mRefreshLayout.setColorSchemeResources(R.color.pl_primary, R.color.refresh_green, R.color.refresh_red, R.color.refresh_yellow);
			mListView = (FooterListView) mRootView.findViewById(R.id.fragment_lv);

			// 添加顶部视图和中间视图
			mHeaderView = initHeadView();
			mCenterView = initCenterView();
			// Header and center views are added as list headers, so onItemClick shifts positions
			// by their count.
			if (mHeaderView != null)
				mListView.addHeaderView(mHeaderView);
			if (mCenterView != null)
				mListView.addHeaderView(mCenterView);
			mListView.setPullLoadEnable(true);
			mAdapter = initAdapter();
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
			mListView.setXListViewListener(new FooterListView.IXListViewListener() {

				@Override
				public void onLoadMore() {
					curType = 2;
					getData();
				}

			});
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
	 * 设置是否有上拉加载
	 */
	protected void setIsLoadMore(boolean isLoadMore) {
		// Does nothing until onCreateView has created the list view.
		if (mListView != null) {
			mListView.setPullLoadEnable(isLoadMore);
		}
	}

	/**
	 * 发送网络请求
	 */
	public void getData() {
		if (curType == 0) {
			showProgressDialog();
		}
		// Header data is reloaded on first loads and refreshes but not when paging.
		if (curType != 2) {
      loadHeadData();
    }
		// An empty LMID_STR sends no request and only ends the loading indicators.
		if (!"".equals(LMID_STR)) {
			OkHttpClientManager.getAsyn(makeUrl(curType), initResultCallBack(), initUrl());
		} else {
			loadFinish();
		}

	}

	protected void onError_(Request request, Exception e) {
		showLoadFail();
		loadFinish();
		ToastHelper.showToastShort(R.string.netword_error);
	}

	protected void onResponse_(Result<T> response) {
		loadFinish();
		if (response != null) {
			if (response.getStatus() == 1) {
				// Pages are appended and other loads replace the list; a status other than 1
				// clears the list, except while paging, without a toast.
				if (curType != 2) {
          mListData.clear();
        }
				mListData.addAll(response.getList());
				mAdapter.notifyDataSetChanged();
			} else {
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
		// Called on every outcome, so the swipe spinner, the footer and the dialog all stop.
		mRefreshLayout.setRefreshing(false);
		mListView.stopLoadMore();
		hideProgressDialog();
	}

	protected void loadHeadData() {
  }

	protected View initHeadView() {
		return null;
	}

	protected View initCenterView() {
		return null;
	}

	private String makeUrl(int type) {
		// Branches in order: lmId -1 appends LMID_STR to initUrl(); LMID_STR "-3" uses aid=lmId,
		// "3" uses lmid=lmId, and one ending in "aid_reply" uses aid with the id field; lmId -2
		// uses initUrl() alone; otherwise LMID_STR=lmId. Paging with a non-empty list adds the
		// last item's id. Example: LMID_STR "lmid", lmId 7 and last id 30 give
		// initUrl()+"?lmid=7&aid=30".
		return lmId == -1 ? (type == 2 && mListData.size() != 0 ?
		// 下一页
		initUrl() + LMID_STR + "&" + "aid" + "=" + mListData.get(mListData.size() - 1).getId() :
		// 首页
				initUrl() + LMID_STR)
				: // 特殊种类的请求
				LMID_STR.equals("-3") ? (type == 2 && mListData.size() != 0 ?
				// 下一页
				initUrl() + "?" + "aid" + "=" + lmId + "&" + "id" + "=" + mListData.get(mListData.size() - 1).getId() :
						// 首页
						initUrl() + "?" + "aid=" + lmId)
						: LMID_STR.equals("3") ? (type == 2 && mListData.size() != 0 ?
						// 下一页
						initUrl() + "?" + "lmid" + "=" + lmId + "&" + "id" + "=" + mListData.get(mListData.size() - 1).getId() :
								// 首页
								initUrl() + "?" + "lmid=" + lmId)
								: LMID_STR.endsWith("aid_reply")
								? type == 2 && mListData.size() != 0 ? initUrl() + "?aid=" + id + "&id=" + mListData.get(mListData.size() - 1).getId()
										: initUrl() + "?aid=" + lmId + "&id=" + id
								: (lmId == -2 ? (type == 2 && mListData.size() != 0 ?
										// 下一页
										initUrl() + "?" + "id" + "=" + mListData.get(mListData.size() - 1).getId() :
												// 首页
												initUrl())
										: type == 2 && mListData.size() != 0 ?
												// 下一页
												initUrl() + "?" + LMID_STR + "=" + lmId + "&" + "aid" + "=" + mListData.get(mListData.size() - 1).getId() :
														// 首页
														initUrl() + "?" + LMID_STR + "=" + lmId);
	}

	public List<T> getListData() {
		return mListData;
	}

	public void setLmid(int lmid) {
		this.lmId = lmid;
	}

	public int getLmid() {
		return lmId;
	}

	public void setLmidStr(String lmidstr) {
		LMID_STR = lmidstr;
	}

	protected SwipeRefreshLayout getRefrshLayout() {
		return mRefreshLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In "baoliao" mode the raw position is used; otherwise one or two header views are
		// subtracted. Example: with both views, position 2 maps to mListData index 0.
		if ("baoliao".equals(LMID_STR)) {
			listItemClick(parent, mListData.get(position), position);
		} else if ((mHeaderView != null) != (mCenterView != null)) { // 只有顶部视图或只有中间视图
          listItemClick(mListData.get(position - 1), position);
        } else if (mHeaderView != null && mCenterView != null) {
          listItemClick(mListData.get(position - 2), position);
        } else {
          listItemClick(mListData.get(position), position);
        }
	}

	protected void listItemClick(AdapterView<?> parent, T t, int realPosition) {

	}

	public void setLoadEnable(boolean enable) {
		mListView.setPullLoadEnable(enable);
	}

	protected void listItemClick(T t, int realPosition) {

	}

	@Override
	public void onDetach() {
		// Requests under TAG are cancelled before the superclass detaches the fragment.
		OkHttpClientManager.cancelTag(TAG);
		super.onDetach();
	}

	public int get_Id() {
		return id;
	}

	/**
	 * Used as the aid or id value in the "aid_reply" URL forms of makeUrl.
	 */
	public void set_Id(int id) {
		this.id = id;
	}

}

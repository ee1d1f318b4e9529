/*
 * Shows one day's program schedule for a channel in a list and gives each item a state code that
 * drives both click handling and the adapter. SetInitPara must run before any load, because
 * getData builds its request from id and playDate, and checkData branches on isPlayDate. For
 * today's schedule, loading starts a Handler loop: message 109 schedules a delayed 110, and 110
 * either re-fetches with loadType 1 or, once the last program is reached, broadcasts a date
 * refresh. Clicks and refreshes are announced to other components through broadcasts, and
 * closeData stops the loop.
 */
package com.smart.fragment.sub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.smart.adapter.LivePlayerListViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.LiveProgram;
import com.smart.model.Result;
import com.smart.utils.DateUtil;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListLiveProgramFragMent extends SmartFragment
{
	private boolean isFirst = false;
	private int id;
	private List<LiveProgram> mList;
	private ListView mListView;
	private ProgressBar loadBar;
	private RelativeLayout loading;
	private LivePlayerListViewAdapter mAdapter;
	/**
	 * 0 means the initial load, which shows the loading and failure UI; 1 means a timed refresh
	 * started by message 110.
	 */
	private int loadType;
	/**
	 * Set by closeData and cleared by SetInitPara; while true, message 110 and refreshDateView do
	 * nothing.
	 */
	private boolean stopData = false;
	/**
	 * Set by getDelayTime when there is no next program, and consumed by the next message 110.
	 */
	private boolean isLastProgram = false;
	private String playDate;
	private boolean isPlayDate;
	/**
	 * Index 0 is parsed as a boolean, index 1 is compared with playDate and index 2 is a program
	 * URL to highlight; see getDataOk.
	 */
	private List<Object> list;
	/**
	 * Result of checkIdIsRight; it picks the refresh delay and decides whether a refresh replaces
	 * the list.
	 */
	private boolean isIdRight;
	/**
	 * Last clicked position, restored by changeLiveProgram(false).
	 */
	private int curPlayProgramIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views and adapter are built only on the first call, while mRootView is still null, so
		// later calls reuse the same list and adapter.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.live_play_list, null);
			mListView = (ListView) mRootView.findViewById(R.id.list_view);
			loading = (RelativeLayout) mRootView.findViewById(R.id.loading);
			loadBar = (ProgressBar) mRootView.findViewById(R.id.loadbar);
			mList = new ArrayList<LiveProgram>();
			mAdapter = new LivePlayerListViewAdapter(getActivity(), mList,
					mListView);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long rowId) {
					// Items in state 2 (disabled after the current one on today's date) or state 3
					// (URL is the text "null") are not playable, so the click is ignored.
					if (mList.get(position).getState() != 2
							&& mList.get(position).getState() != 3) {
						curPlayProgramIndex = position;
						changeLiveProgramState(position);
						// The broadcast carries the clicked program's URL and state code.
						Intent intent = new Intent(
								"com.smart.jiuzhaigou.bc.live_program_change");
						intent.putExtra("send_string", mList.get(position)
								.getUrl());
						intent.putExtra("send_int", mList.get(position)
								.getState());
						getActivity().sendBroadcast(intent);
					}
				}
			});
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void SetInitPara(int id, String playDate, boolean isFirst,
			List<Object> list) {
		this.id = id;
		this.isFirst = isFirst;
		this.playDate = playDate;
		this.list = list;
		// playDate must be non-null; it counts as today when it equals DateUtil's string for the
		// current date.
		this.isPlayDate = playDate.equals(DateUtil.dateToString(new Date()));
		this.stopData = false;
	}

	/**
	 * Returns the first index in state 1, or 0 when none exists; used to scroll the list.
	 */
	private int getCurLiveId() {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getState() == 1) {
				return i;
			}
		}
		return 0;
	}
	    
	/**
	 * Returns -1 when no URL matches; each item's URL must be non-null.
	 */
	private int getPositionByUrl(String url) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getUrl().equals(url)) {
				return i;
			}
		}
		return -1;
	}
	    
	private int getPositionById(List<LiveProgram> mList, int id){
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getId() == new StringBuilder(String.valueOf(id)).toString()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * True only when getIdByTime finds an index whose enabled flag is "2"; an empty list gives -1
	 * and so false.
	 */
	private boolean checkIdIsRight(List<LiveProgram> mList) {
		int rightId = getIdByTime(mList);
		return rightId >= 0 && mList.get(rightId).getEnabled().equals("2");
	}

	/**
	 * Times are in seconds and are scaled by 1000 to milliseconds. The result is the first index
	 * that fails DateUtil.checkTime; if all items pass it is the last index, which is -1 for an
	 * empty list.
	 */
	private int getIdByTime(List<LiveProgram> mList) {
		for (int i = 0; i < mList.size(); i++) {
			if (DateUtil.checkTime(DateUtil.getDateday(mList.get(i).getTime() * 1000L))) {
				continue;
			}else{
				return i;
			}
		}
		return mList.size() - 1;
	}

	/**
	 * Removing both message kinds cancels any pending step of the refresh loop.
	 */
	public void closeData() {
		stopData = true;
		mHandler.removeMessages(109);
		mHandler.removeMessages(110);
	}

	/**
	 * Waits until the next program's start time. For example, with 3 items and index 1, it waits
	 * for item 2. Index 2 (the last) or -1 fails the test, so the wait runs to "24:00:00" and
	 * isLastProgram is set.
	 */
	private long getDelayTime() {
		int index = getIdByTime(mList);
		if (index < mList.size() - 1 && index >= 0) {
			return DateUtil.getTimeDifference(DateUtil.getDateday(mList
					.get(index + 1).getTime() * 1000L));
		} else {
			isLastProgram = true;
			return DateUtil.getTimeDifference("24:00:00");
		}
	}

	private void showLoading() {
		if (mListView.getVisibility() == View.VISIBLE)
			mListView.setVisibility(View.GONE);
		if (loading.getVisibility() == View.GONE)
			loading.setVisibility(View.VISIBLE);
		if (loadBar.getVisibility() == View.GONE)
			loadBar.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		if (mListView.getVisibility() == View.GONE)
			mListView.setVisibility(View.VISIBLE);
		if (loading.getVisibility() == View.VISIBLE)
			loading.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			 if (msg.what == 109) {
                 mHandler.sendEmptyMessageDelayed(110, isIdRight ? getDelayTime() : 5000);
			 }else if (msg.what == 110){
				 if (!stopData) {
					 if (isLastProgram) {
						 refreshDateView();
						 // Cleared so that the cycle after the date refresh fetches data again.
						 isLastProgram = false;
					 }else{
						 loadType = 1;
	                     getData();
					 }
				}
			 }
		}
	};

	public void changeLiveProgramState(int postion) {
		mAdapter.changeData(postion);
	}

	/**
	 * true highlights the program chosen by time; false restores the last clicked one.
	 */
	public void changeLiveProgram(boolean isLive) {
		if (isLive) {
			changeLiveProgramState(getIdByTime(mList));
		}else{
			changeLiveProgramState(curPlayProgramIndex);
		}
	}

	private void refreshDateView() {
		if (!stopData) {
			Intent intent = new Intent("com.smart.jiuzhaigou.bc.refresh_live_date");
			getActivity().sendBroadcast(intent);
		}
	}

	private void refreshCurPlayProgram() {
		Intent intent = new Intent("com.smart.jiuzhaigou.bc.refresh_curplay_program");
		getActivity().sendBroadcast(intent);
	}

	public void reLoadData() {
		startGetData();
	}

	public void setIsInit(boolean isInit) {
		this.isInit = isInit;
	}

	@Override
	protected void startGetData() {
		loadType = 0;
		getData();
	}

	/**
	 * The loading view appears on the initial load, and on a refresh only if the previous check
	 * passed.
	 */
	private void getData() {
		if (loadType == 0 || (loadType == 1 && isIdRight)) {
			showLoading();
		}
		String uri = "http://www.tvstation.example/do/myapi/get_playbill.php?" + "aid="
				+ id + "&data=" + playDate;
		OkHttpClientManager.getAsyn(uri,
				new OkHttpClientManager.ResultCallback<Result<LiveProgram>>() {
					@Override
					public void onError(Request request, Exception e) {
						// Only the initial load shows the failure view; a failed refresh only
						// shows a toast.
						if (loadType == 0)
							showLoadFail();
						ToastHelper.showToastShort(R.string.netword_error);
						hideLoading();
					}

					@Override
					public void onResponse(Result<LiveProgram> response) {
						hideLoading();
						if (response != null) {
							// Status 1 means success; any other status only shows a toast and
							// keeps the current list.
							if (response.getStatus() == 1) {
								ListLiveProgramFragMent.this
										.getDataOk(response.getList());
							} else {
								ToastHelper.showToastShort(R.string.data_no);
							}
						} else {
							if (loadType == 0)
								showLoadFail();
							ToastHelper.showToastShort(R.string.data_error);
						}
					}
				}, this);
	}

	private void getDataOk(List<LiveProgram> programs) {
		// 获取历史数据，请求一次，其后每隔一段时间动态更新
		List<LiveProgram> list = checkData(programs);
		// On a refresh the list is replaced only when the new data passes checkIdIsRight, but
		// message 109 is still posted so the loop keeps going.
		if (loadType == 1) {
			isIdRight = checkIdIsRight(list);
			if(isIdRight){
				mList.clear();
				mList.addAll(list);
				refreshCurPlayProgram();
				mAdapter.notifyDataSetChanged();
			}
			Message m = new Message();
			m.what = 109;
			mHandler.sendMessage(m);
		} else {
			mList.clear();
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			// parseBoolean yields false for any text other than "true" (any case). Today's date
			// then gets changeData(-1); another date highlights the item whose URL matches
			// list[2], but only if playDate equals list[1].
			if (!isFirst && !Boolean.parseBoolean(this.list.get(0).toString())) {
				if (isPlayDate) {
					mAdapter.changeData(-1);
				} else {
					if (playDate.equals(this.list.get(1).toString())) {
						mAdapter.changeData(getPositionByUrl(this.list.get(2).toString()));
					}
				}
			}
			// Only today's schedule scrolls to the current program and starts the refresh loop.
			if (isPlayDate) {
            	isIdRight = checkIdIsRight(mList);
                mListView.setSelection(getCurLiveId());
            	Message m = new Message();
            	m.what = 109;
            	mHandler.sendMessage(m);
            }
		}
	}

	/**
	 * Changes the given items in place and returns the same list. On today's date, items enabled
	 * "2" get state 0 (or 3 if the URL is "null"), the first other item gets 1, and later ones get
	 * 2. So enabled flags 2,2,1,1 give states 0,0,1,2. Other dates get only 0 or 3.
	 */
	private List<LiveProgram> checkData(List<LiveProgram> programs) {
		boolean isFirstOne = true;
		for (int i = 0; i < programs.size(); i++) {
			boolean isCan = programs.get(i).getEnabled().equals("2");
			if (isPlayDate) {
				if (isCan) {
					if ("null".equals(programs.get(i).getUrl())) {
						programs.get(i).setState(3);
					} else {
						programs.get(i).setState(0);
					}
				} else {
					if (isFirstOne) {
						isFirstOne = false;
						programs.get(i).setState(1);
						// Only the initial load marks the current item as playing; refreshes leave
						// that flag unset.
						if (loadType == 0) {
							programs.get(i).setPlaying(true);
						}
					} else {
						programs.get(i).setState(2);
					}
				}
			} else {
				if ("null".equals(programs.get(i).getUrl())) {
					programs.get(i).setState(3);
				} else {
					programs.get(i).setState(0);
				}
			}
		}
		return programs;
	}
}

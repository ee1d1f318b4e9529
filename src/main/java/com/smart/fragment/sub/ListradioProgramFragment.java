/*
 * Shows one radio station's program schedule for a chosen date, marks the program being played,
 * and reports selections to the player through broadcasts and SmartApplication. SetInitPara must
 * run first to set the station id, date, first-load flag and a list of extra values. startGetData
 * then fetches the schedule asynchronously. checkData gives each program a state, and getDataOk
 * copies the result into mList, which the adapter displays. On today's date the current program is
 * found by time and the list scrolls to it, while closeData stops date refreshes and drops pending
 * handler messages.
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

import com.smart.adapter.RadioListAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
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

public class ListradioProgramFragment extends SmartFragment {
	private int id;
	private String playDate;// 播放日期
	/**
	 * True only when playDate equals today's date as formatted by DateUtil.dateToString1; it
	 * switches checkData to the live-schedule state rules.
	 */
	private boolean isPlayDate;
	/**
	 * Result of checkIdIsRight on the latest schedule; with loadType 1, getData shows the loading
	 * view and getDataOk replaces mList only while this is true.
	 */
	private boolean isIdRight;
	/**
	 * Set to 0 by startGetData for a full load; with 1, getDataOk keeps the old list unless the
	 * new one passes checkIdIsRight.
	 */
	private int loadType;// 加载类型

	/**
	 * When false, getDataOk applies the highlight described by the extra list passed to
	 * SetInitPara.
	 */
	private boolean isFirst = false;

	private ListView mListView;
	private List<LiveProgram> mList;
	private RadioListAdapter mAdapter;
	private RelativeLayout loading;
	private ProgressBar loadBar;
	/**
	 * Set by closeData and cleared by SetInitPara; while true, refreshDateView sends nothing.
	 */
	private boolean stopData = false;
	private boolean isLastProgram = false;// 标志是否是最后一个节目

	/**
	 * Position in mList of the program picked by the user or by the player page;
	 * changeLiveProgram(false) highlights it again.
	 */
	private int curPlayProgramIndex;// 当前播放节目索引

	public int getCurPlayProgramIndex() {
		return curPlayProgramIndex;
	}

	public void setCurPlayProgramIndex(int curPlayProgramIndex) {
		this.curPlayProgramIndex = curPlayProgramIndex;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views, list and adapter are built only on the first call; later calls reuse
		// mRootView, so the adapter keeps its data.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.radio_player_list, null);
			mListView = (ListView) mRootView.findViewById(R.id.list_view_radio);
			loading = (RelativeLayout) mRootView.findViewById(R.id.loading_radio);
			loadBar = (ProgressBar) mRootView.findViewById(R.id.loadbar_radio);
			mList = new ArrayList<LiveProgram>();
			mAdapter = new RadioListAdapter(getActivity(), mList, mListView);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// 点击切换节目
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Programs in states 2 and 3 cannot be selected; checkData gives state 3 to
					// programs whose URL is the string "null".
					if (mList.get(position).getState() != 2 && mList.get(position).getState() != 3) {
						curPlayProgramIndex = position;// 更换初始节目索引
						changeLiveProgramState(position);
						Intent intent = new Intent("com.smart.jiuzhaigou.bc.bro_program_change");
						intent.putExtra("send_string", mList.get(position).getUrl());
						intent.putExtra("send_int", mList.get(position).getState());
						// The schedule, the position and the station id are stored in
						// SmartApplication before the broadcast carrying the program URL and state
						// is sent.
						SmartApplication.getInstance().setMbroadcast(mparamList);
						SmartApplication.getInstance().setlive_id(position);
						SmartApplication.getInstance().setId(ListradioProgramFragment.this.id);
						getActivity().sendBroadcast(intent);
					}
				}
			});
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 初始化赋值
	 * 
	 * @param id
	 * @param playDate
	 */
	public void SetInitPara(int id, String playDate, boolean isFirst, List<Object> list) {
		this.id = id;
		this.isFirst = isFirst;
		this.playDate = playDate;
		this.list = list;
		// playDate must not be null here; a date equal to today turns on the live rules in
		// checkData and the time-based selection in getDataOk.
		isPlayDate = playDate.equals(DateUtil.dateToString1(new Date()));
		stopData = false;
	}

	/**
	 * 获取当前正在直播节目的ID
	 * 
	 * @return
	 */
	private int getCurLiveId() {
		// Returns the first program in state 1, or 0 when none has it, so the list then scrolls to
		// the top.
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getState() == 1) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 根据URL获取节目ID
	 * 
	 * @return
	 */
	private int getPositionByUrl(String url) {
		// Returns -1 when no program has the URL; every item's getUrl() must be non-null for
		// equals to work.
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getUrl().equals(url)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 检查节目ID是否正确
	 * 
	 * @return
	 */
	private boolean checkIdIsRight(List<LiveProgram> mList) {
		int rightId = getIdByTime(mList);
		// The index check guards an empty list, where getIdByTime returns size - 1, that is -1.
		return rightId >= 0 && mList.get(rightId).getEnabled().equals("2");
	}

	/**
	 * 根据时间获取节目ID
	 * 
	 * @return
	 */
	private int getIdByTime(List<LiveProgram> mList) {
		for (int i = 0; i < mList.size(); i++) {
			// Start times are in seconds and are turned into milliseconds before formatting; the
			// first program for which DateUtil.checkTime returns false is chosen, otherwise the
			// last one. Example: three programs where only the second fails the check give 1.
			if (!DateUtil.checkTime(DateUtil.getDateday(mList.get(i).getTime() * 1000L))) {
				return i;
			}
		}
		return mList.size() - 1;
	}

	public void closeData() {
		stopData = true;
		mHandler.removeMessages(109);
		mHandler.removeMessages(110);
	}

	/**
	 * 获取节目单延迟时间
	 * 
	 * @return
	 */
	private long getDelayTime() {
		long time;
		int index = getIdByTime(mList);
		// Any index but the last measures the time to the next program's start; the last program,
		// or an empty list (index -1), measures the time to 24:00:00 and sets isLastProgram.
		if (index < mList.size() - 1 && index >= 0) {
			time = DateUtil.getTimeDifference(DateUtil.getDateday(mList.get(index + 1).getTime() * 1000L));
		} else {
			isLastProgram = true;
			time = DateUtil.getTimeDifference("24:00:00");
		}
		return time;
	}

	/**
	 * 显示加载
	 */
	private void showLoading() {
		if (mListView.getVisibility() == View.VISIBLE)
			mListView.setVisibility(View.GONE);
		if (loading.getVisibility() == View.GONE)
			loading.setVisibility(View.VISIBLE);
		if (loadBar.getVisibility() == View.GONE)
			loadBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏加载
	 */
	private void hideLoading() {
		if (mListView.getVisibility() == View.GONE)
			mListView.setVisibility(View.VISIBLE);
		if (loading.getVisibility() == View.VISIBLE)
			loading.setVisibility(View.GONE);
	}

	/**
	 * 更改直播节目单状态
	 * 
	 * @param postion
	 */
	public void changeLiveProgramState(int postion) {
		mAdapter.changeData(postion);
	}

	/**
	 * 用于大播放页更换节目时节目单的跳转更换
	 */
	public void changenext_prev(int position) {
		curPlayProgramIndex = position;
		changeLiveProgramState(position);
	}

	/**
	 * 用于标识大播放页即时状态改变
	 * 
	 * @param isLive
	 */
	public void changeLiveProgram(boolean isLive) {
		// When live, the highlight follows the clock through getIdByTime; otherwise it goes back
		// to the program last chosen.
		if (isLive) {
			changeLiveProgramState(getIdByTime(mList));
		} else {
			changeLiveProgramState(curPlayProgramIndex);
		}
	}

	// 发送广播刷新日期
	private void refreshDateView() {
		if (stopData)
			return;
		// The station id is appended to the action, so each station has its own action string.
		Intent intent = new Intent("com.smart.jiuzhaigou.bc.refresh_live_date" + id);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * 刷新当前播放列表
	 */
	private void refreshCurPlayProgram() {
		Intent intent = new Intent("com.smart.jiuzhaigou.bc.refresh_curplay_program" + id);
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
	 * Extra values from SetInitPara, read by position in getDataOk: index 0 as a boolean string,
	 * index 1 as a date compared with playDate, and index 2 as a program URL.
	 */
	private List<Object> list;

	/**
	 * 请求节目单数据
	 */
	private void getData() {
		// A full load always shows the loading view; a reload shows it only if the previous
		// schedule passed checkIdIsRight.
		if (loadType == 0 || (loadType == 1 && isIdRight)) {
			showLoading();
		}
		OkHttpClientManager.getAsyn("http://www.radio-host.example/do/myapi/get_playbill.php?aid=" + id + "&data=" + playDate,
				new OkHttpClientManager.ResultCallback<Result<LiveProgram>>() {

					@Override
					public void onError(Request request, Exception e) {
						// Only a full load switches to the failure view; a reload just shows a
						// toast.
						if (loadType == 0) {
							showLoadFail();
						}
						ToastHelper.showToastShort(R.string.netword_error);
						hideLoading();
					}

					@Override
					public void onResponse(Result<LiveProgram> response) {
						hideLoading();
						if (response != null) {
							if (response.getStatus() == 1) {
								// Status 1 means success; any other status empties the list but
								// still records the station id in SmartApplication.
								mparamList = response.getList();
								getDataOk(response.getList());
							} else {
								mList.clear();
								mAdapter.notifyDataSetChanged();
								SmartApplication.getInstance().setId(id);
								ToastHelper.showToastShort(R.string.data_no);
							}
						} else {
							if (loadType == 0) {
								showLoadFail();
							}
							ToastHelper.showToastShort(R.string.data_error);
						}
					}
				}, this);
	}

	List<LiveProgram> mparamList = new ArrayList<LiveProgram>();

	/**
	 * 获取数据成功
	 */
	private void getDataOk(List<LiveProgram> mlist_broad) {
		// checkData returns its argument, so list is null only when the response list was null.
		List<LiveProgram> list = checkData(mlist_broad);
		if (loadType == 1) {
			if (list != null) {
				isIdRight = checkIdIsRight(list);
				if (isIdRight) {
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
				refreshCurPlayProgram();
				mAdapter.notifyDataSetChanged();
			}
		} else {
			if (list != null) {
				mList.clear();
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
				// When isFirst is false, this.list must hold at least one element, and three for a
				// date other than today. A first value other than "true" sets the highlight: -1
				// for today, or the position of the URL at index 2 when playDate matches index 1.
				if (!isFirst && !Boolean.parseBoolean(this.list.get(0).toString())) {
					if (this.isPlayDate) {
						mAdapter.changeData(-1);
					} else if (playDate.equals(this.list.get(1).toString())) {
						mAdapter.changeData(getPositionByUrl(this.list.get(2).toString()));
					}
				}
				if (isPlayDate) {
					isIdRight = checkIdIsRight(mList);
					// Scrolls to the program that checkData put in state 1.
					mListView.setSelection(getCurLiveId());
					// Message 109 is posted after each successful load for today; closeData
					// removes it if it is still pending.
					Message m = new Message();
					m.what = 109;
					mHandler.sendMessage(m);
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	/**
	 * 数据过滤
	 * 
	 * @param mlist
	 * @return
	 */
	private List<LiveProgram> checkData(List<LiveProgram> mlist) {
		// For other dates, programs get only state 0, or 3 when the URL is the string "null". For
		// today, programs whose enabled value is "2" get 0 or 3, the first one without it becomes
		// the current program, and later ones get 2.
		boolean isFirstOne = true;// 第一个正在直播的节目
		int live_index = -1;
		if (mlist != null) {
			for (int i = 0; i < mlist.size(); i++) {
				boolean isCan = mlist.get(i).getEnabled().equals("2");
				if (isPlayDate) {
					if (isCan) {
						if ("null".equals(mlist.get(i).getUrl()))// 没有播放链接
						{
							mlist.get(i).setState(3);// 不可点击
						} else {
							mlist.get(i).setState(0);
						}
					} else if (isFirstOne) {

						// A current program at index 0 gets state 2 instead of 1. Example: enabled
						// values "2","2","1","1" give states 0,0,1,2 and live_index 2, while
						// "1","2","1" give 2,0,2.
						if (i == 0)
							isFirstOne = false;
						if (isFirstOne) {// 第一个为正在直播
							mlist.get(i).setState(1);
							if (loadType == 0) {
								mlist.get(i).setPlaying(true);
							}
						} else {
							mlist.get(i).setState(2);
						}

						if (loadType == 0) {
							mlist.get(i).setPlaying(true);
						}
						isFirstOne = false;
						live_index = i;
						// The schedule, the current index and the station id are published to
						// SmartApplication as soon as the current program is found.
						SmartApplication.getInstance().setMbroadcast(mlist);
						SmartApplication.getInstance().setlive_id(i);
						SmartApplication.getInstance().setId(id);
					} else {
						if (i > live_index && i != -1) {
							mlist.get(i).setState(2);
						} else {
							mlist.get(i).setState(0);
						}
					}
				} else {
					if ("null".equals(mlist.get(i).getUrl()))// 没有播放链接
						mlist.get(i).setState(3);// 不可点击
					else {
						mlist.get(i).setState(0);
					}
				}
			}
		}

		return mlist;
	}
}

/*
 * Hosts an image banner above three child list fragments declared in the layout, with a bottom
 * RadioGroup choosing which child is shown. onCreateView does all setup once, guarded by
 * mRootView. It gives each radio button an id equal to its position, so the checked id doubles as
 * an index into mFragments, and starts on position 0. startGetData loads banner items behind a
 * progress dialog; tapping a banner page opens that item through NewsUtil. A receiver registered
 * in onStart and removed in onStop lets a broadcast select tab 0 or 2.
 */
package com.smart.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.smart.activity.ShowWapActivity;
import com.smart.adapter.TopImgViewPagerAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.fragment.sub.ListLiveFragments;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Index_img;
import com.smart.model.Result;
import com.smart.utils.ImageUtil;
import com.smart.utils.NewsUtil;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import io.vov.vitamio.radio.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部轮播图 + 底部切换的子 Fragment，子 Fragment 由子 Fragment Manager 管理
 */
public class ListLiveFragment_new extends SmartFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/** 头部view */
	private List<View> mListV = new ArrayList<View>();
	/**
	 * Banner items; entry i matches view i in mListV.
	 */
	private List<Index_img> mListIndex = new ArrayList<Index_img>();
	private TopImgViewPagerAdapter mTopAdapter;
	private CircleIndicator ci;
	private ViewPager vp;
	private FragmentManager fragmentManager;
	private ListLiveFragments live_list_fragment;
	private ListradiolistFragment radio_list_fragment;
	private ListvodFragment vod_list_fragment;
	private RadioGroup mVodBottomRG;
	private int curIndex = -1;
	private BroadcastReceiver mReceiver;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	public ListLiveFragment_new() {
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup runs once per instance; later calls reuse the existing root view and child
		// fragments.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.homepage_vod, null);
			ci = (CircleIndicator) mRootView.findViewById(R.id.vod_indicator);
			vp = (ViewPager) mRootView.findViewById(R.id.vod_viewpager);
			mTopAdapter = new TopImgViewPagerAdapter(mListV);
			fragmentManager = getChildFragmentManager();
			// Child fragments are looked up by layout id in the child manager, so they must
			// already exist in homepage_vod.
			live_list_fragment = (ListLiveFragments) fragmentManager
					.findFragmentById(R.id.live_list_fragment);
			radio_list_fragment = (ListradiolistFragment) fragmentManager
					.findFragmentById(R.id.radio_list_fragment);
			vod_list_fragment = (ListvodFragment) fragmentManager
					.findFragmentById(R.id.vod_list_fragment);
			mVodBottomRG = (RadioGroup) mRootView.findViewById(R.id.vod_radiogroup);
			mVodBottomRG.setOnCheckedChangeListener(this);
			// Must run before createFragment, whose check(0) relies on the first button having id
			// 0.
			setRadioButtonId();// 给Radio Group 的 子View 设置Id，用于 switch
			createFragment();
			// Only send_int values 0 and 2 switch tabs; other values are ignored.
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if(intent.getAction().equals("com.smatrt.jiuzhaigou.bc.homepage_turn_on_vod")){
						if(intent.getExtras().getInt("send_int") == 0){
							mVodBottomRG.check(0);
						}else if(intent.getExtras().getInt("send_int") == 2){
							mVodBottomRG.check(2);
						}
					}
				}
			};
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	/**
	 * 给 Fragments 添加参数
	 */
	private void createFragment() {
		live_list_fragment.setLmid(-2);
		// The order of adds sets the indexes: live 0, radio 1, vod 2, matching the radio button
		// ids.
		mFragments.add(live_list_fragment);

		radio_list_fragment.setLmid(-2);
		mFragments.add(radio_list_fragment);

		mFragments.add(vod_list_fragment);

		// check(0) fires onCheckedChanged, which shows the first child and hides the other two.
		mVodBottomRG.check(0);
	}
	@Override
	public void onClick(View v) {
		// Identity match: the tapped page's index selects its Index_img.
		for (int i = 0; i < mListV.size(); i++) {
			if (mListV.get(i) == v) {
				NewsUtil.showNewsContent(getActivity(), mListIndex.get(i));
			}
		}
	}
	@Override
	protected void startGetData() {
		getData(0);
	}
	private void getData(int type) {
		// Only type 0 shows the progress dialog; loadFinish hides it after success, failure or an
		// error.
		if (type == 0) {
			showProgressDialog();
		}
		OkHttpClientManager.getAsyn("http://www.tvnews.example/do/myapi/index_top.php?id=9",
				new OkHttpClientManager.ResultCallback<Result<Index_img>>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort(R.string.netword_error);
				loadFinish();
			}
			@Override
			public void onResponse(Result<Index_img> response) {
				// A null response or a status other than 1 leaves the banner as it was, but the
				// dialog is still hidden.
				if (response != null && response.getStatus() == 1) {
					vp.removeAllViewsInLayout();
					mListIndex.clear();
					mListIndex.addAll(response.getList());
					createTopView();
					vp.setAdapter(mTopAdapter);
					// The first load attaches the indicator; later loads only rebuild the dots for
					// the new page count.
					if (ci.getViewPager() == null) {
						ci.setViewPager(vp);
					} else {
						ci.createIndicators(vp);
					}
					mTopAdapter.notifyDataSetChanged();
				}
				loadFinish();
			}
		});
	}
	private void loadFinish() {
		hideProgressDialog();
	}
	private void createTopView() {
		mListV.clear();
		for (int i = 0; i < mListIndex.size(); i++) {
			View iv = LayoutInflater.from(getContext()).inflate(R.layout.homepage_large_item, null);
			ImageUtil.displayImageLarge(mListIndex.get(i).getPicurl(),
					(ImageView) iv.findViewById(R.id.homepage_large_iv));
			((TextView) iv.findViewById(R.id.homepage_large_tv)).setText(mListIndex.get(i)
					.getTitle());
			// 如果有vodid ,显示播放按钮.
			if (mListIndex.get(i).getVodid() != null && mListIndex.get(i).getVodid().length() > 0) {
				iv.findViewById(R.id.common_head_image_video_bg).setVisibility(View.VISIBLE);
			}
			iv.setOnClickListener(this);
			mListV.add(iv);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int position) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有
		if (position == 3) {
			// Button id 3 shows no child: it hides all three and opens ShowWapActivity with a
			// fixed address and title.
			transaction.hide(mFragments.get(0)).hide(mFragments.get(1)).hide(mFragments.get(2))
					.commit();
			Intent intent = new Intent(getActivity(), ShowWapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("send_string",
					"http://s.allook.cn/doVidPar.servlet?from=000908&type=10&value=ZnJvbT1saXN0TmF2aQ==");
			bundle.putString("send_title", "第1视听");
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			// For ids 0 to 2, hiding all three and then showing mFragments.get(position) leaves
			// exactly one child visible.
			transaction.hide(mFragments.get(0)).hide(mFragments.get(1)).hide(mFragments.get(2))
					.show(mFragments.get(position))
					.commit();
		}

	}
	private void setRadioButtonId() {
		// Ids equal the child index, so the first button gets 0, the second 1, and so on.
		for (int i = 0; i < mVodBottomRG.getChildCount(); i++) {
			mVodBottomRG.getChildAt(i).setId(i);
		}
	}
	@Override
	public void onStop() { // registered again in onStart
		super.onStop();
		// Paired with registration in onStart, so the receiver only reacts while the fragment is
		// started.
		getActivity().unregisterReceiver(mReceiver);
	}
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.smatrt.jiuzhaigou.bc.homepage_turn_on_vod");
		getActivity().registerReceiver(mReceiver, mFilter);
	}
}

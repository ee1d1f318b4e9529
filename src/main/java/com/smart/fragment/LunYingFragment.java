/*
 * Combines a swipeable image banner with an embedded GirdInformationFragment taken from the layout
 * and given imid 140. startGetData fetches the banner items. On status 1, the response replaces
 * mListData_top, createView_ inflates one page per item into mListIV, and the pager and its
 * CircleIndicator are reattached. Pages and data share indexes, which onClick relies on to open
 * the news item behind a tapped page. Every response path hides the progress dialog.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.adapter.TopImgViewPagerAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.jiuzhaigou.R;
import com.smart.model.Result;
import com.smart.model.TopImg;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;
import com.smart.utils.NewsUtil;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import io.vov.vitamio.radio.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class LunYingFragment extends SmartFragment implements View.OnClickListener {

	private ViewPager vp;
	/**
	 * Page views for the banner, index-aligned with mListData_top; the adapter holds this same
	 * list, so refilling it changes the pages.
	 */
	private List<View> mListIV = new ArrayList<View>();
	private List<TopImg> mListData_top = new ArrayList<TopImg>();
	private TopImgViewPagerAdapter mTopAdapter;

	private GirdInformationFragment mySmartGridView;
	private FragmentManager fragmentManager;
	private RelativeLayout rl;
	private CircleIndicator ci;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.lueying_layout, null);
			fragmentManager = getChildFragmentManager();
			// The child fragment is declared in the layout, so it is looked up by id in the child
			// manager rather than added here.
			mySmartGridView = (GirdInformationFragment) fragmentManager.findFragmentById(R.id.lueying_gridview);
			mySmartGridView.setImid(140);

			rl = (RelativeLayout) mRootView.findViewById(R.id.lueying_rl);
			// LinearLayout params require the banner container's parent to be a LinearLayout;
			// height is 9/16 of screen width, e.g. 720 px wide gives 720 * 9 / 16 = 405 px.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DeviceUtil.getScreenWidth(getContext()) * 9 / 16);
			rl.setLayoutParams(mParams);

			ci = (CircleIndicator) mRootView.findViewById(R.id.lueying_indicator);
			vp = (ViewPager) rl.findViewById(R.id.lueying_viewpager);
			mTopAdapter = new TopImgViewPagerAdapter(mListIV);

		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startGetData() {
		getData(0);
	}

	private void getData(int type) {
		if (type == 0)
			showProgressDialog();
		OkHttpClientManager.getAsyn("http://www.media-app.example/do/myapi/xwimg.php?lmid=140",
				new OkHttpClientManager.ResultCallback<Result<TopImg>>() {

					@Override
					public void onError(Request request, Exception e) {
						loadFinish();
					}

					@Override
					public void onResponse(Result<TopImg> response) {
						if (response != null) {
							if (response.getStatus() == 1) {
								// Old pages are removed from the pager before the list behind the
								// adapter is rebuilt.
								vp.removeAllViewsInLayout();
								mListData_top.clear();
								mListData_top.addAll(response.getList());
								createView_(mListData_top.size());
								vp.setAdapter(mTopAdapter);
								// The first load binds the indicator to the pager; later loads
								// call createIndicators instead of binding again.
								if (ci.getViewPager() == null)
									ci.setViewPager(vp);
								else
									ci.createIndicators(vp);
								mTopAdapter.notifyDataSetChanged();
								loadFinish();
							} else
								loadFinish();
						} else
							loadFinish();
					}
				});

	}

	private void createView_(int size) {
		mListIV.clear();
		for (int i = 0; i < size; i++) {
			View iv = LayoutInflater.from(getContext()).inflate(R.layout.homepage_large_item, null);
			if (mListData_top.get(i).getPicurl() != null)
				ImageUtil.displayImageLarge(mListData_top.get(i).getPicurl(),
						(ImageView) iv.findViewById(R.id.homepage_large_iv));
			((TextView) iv.findViewById(R.id.homepage_large_tv)).setText(mListData_top.get(i).getTitle());
			// The video badge shows only for items with a non-empty vodid; pages without a picture
			// URL get no image request.
			if (mListData_top.get(i).getVodid() != null && mListData_top.get(i).getVodid().length() > 0) {
				iv.findViewById(R.id.common_head_image_video_bg).setVisibility(View.VISIBLE);
			}
			// All pages share this fragment as their listener, and onClick works out which page
			// was tapped.
			iv.setOnClickListener(this);
			mListIV.add(iv);
		}
	}

	private void loadFinish() {
		hideProgressDialog();
	}

	@Override
	public void onClick(View v) {
		// Finds the tapped page by identity, e.g. the third page matches at i = 2 and opens
		// mListData_top.get(2).
		for (int i = 0; i < mListIV.size(); i++) {
			if (mListIV.get(i) == v) {
				NewsUtil.showNewsContent(getContext(), mListData_top.get(i));
			}
		}

	}
}

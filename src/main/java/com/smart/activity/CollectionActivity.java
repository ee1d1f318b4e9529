/*
 * Shows the user's saved items in two tabs, news and video, inside a horizontal tab pager. Each
 * tab is a CollectionFragment given a type key and a path constant. The fragment list is filled
 * before the pager adapter is built, so both share one index order. The back key first goes to the
 * current fragment's check(), and the activity closes only when that returns false. A loading
 * dialog is created lazily and reused.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.smart.adapter.TabFragmentPagerAdapter;
import com.smart.common.SmartContent;
import com.smart.fragment.CollectionFragment;
import com.smart.jiuzhaigou.R;
import com.smart.utils.DeviceUtil;
import com.telrofen.view.SmartHorizontalTabScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {
	private static final String[] tabTitles = { "新闻", "视频" }; // 标签名数组
	private ProgressDialog selectorDialog = null;// 等待框
	private View backbtn = null;
	private TextView title = null;
	private LayoutInflater mInflater;
	private SmartHorizontalTabScrollViewPager mScrollViewPager;
	private List<Fragment> fragments;

	/** 初始化布局 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		overridePendingTransition(R.anim.activit_enter, R.anim.activit_exit);
		fragments = new ArrayList<Fragment>();
		InitView();
	}

	@SuppressLint("ResourceAsColor")
	private void InitView() {
		mScrollViewPager = (SmartHorizontalTabScrollViewPager) findViewById(R.id.collection_viewpager);
		initFragment();
		mScrollViewPager.setViewPagerAdapter(new TabFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), fragments));
		// The underline under the selected tab spans one tab's share of the screen; for example, a
		// 1080 px wide screen with two titles gives 540.
		mScrollViewPager.setBottomScrollWidth(DeviceUtil.getScreenWidth(getApplicationContext()) / tabTitles.length);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");
		backbtn = findViewById(R.id.back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 回退按钮
				finish();
			}
		});
		mInflater = getLayoutInflater();// 获得一个LayoutInflater实例
		for (int i = 0; i < tabTitles.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);

			// Each button's id is its tab index, so changeRadioGroup(0) selects the first button
			// and the first page.
			rb.setId(i);
			rb.setTextSize(16);
			rb.setText(tabTitles[i]);
			mScrollViewPager.addRadioButton(rb);
		}
		mScrollViewPager.showAndHideArrow();// 初始化箭头
		mScrollViewPager.changeRadioGroup(0);
		mScrollViewPager.setScrollTabColor(R.color.red);
	}

	@SuppressWarnings("static-access")
	private void initFragment() {
		// The loop index decides which type and path each fragment gets: 0 is news and 1 is video,
		// matching the order of tabTitles.
		for (int i = 0; i < tabTitles.length; i++) {// 为frament赋值
			CollectionFragment f = new CollectionFragment();
			if (i == 0) {
				f.SetInitPara("type_news", SmartContent.COLLEC_NEWS_PATH);
			} else if (i == 1) {
				f.SetInitPara("type_video", SmartContent.COLLEC_VIDEO_PATH);
			} else if (i == 2) {
				f.SetInitPara("type_picture", SmartContent.COLLEC_PICTRUE_PATH);
			}
			fragments.add(f);
		}
	}

	/** 显示等待框 */
	public void ShowProgressDialog() {
		// The dialog is built once; ProgressDialog.show creates and shows it, and later calls
		// reuse the same instance through show().
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	/** 隐藏等待框 */
	public void CancleProgressDialog() {
		// Expects ShowProgressDialog to have run first, since selectorDialog starts as null.
		selectorDialog.cancel();
	}

	/** 返回回退键 */
	public void onBackPressed() {
		// Picks the fragment at the pager's current index; a true result from check() means the
		// fragment handled the back press itself, so the activity stays open.
		Fragment f = fragments.get(mScrollViewPager.getCurrentItem());
		if (!((CollectionFragment) f).check()) {
			finish();
			super.onBackPressed();// 系统返回键
		}
	}

}

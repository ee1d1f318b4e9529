/*
 * Base activity whose content can be swiped right to close it: the layout is created in onCreate
 * and wrapped around the window content in onPostCreate, and the other methods pass straight
 * through to it.
 */
package com.telrofen.layout;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 可滑动返回的Activity：内容套在SmartSwipeBackLayout里
 */
public class SmartSwipeBackActivity extends FragmentActivity implements SmartSwipeBackActivityInterface {
	private SmartSwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SmartSwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so the decor view's first child already holds the subclass's
		// content.
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SmartSwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setSwipeBackEnable(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}

/*
 * Fragment base that wraps subclass content in a ShowFailView and loads data lazily, once, when
 * the fragment is both created and visible. onCreate arms isInit and onCreateView sets isCreate.
 * Either onResume with a true visibility hint or setUserVisibleHint(true) calls InitData, which
 * runs startGetData only the first time both flags hold. Tapping the failure background calls
 * reLoadDate, which reloads unconditionally.
 */
package com.telrofen.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrofen.view.ShowFailView;

import java.lang.reflect.Field;

public abstract class SmartFragment extends Fragment {
	protected View mRootView;
	private ShowFailView mParentView;
	protected boolean isCreate = false;
	protected boolean isInit;
	private ProgressDialog mProgressDialog;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		isInit = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The wrapper is built once per instance from mRootView as it is at that moment, so a
		// subclass should assign mRootView before calling super.onCreateView; later calls reuse
		// the same wrapper.
		if (null == mParentView) {
			mParentView = new ShowFailView(getActivity());
			mParentView.addDateView(mRootView,new ShowFailView.CallBackListener() {

				@Override
				public void failBgOnClick() {
					reLoadDate();
				}
			});
		}
		// A view that still has a parent cannot be added again, so the cached wrapper is removed
		// from its old parent first.
		ViewGroup parent = (ViewGroup) mParentView.getParent();
		if (parent != null) {
			parent.removeView(mParentView);
		}
		isCreate = true;
		return mParentView;

	}

 

	/**
	 * 子类通过实现该方法来实现自己的数据初始化
	 */
	protected abstract void startGetData();

	@Override
	public void onResume() {
		super.onResume();
		// setUserVisibleHint can fire before the view exists, when isCreate is false and blocks
		// loading; this check catches that case on resume.
		if (getUserVisibleHint()) {
			InitData();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			InitData();
		}
	}

	private void InitData() {
		if (isInit && isCreate) {
			// Cleared before loading so that visibility and resume events after this do not load
			// again.
			isInit = false;
			startGetData();
		}
	}

	public void reLoadDate() {
		startGetData();
	}

	/**
	 * 显示加载失败
	 */
	public void showLoadFail() {
		if (mParentView != null)
			mParentView.showLoadFail();
	}
	protected void showProgressDialog() {
		// The dialog is built once and reused; it can be dismissed with back or by touching
		// outside.
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("正在加载...");
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
	}

	protected void hideProgressDialog() {
		if (mProgressDialog != null)
 			mProgressDialog.cancel();
 	}
	@Override
	public void onDetach() {
		super.onDetach();
		// clear the support library's child fragment manager via reflection
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// If the field is missing or cannot be written, the failure is rethrown unchecked and
			// detach crashes.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}

}

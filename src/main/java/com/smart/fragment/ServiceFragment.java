/*
 * Shows the service grid; HomePageGridViewAdapter supplies the cells and handles the taps, so this
 * fragment loads nothing.
 */
package com.smart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.smart.adapter.HomePageGridViewAdapter;
import com.smart.jiuzhaigou.R;
import com.telrofen.fragment.SmartFragment;

/**
 * 服务：水费、电费、票务、投诉、美景、攻略、美食、特产（点击由适配器处理）
 */
public class ServiceFragment extends SmartFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated and the adapter attached only the first time; later calls keep
		// the existing root view and grid.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_service, null);
			GridView gridView = (GridView) mRootView.findViewById(R.id.service_gridview);
			gridView.setAdapter(new HomePageGridViewAdapter(getActivity()));
		}
		// The view is returned through the base class, which works from the stored mRootView.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startGetData() {
		// 宫格内容来自本地资源，无需加载
	}

}

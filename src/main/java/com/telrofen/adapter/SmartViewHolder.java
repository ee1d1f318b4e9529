/*
 * Holder for adapter rows: get either inflates a row layout and tags the new view with its holder,
 * or takes the holder back from a recycled view's tag. getView looks up each child view by id once
 * and caches it in a SparseArray, and the setters return the holder so calls can be chained.
 */
package com.telrofen.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用的ViewHolder：一个item布局，缓存其中找过的控件
 */
public class SmartViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private SmartViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflated with the parent for layout params but not attached, as an adapter row must be
		// returned unattached.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** 拿到一个ViewHolder对象，convertView为空时新建 */
	public static SmartViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new SmartViewHolder(context, parent, layoutId);
		}
		// Assumes every recycled convertView was made by this class; a view tagged with anything
		// else fails the cast.
		return (SmartViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/** 通过控件的Id获取控件，没有则加入缓存 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id that is not found caches null, and the setters then fail on it.
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong view type throws ClassCastException at
		// the caller.
		return (T) view;
	}

	public SmartViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public SmartViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public SmartViewHolder setBackGroundRes(int viewId, int resId) {
		getView(viewId).setBackgroundResource(resId);
		return this;
	}

	public SmartViewHolder setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}
}

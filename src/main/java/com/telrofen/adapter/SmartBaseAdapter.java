/*
 * Generic list adapter that keeps the caller's list by reference along with an item layout id, and
 * leaves row binding to subclasses. For each row, getView records the position and gets a
 * SmartViewHolder from SmartViewHolder.get using the context, the recycled view, the parent, the
 * layout id and the position. It then passes that holder and the row's item to convert and returns
 * the holder's view.
 */
package com.telrofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SmartBaseAdapter<T> extends BaseAdapter {
	/**
	 * Holds the position of the most recent getView call, not a selection, so getPosition read
	 * inside convert matches the row being bound.
	 */
	private int curPosition = 0;
	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;

	/**
	 *
	 * @param context
	 *            上下文
	 * @param mDatas
	 *            数据
	 * @param itemLayoutId
	 *            item布局文件
	 */
	public SmartBaseAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}
	public int getPosition() {
		return curPosition ;
	}
	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Set before convert runs so that getPosition reports this row during binding.
		curPosition = position;
		final SmartViewHolder viewHolder = getViewHolder(position, convertView, parent);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();

	}

	private SmartViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return SmartViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
	}

	public abstract void convert(SmartViewHolder holder, T item);

}

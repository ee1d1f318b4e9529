/*
 * Shows a grid of news items and a scrolling strip of emergency notice titles, both filled from
 * two asynchronous requests started in getData each time onCreateView runs. The news list is
 * shared by reference with the grid adapter, so the response callback refills it in place and then
 * notifies the adapter. The emergency titles are built from the same list kept in emergencyList,
 * so an index reported by the emergency view maps straight back to its item. Tapping a grid cell
 * opens ShowWapActivity with that item's jump URL and title.
 */
package com.smart.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.activity.ShowWapActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.EmergencyFirst;
import com.smart.model.News;
import com.smart.model.Result;
import com.smart.utils.ImageUtil;
import com.smart.utils.NewsUtil;
import com.smart.widget.EmergencyView_new;
import com.smart.widget.SmartGridView;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class BianMingFragment extends SmartFragment
{

	private SmartGridView	mySmartGridView;
	/**
	 * Same list object the adapter holds; it must only be changed in place (clear/addAll), never
	 * reassigned, or the grid would stop seeing updates.
	 */
	private List<News>		mListData	= new ArrayList<News>();
	private BinMingGridViewAdapter	mGVAdapter;
	private EmergencyView_new emergencyView;
	/**
	 * Stays null until the emergency request succeeds; the order matches the titles given to
	 * emergencyView.
	 */
	private List<EmergencyFirst> emergencyList;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The root view and its listeners are built only once and reused when the fragment's view
		// is recreated, but getData below still runs on every call.
		if (mRootView == null)
		{
			mRootView = inflater.inflate(R.layout.fragment_bianming, null);
			emergencyView = (EmergencyView_new) mRootView.findViewById(R.id.bianming_emergency);
			emergencyView.setEmergencyOnClickListener(new EmergencyView_new.EmergencyOnClickListener() {

				@Override
				public void onclick(int currentCount) {
					// currentCount is used as an index into emergencyList, which lines up with the
					// title list because getEmergencyStringList keeps the input order.
					NewsUtil.showEmergencyContent(getActivity(), emergencyList.get(currentCount));
				}

			});
			mySmartGridView = (SmartGridView) mRootView.findViewById(R.id.bianming_gridview);
			mGVAdapter = new BinMingGridViewAdapter(getActivity(), mListData);
			mySmartGridView.setAdapter(mGVAdapter);
			mySmartGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Intent intent = new Intent();
					intent.setClass(getContext(), ShowWapActivity.class);
					// position indexes mListData directly, the same list the adapter draws from,
					// so cell and item always match.
					intent.putExtra("send_string", mListData.get(position).getJumpurl());
					intent.putExtra("send_title", mListData.get(position).getTitle());
					getContext().startActivity(intent);

				}
			});
		}
		// Data is loaded here rather than in startGetData, which is left empty for this fragment.
		getData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startGetData()
	{
	}
	
	private void getData()
	{
		// A single dialog covers both requests; each of the four callbacks hides it, so it closes
		// when the first request finishes.
		showProgressDialog();
		OkHttpClientManager.getAsyn("http://www.newsportal.example/do/myapi/xwlist_bm.php?lmid=146", new OkHttpClientManager.ResultCallback<Result<News>>()
		{

			@Override
			public void onError(Request request, Exception e)
			{
				ToastHelper.showToastShort(R.string.netword_error);
				hideProgressDialog();
			}

			@Override
			public void onResponse(Result<News> response)
			{
				if (response != null)
				{
					if (response.getStatus() == 1)
					{
						// Clearing and refilling keeps the adapter's list reference valid before
						// notifyDataSetChanged redraws the grid.
						mListData.clear();
						mListData.addAll(response.getList());
						mGVAdapter.notifyDataSetChanged();
					} else
					{
						ToastHelper.showToastShort(R.string.data_error);
					}
				} else
				{
					ToastHelper.showToastShort(R.string.data_error);
				}
				hideProgressDialog();
			}
		});
		OkHttpClientManager.getAsyn("http://www.newsportal.example/do/myapi/index_contingency.php?lmid=147", new OkHttpClientManager.ResultCallback<Result<EmergencyFirst>>(){

			@Override
			public void onError(Request request, Exception e) {
				hideProgressDialog();
			}

			@Override
			public void onResponse(Result<EmergencyFirst> response) {
				// A null response or a status other than 1 is ignored without a message, leaving
				// the emergency view with whatever text it had.
				if (response != null && response.getStatus() == 1) {
					emergencyList = response.getList();
					List<String> strings = getEmergencyStringList(response.getList());
					// A null result means the response held no items, so the view's current text
					// is left as it is.
					if (strings != null) {
						emergencyView.setTextList(strings);
					}
				}
				hideProgressDialog();
			}
			
		},this);
	}
	
	/**
	 * Maps each notice to its title in the same order; null or empty input gives null rather than
	 * an empty list, e.g. two notices give a two-element list and zero give null.
	 */
	public List<String> getEmergencyStringList(List<EmergencyFirst> emergencys){
		List<String> strings = new ArrayList<String>();
		if (emergencys != null && emergencys.size() >= 1) {
			for(EmergencyFirst e : emergencys) {
				strings.add(e.getTitle());
			}
		} else {
			strings = null;
		}
		return strings;
	}

	public class BinMingGridViewAdapter extends BaseAdapter
	{

		private Context			mContext;
		private List<News>		mList;
		/**
		 * Images are cached on disk only, not in memory.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();

		public BinMingGridViewAdapter(Context context, List<News> list)
		{
			mContext = context;
			mList = list;
		}
		
		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		class ViewHolder
		{
			ImageView	mImageView;
			TextView	mTextView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder mHolder = null;
			// Recycled cells reuse the holder stored in their tag, so findViewById runs only when
			// a new cell is inflated.
			if (convertView == null)
			{
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.bianming_gv_item, null);
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.bianming_gv_img);
				mHolder.mTextView = (TextView) convertView.findViewById(R.id.bianming_gv_textview);
				convertView.setTag(mHolder);
			} else
			{
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mTextView.setText(mList.get(position).getTitle());

			// Items without a picture URL still go through displayImage with an empty string and
			// the same fail drawable.
			if (mList.get(position).getPicurl() != null)
			{
				ImageUtil.displayImage(mList.get(position).getPicurl(), mHolder.mImageView, R.drawable.default_load_image_fail_normal, options);
			} else
			{
				ImageUtil.displayImage("", mHolder.mImageView, R.drawable.default_load_image_fail_normal, options);
			}
			return convertView;
		}

	}

}

/*
 * Shows a grid of complaint options built from string and image array resources: position 0 opens
 * a message-complaint list, position 1 offers to call a hotline, and position 2 opens a news-tip
 * list. startGetData fetches the hotline number asynchronously. On success that callback stores
 * the number in phone and rewrites the subtitle at position 1. Calling goes through onCall, which
 * on API 23 and above first asks for the CALL_PHONE permission and completes the call in
 * onRequestPermissionsResult once it is granted.
 */
package com.smart.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.activity.CommonActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.PhoneResult;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TouSuFragment extends SmartFragment
{
	private GridView listview_life1;// 主要Layout
	private List<String> mListStr;// 文字内容
	/**
	 * Subtitles handed to the adapter; GetPhone replaces entry 1 in this same list, so
	 * notifyDataSetChanged shows the number.
	 */
	private List<String> mListStrtitle = new ArrayList<String>();// 文字内容
	private TouSuGridViewAdapter mGVAdapter;// 适配器

	/**
	 * Hotline number; it stays empty until GetPhone succeeds, and while it is empty position 1
	 * shows a "no phone" toast instead of the dialog.
	 */
	private String phone = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Views and listeners are built only on the first call; later calls reuse mRootView.
		if(mRootView == null)
		{
			mRootView = inflater.inflate(R.layout.tousu_layout, null);
			listview_life1 = (GridView) mRootView.findViewById(R.id.listview_my);
			mListStr = Arrays.asList(getActivity().getResources().getStringArray(R.array.complain_strs2));
			for(int i = 0; i < mListStr.size(); i++)
			{
				mListStrtitle.add(mListStr.get(i));
			}
			// Titles come from complain_strs1, subtitles from mListStrtitle and icons from
			// complain_imgs1, all read by position. The count follows complain_strs1, so the other
			// two arrays need at least as many entries.
			mGVAdapter = new TouSuGridViewAdapter(getActivity(),
					Arrays.asList(getActivity().getResources().getStringArray(R.array.complain_strs1)), mListStrtitle,
					getActivity().getResources().obtainTypedArray(R.array.complain_imgs1), 0);
			listview_life1.setAdapter(mGVAdapter);
			listview_life1.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Intent intent;
					// Positions 0 and 2 open the same host screen and fragment, differing only in
					// title and send_int (3 for message complaints, 1 for news tips).
					switch(position)
					{
					case 2:
						intent = new Intent(getContext(), CommonActivity.class);
						intent.putExtra("send_title", "新闻爆料");// 标题
						intent.putExtra("send_string", "ListTalkaboutFragment");
						intent.putExtra("send_int", 1);
						startActivity(intent);
						break;
					case 1:
						// Confirms before dialing; the positive button goes through onCall so the
						// permission check runs first.
						if(phone != null && !phone.equals(""))
						{
							new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确认拨打" + phone + "吗？")
									.setPositiveButton("拨打", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											onCall();
										}
									}).setNegativeButton("取消", null).show();

						}
						else
						{
							ToastHelper.showToastLong("暂无电话");
						}
						break;
					case 0:
						intent = new Intent(getContext(), CommonActivity.class);
						intent.putExtra("send_title", "留言投诉");// 标题
						intent.putExtra("send_string", "ListTalkaboutFragment");
						intent.putExtra("send_int", 3);
						startActivity(intent);
						break;
					}

				}
			});
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Request code matched in onRequestPermissionsResult to resume the pending call.
	 */
	public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

	/**
	 * 调用直接拨打电话
	 */
	private void callDirectly(String mobile)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + mobile));
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
		case REQUEST_CODE_ASK_CALL_PHONE:

			// An empty grantResults array means the request was interrupted, which is treated the
			// same as a denial.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				callDirectly(phone);
			}
			else
			{
				ToastHelper.showToastShort("请允许拨号权限后再试");
			}

			break;
		default:
			// Other request codes are passed to the parent fragment.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 拨打电话
	 */
	public void onCall()
	{
		// Before API 23 the permission is granted at install time, so the call is placed directly.
		// On API 23 and later, a missing permission triggers the runtime request, and the call is
		// placed later from onRequestPermissionsResult.
		int permissionCheck;
		if(Build.VERSION.SDK_INT >= 23)
		{
			permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
			if(permissionCheck != PackageManager.PERMISSION_GRANTED) requestPermissions(new String[] { Manifest.permission.CALL_PHONE },
					REQUEST_CODE_ASK_CALL_PHONE);
			else
				callDirectly(phone);
		}
		else
		{
			callDirectly(phone);
		}
	}

	/**
	 * The count is the size of the title list, and each position reads its title, subtitle and
	 * icon at the same index.
	 */
	public class TouSuGridViewAdapter extends BaseAdapter
	{
		private Context mContext;
		private List<String> mListStr;
		private List<String> mListStr1;
		private TypedArray imgs;

		public TouSuGridViewAdapter(Context context, List<String> mListStr, List<String> mListStr1, TypedArray imgs, int type)
		{
			mContext = context;
			this.mListStr = mListStr;
			this.mListStr1 = mListStr1;
			this.imgs = imgs;
		}

		@Override
		public int getCount()
		{
			return mListStr.size();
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder mHolder;
			// Recycled cells keep their child views in a ViewHolder tag, so findViewById runs once
			// per inflated cell.
			if(convertView == null)
			{
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.my_gv_item, null);
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.my_gv_img);
				mHolder.mTextView = (TextView) convertView.findViewById(R.id.my_title);
				mHolder.mTextView1 = (TextView) convertView.findViewById(R.id.my_midtitle);
				convertView.setTag(mHolder);
			}
			else
			{
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mImageView.setImageDrawable(imgs.getDrawable(position));
			mHolder.mTextView.setText(mListStr.get(position));
			mHolder.mTextView1.setText(mListStr1.get(position));

			return convertView;
		}

		class ViewHolder
		{
			ImageView mImageView;
			TextView mTextView;
			TextView mTextView1;
		}
	}

	private void GetPhone()
	{
		// Errors are ignored, leaving phone empty.
		OkHttpClientManager.getAsyn("http://www.tvstation.example/do/myapi/Complaints_Hotline.php", new OkHttpClientManager.ResultCallback<PhoneResult>()
		{

			@Override
			public void onError(Request request, Exception e)
			{

			}

			@Override
			public void onResponse(PhoneResult response)
			{
				if(response == null) return;
				if(response.getStatus() == 1)
				{
					// The subtitle and phone are updated only when the list has exactly three
					// entries, so index 1 is known to exist; otherwise both stay unchanged.
					if(mListStrtitle != null && mListStrtitle.size() == 3)
					{
						phone = response.getPhone();
						mListStrtitle.set(1, "电话:" + response.getPhone());
						mGVAdapter.notifyDataSetChanged();
					}
				}
			}

		}, this);
	}

	@Override
	protected void startGetData()
	{
		// The only data this screen loads is the hotline number.
		GetPhone();
	}

}

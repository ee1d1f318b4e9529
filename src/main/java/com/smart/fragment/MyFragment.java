/*
 * Builds the personal tab of the app: a user header, a grid of eight feature entries, two playback
 * switches saved to preferences, and labels for cache size and app version. onCreateView inflates
 * and wires the views once, and startGetData fills them from preferences, the current user and a
 * network lookup of the complaint hotline. That lookup stores the number in the phone field and in
 * grid subtitle 7; the grid's call entry later reads it through the dialog, onCall and the
 * permission callback. A receiver registered in onActivityCreated and unregistered in onDestroy
 * refreshes the header and cache label when other screens broadcast login, logout, avatar,
 * nickname or tab changes.
 */
package com.smart.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.activity.AboutActivity;
import com.smart.activity.CollectionActivity;
import com.smart.activity.CommonActivity;
import com.smart.activity.PersionalActivity;
import com.smart.activity.ShowWapActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.common.SmartContent;
import com.smart.helpers.PreferencesHelper;
import com.smart.helpers.ToastHelper;
import com.smart.helpers.UpdateHelper;
import com.smart.jiuzhaigou.InteractionActivity;
import com.smart.jiuzhaigou.R;
import com.smart.material.widget.Switch;
import com.smart.model.PhoneResult;
import com.smart.model.UserResult;
import com.smart.user.UserLoginActivity;
import com.smart.utils.FileUtil;
import com.smart.utils.ImageUtil;
import com.smart.utils.StringUtil;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyFragment extends SmartFragment implements View.OnClickListener {

	private ImageView headImage;
	private GridView listview_life1;
	/**
	 * Raw subtitle strings read from the my_strs2 resource array; they are copied into
	 * mListStrtitle, which the adapter actually displays.
	 */
	private  List<String> mListStr;
	private TextView nickName;
	private TextView versionName;
	private TextView cacheSize;
	/**
	 * Mutable subtitle list shared with the adapter by reference, so edits here followed by
	 * notifyDataSetChanged show up in the grid without a new adapter.
	 */
	private List<String> mListStrtitle = new ArrayList<String>();
	private myGridViewAdapter mGVAdapter;
	public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
	/**
	 * Hotline number filled by GetPhone; it stays empty until that request succeeds, and the call
	 * entry refuses to dial while it is empty.
	 */
	private String phone="";

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listens for the app's user and tab broadcasts; the matching unregister happens in
		// onDestroy, so each created fragment registers exactly once.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.smatrt.jiuzhaigou.bc.user_login");
		mFilter.addAction("com.smatrt.jiuzhaigou.bc.user_cancel");
		mFilter.addAction("com.smatrt.jiuzhaigou.bc.user_headimg_change");
		mFilter.addAction("com.smatrt.jiuzhaigou.bc.user_nickname_change");
		mFilter.addAction("com.smatrt.jiuzhaigou.bc.fragment_change");
		getActivity().registerReceiver(mReceiver, mFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and listeners are set up only on the first call; when mRootView already exists the
		// earlier tree and its listeners are reused as they are.
		if (mRootView == null) {
			mRootView = inflater
					.inflate(R.layout.fragment_my_layout, null);
			headImage = (ImageView) mRootView
					.findViewById(R.id.my_user_head_image);
			headImage.setOnClickListener(this);

			listview_life1 = (GridView) mRootView
					.findViewById(R.id.listview_my);

			mListStr = Arrays.asList(getActivity().getResources().getStringArray(R.array.my_strs2));
			// The copy is needed because Arrays.asList returns a fixed-size list, and the sign-in
			// and points callbacks call remove(6) and add(6, ...) on this list, which only a
			// resizable list allows.
			for(int i=0;i<mListStr.size();i++){
				mListStrtitle.add(mListStr.get(i));
			}

			// Titles come from my_strs1 and decide the item count, subtitles come from the shared
			// mutable list, and icons come from my_imgs1, all matched by position.
			mGVAdapter = new myGridViewAdapter(getActivity(),Arrays.asList(getActivity().getResources().getStringArray(R.array.my_strs1)),mListStrtitle,
					getActivity().getResources().obtainTypedArray(R.array.my_imgs1),0);
			listview_life1.setAdapter(mGVAdapter);


			nickName = (TextView) mRootView.findViewById(R.id.my_user_name);
			((Switch) mRootView.findViewById(R.id.my_auto_play))
					.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(Switch view,
								boolean checked) {
							// Each toggle is saved at once; startGetData later sets the switch
							// back to the saved value.
							PreferencesHelper.getInstance().saveAutoPlay(checked);
						}
					});
			((Switch) mRootView.findViewById(R.id.my_hard_decoding))
					.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(Switch view,
								boolean checked) {
							PreferencesHelper.getInstance().saveHardDecoding(checked);
						}
					});
			cacheSize = (TextView) mRootView.findViewById(R.id.my_cache_size);
			versionName = (TextView) mRootView
					.findViewById(R.id.my_version_name);

			mRootView.findViewById(R.id.my_collection).setOnClickListener(this);
			mRootView.findViewById(R.id.my_about).setOnClickListener(this);
			mRootView.findViewById(R.id.my_version_update).setOnClickListener(this);
			mRootView.findViewById(R.id.my_erweima).setOnClickListener(this);
			mRootView.findViewById(R.id.my_clean_cache).setOnClickListener(this);

			listview_life1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Grid positions follow the order of the resource arrays: 0 favorites, 1
					// scanner, 2 shake page (login needed), 3 about, 4 clean cache, 5 update
					// check, 6 message board, 7 hotline call.
					switch (position) {
						case 0:
							startToCollect();
							return;
						case 1:
							startToSaomiao();
							return;
						case 2:
							startToShake();
							return;
						case 3:
							startToAbout();
							return;
						case 4:
							startToCleanCache();
							return;
						case 5:
							startToUpdate();
							return;
						case 6:
							// The three extras tell CommonActivity its title, which fragment to
							// host and an int selector value of 3.
							Intent intent = new Intent(getContext(), CommonActivity.class);
							intent.putExtra("send_title", "留言投诉");
							intent.putExtra("send_string", "ListTalkaboutFragment");
							intent.putExtra("send_int", 3);
							startActivity(intent);
							break;
						case 7:
							// Phone is only set by GetPhone, so until the hotline request succeeds
							// this branch just shows a toast.
							if(phone==null||phone.equals("")){
								ToastHelper.showToastLong("暂无电话");
								return;
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setTitle("提示");
							builder.setMessage("确认拨打" + phone + "吗？");
							builder.setPositiveButton(
									"拨打", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Dialing goes through onCall so the runtime
											// permission check runs before any call intent is
											// sent.
											onCall();
										}
									});
							builder.setNegativeButton("取消", null);
							builder.show();
							break;
						default:
							return;
					}
				}
			});
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}



	/**
	 * ACTION_CALL places the call directly without opening the dialer, which is why onCall checks
	 * CALL_PHONE permission first on API 23 and later.
	 */
	private void callDirectly(String mobile) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + mobile));
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_ASK_CALL_PHONE:
			// Reached after the request made in onCall; on a grant it dials the number held in the
			// phone field, so that field must not change between the request and this callback.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callDirectly(phone);
			}else {
				ToastHelper.showToastShort("请允许拨号权限后再试");
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}


	public void onCall() {

		// On API 23 and later a missing grant leads to requestPermissions and an early return, and
		// the call is placed later from onRequestPermissionsResult; on older versions the
		// install-time permission is relied on and the call is placed at once.
		if (Build.VERSION.SDK_INT >= 23) {

			int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(),
					Manifest.permission.CALL_PHONE);
			if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
				requestPermissions(new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE_ASK_CALL_PHONE);
				return;
			}else{
				callDirectly(phone);
			}
		} else {
			//直接拨打电话
			callDirectly(phone);
		}


	}

	/**
	 * Signed-out users are sent to the login screen; signed-in users trigger the sign-in request.
	 */
	private void startSigne() {
		if (SmartApplication.getInstance().getCurrentUser() == null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), UserLoginActivity.class);
			startActivity(intent);
		} else {
			GoToSigned();
		}
	}

	private void startToShake() {
		if (SmartApplication.getInstance().getCurrentUser() == null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), UserLoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),ShowWapActivity.class);
			// Uri.encode escapes the username so spaces or symbols in it do not break the query
			// string; the uid is appended as it is.
			String url = "http://www.tvportal.example/wap/shake.php?username="+Uri.encode(SmartApplication.getInstance().getCurrentUser().getUsername())+"&uid="+SmartApplication.getInstance().getCurrentUser().getUid();
			intent.putExtra("send_string",url);
			intent.putExtra("send_title","摇摇乐");
			intent.putExtra("send_share",false);
			startActivity(intent);
		}
	}


	private void GoToSigned() {
		// Requires a current user, since the uid is read without a null check; startSigne only
		// calls it after checking for one.
		OkHttpClientManager.getAsyn("http://www.tvportal.example/do/myapi/sign_money.php?uid="+SmartApplication.getInstance().getCurrentUser().getUid(), new OkHttpClientManager.ResultCallback<UserResult>(){
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(UserResult response) {
				if(response!=null){
					if(response.getStatus()==1){
						// Removing and then inserting at 6 replaces subtitle 6 in place, for
						// example a points value of 120 becomes "120积分", and the grid redraws on
						// notifyDataSetChanged.
						mListStrtitle.remove(6);
						mListStrtitle.add(6,response.getUser().getMoney()+"积分");
						mGVAdapter.notifyDataSetChanged();
						ToastHelper.showToastShort("签到成功");
					}else {
						ToastHelper.showToastShort(response.getMsg());	
					}
				}else {
					ToastHelper.showToastShort(R.string.data_error);	
				}
			}
		},this);		
	}

	private void GoToMoney() {
		// Same request and update of subtitle 6 as GoToSigned, but without the success toast, and
		// any non-success status shows the generic data error.
		OkHttpClientManager.getAsyn("http://www.tvportal.example/do/myapi/my_money.php?uid="+SmartApplication.getInstance().getCurrentUser().getUid(), new OkHttpClientManager.ResultCallback<UserResult>(){
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(UserResult response) {
				if(response!=null){
					if(response.getStatus()==1){
						mListStrtitle.remove(6);
						mListStrtitle.add(6, response.getUser().getMoney()+"积分");
						mGVAdapter.notifyDataSetChanged();
					}else {
						ToastHelper.showToastShort(R.string.data_error);	
					}
				}else {
					ToastHelper.showToastShort(R.string.data_error);	
				}
			}
		},this);		
	}
	
	@Override
	protected void startGetData() {
		((Switch) mRootView.findViewById(R.id.my_auto_play)).setChecked(PreferencesHelper.getInstance().getAutoPlay());
		((Switch) mRootView.findViewById(R.id.my_hard_decoding)).setChecked(PreferencesHelper.getInstance().getHardDecoding());
		// The label embeds FileUtil.getCacheSize() verbatim, and startToCleanCache compares
		// against this exact text to detect an empty cache.
		cacheSize.setText("清理缓存 (" + FileUtil.getCacheSize() + ")");
		versionName.setText("版本信息 ("
				+ SmartApplication.getInstance().getVersionName() + ")");
		// loginOk reads the user's icon and name without null checks, so it is only called once a
		// user is present.
		if (SmartApplication.getInstance().getCurrentUser() != null) {
			loginOk();
		}
		GetPhone();
	}


	private void GetPhone() {
		OkHttpClientManager.getAsyn("http://www.tvportal.example/do/myapi/Complaints_Hotline.php", new OkHttpClientManager.ResultCallback<PhoneResult>(){
			@Override
			public void onError(Request request, Exception e) {
			}
			@Override
			public void onResponse(PhoneResult response) {	
				if(response!=null){
					if(response.getStatus()==1){
						// The hotline goes into slot 7 only when the list holds exactly eight
						// subtitles, for example after onCreateView has copied an eight-entry
						// my_strs2; otherwise neither phone nor the grid changes.
						if(mListStrtitle!=null&&mListStrtitle.size()==8){
							phone=response.getPhone();
							mListStrtitle.set(7, "电话:" + response.getPhone());
							mGVAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		},this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_user_head_image:// 点击头像
			startToLogin();
			break;
		case R.id.my_collection:// 点击收藏
			startToCollect();
			break;
		case R.id.my_erweima:// 二维码
			startToErweima();
			break;
		case R.id.my_clean_cache:// 清理缓存
			startToCleanCache();
			break;
		case R.id.my_version_update:// 版本更新
			startToUpdate();
			break;
		case R.id.my_about:// 关于我们
			startToAbout();
			break;
		}
	}

	private void startToSaomiao() {
		Intent intent=new Intent(getActivity(), MipcaActivityCapture.class);
		startActivity(intent);
	}

	private void startToBaoliao() {
		Intent intent = new Intent(getActivity(), InteractionActivity.class);
		startActivity(intent);
	}

	private void loginOk() {
		// With an icon URL the image is loaded asynchronously and replaced by a rounded copy when
		// it arrives; without one the default avatar is shown.
		if (!StringUtil.isEmpty(SmartApplication.getInstance().getCurrentUser()
				.getIcon())) {
			ImageLoader
					.getInstance()
					.displayImage(
							SmartApplication.getInstance().getCurrentUser()
									.getIcon(), headImage, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// ImageLoader has already set the square bitmap by this point,
									// so this overwrites it with the rounded version.
									if (loadedImage != null) {
										headImage.setImageBitmap(ImageUtil
												.getRoundImage(loadedImage));
									}

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
		} else {
			headImage.setImageResource(R.drawable.user_gender_boy);
		}
		// An empty true name shows a placeholder prompt rather than a blank label.
		if (TextUtils.isEmpty(SmartApplication.getInstance().getCurrentUser()
				.getTruename())) {
			nickName.setText("您还没有昵称");
		} else {
			nickName.setText(SmartApplication.getInstance().getCurrentUser()
					.getTruename());
		}
		
	}

	/**
	 * Resets the header to the not-logged-in text and the default avatar; the grid subtitles are
	 * left as they are.
	 */
	private void loginCancel() {
		nickName.setText(R.string.no_login);
		headImage.setImageResource(R.drawable.user_gender_boy);

	}

	private void startToAbout() {
		Intent intent = new Intent(getActivity(), AboutActivity.class);
		startActivity(intent);
	}



	/**
	 * 启动清理缓存任务
	 */
	private class CleanAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread because deleting the cache directory is file I/O; the
			// returned string is not used.
			FileUtil.deleteFile(SmartContent.APP_CACHE_PATH);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			ToastHelper.showToastShort("清理完成");
			// Measures the cache again after deletion, so the label shows what is left rather than
			// assuming zero.
			cacheSize.setText("清理缓存 (" + FileUtil.getCacheSize() + ")");
			super.onPostExecute(result);
		}

	}

	/**
	 * 清理缓存
	 */
	private void startToCleanCache() {
		// Only a label that reads exactly "清理缓存 (0M)" counts as empty, for example after a
		// previous clean; any other size text, such as "(3.2M)", starts a new CleanAsyncTask.
		if ("清理缓存 (0M)".equals(cacheSize.getText())) {
			ToastHelper.showToastShort("没有缓存可以清理");
		} else {
			new CleanAsyncTask().execute();
		}
	}

	private void startToCollect() {
		Intent intent = new Intent(getActivity(), CollectionActivity.class);
		startActivity(intent);
	}

	private void startToLogin() {
		Intent intent = new Intent();
		if (SmartApplication.getInstance().getCurrentUser() == null) {
			intent.setClass(getActivity(), UserLoginActivity.class);
		} else {
			intent.setClass(getActivity(), PersionalActivity.class);
		}
		startActivity(intent);
	}

	private void startToErweima() {
		
	}

	/**
	 * 检查更新
	 */
	private void startToUpdate() {
		// UpdateHelper reports back through ChooseCallBack; only a choice of 0 produces the
		// "latest version" toast here.
		UpdateHelper mHelper = new UpdateHelper(getContext(),
				new UpdateHelper.ChooseListener() {

					@Override
					public void ChooseCallBack(int iChoose) {
						if (iChoose == 0) {
							ToastHelper.showToastShort("当前是最新版本");
						}
					}

					@Override
					public void CherckUpdataOk() {

					}
				});
		mHelper.checkUpdateInfo();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshes the cache label each time the tab becomes visible, since other screens may
		// have added cached files while it was hidden.
		if (getUserVisibleHint()) {
			changeCacheSize();
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        changeCacheSize();
    }

	private void changeCacheSize() {
		// isCreate guards against touching cacheSize before onCreateView has assigned it.
		if (isCreate) {
			cacheSize.setText("清理缓存 (" + FileUtil.getCacheSize() + ")");
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.smatrt.jiuzhaigou.bc.user_login")) {
				loginOk();
			} else if (intent.getAction().equals("com.smatrt.jiuzhaigou.bc.user_cancel")) {
				loginCancel();
			} else if (intent.getAction().equals(
					"com.smatrt.jiuzhaigou.bc.user_headimg_change")) {
				loginOk();
			} else if (intent.getAction().equals(
					"com.smatrt.jiuzhaigou.bc.user_nickname_change")) {
				// Updates only the nickname, and unlike loginOk it shows no placeholder when the
				// name is empty.
				nickName.setText(SmartApplication.getInstance()
						.getCurrentUser().getTruename());
			} else if (intent.getAction().equals(
					"com.smatrt.jiuzhaigou.bc.fragment_change")) {
				 // A tab change carrying send_int 4 refreshes the cache label; other values are
				 // ignored.
				 if(intent.getExtras().getInt("send_int")==4){
					 changeCacheSize();
				 }
			}
		}
	};

	/**
	 * Draws each grid cell as an icon with a title and a subtitle; the subtitle list is the
	 * fragment's mutable mListStrtitle, so the fragment's edits appear after notifyDataSetChanged.
	 */
	public class myGridViewAdapter extends BaseAdapter {
		private Context mContext;
		private TypedArray imgs;
		private List<String> mListStr;
		private List<String> mListStr1;


		public myGridViewAdapter(Context context, List<String> mListStr, List<String> mListStr1, TypedArray imgs, int type){
			this.mContext = context;
			this.mListStr = mListStr;
			this.mListStr1= mListStr1;
			this.imgs = imgs;
		}
		@Override
		public int getCount() {
			// The item count comes from the title list, so the subtitle list and icon array must
			// hold at least as many entries.
			return mListStr.size();
		}

		@Override
		public Object getItem(int position) {
			// Click handling uses the position alone, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Reuses recycled cells and their tagged ViewHolder so findViewById runs once per
			// inflated cell rather than on every bind.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.my_gv_item, null);
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.my_gv_img);
				mHolder.mTextView = (TextView) convertView.findViewById(R.id.my_title);
				mHolder.mTextView1= (TextView) convertView.findViewById(R.id.my_midtitle);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mImageView.setImageDrawable(imgs.getDrawable(position));
			mHolder.mTextView.setText(mListStr.get(position));
			// Cell 5 always shows the current version name instead of its subtitle, so changes to
			// subtitle 5 never appear.
			if(position==5){
				mHolder.mTextView1.setText("当前版本"+ SmartApplication.getInstance().getVersionName());
			}else{
				mHolder.mTextView1.setText(mListStr1.get(position));
			}
			

			return convertView;
		}

		class ViewHolder {
			ImageView mImageView;
			TextView mTextView;
			TextView mTextView1;
		}
	}

}

/*
 * Shows and edits the signed-in user's profile. On creation it fetches the user from the server,
 * and list taps and head image taps only open edit dialogs after that fetch succeeds. Each text or
 * choice edit keeps the pending value in mUserTemp and posts it with the user id through
 * executeUpdate. When the server answers with status 1, updateOk copies the value into the
 * application's current user and refreshes the matching row. A new head image comes from the
 * gallery or the camera into one temporary file, goes through the crop screen, is uploaded and is
 * then reloaded. Changing the password or logging out clears the current user and closes the
 * screen.
 */
package com.smart.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.adapter.PersionalListAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.dialog.ChooseDialog;
import com.smart.dialog.InputDialog;
import com.smart.dialog.UpdatePassword_dialog;
import com.smart.helpers.PreferencesHelper;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.BaseResult;
import com.smart.model.UploadResult;
import com.smart.model.User;
import com.smart.model.UserResult;
import com.smart.user.UserLoginActivity;
import com.smart.utils.ImageUtil;
import com.smart.utils.StringUtil;
import com.squareup.okhttp.Request;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersionalActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBack;
	private ImageView mHeadImageView;
	private ListView mListView;
	private PersionalListAdapter mAdapter;
	/**
	 * Row labels for the adapter, copied from mListStr in initView; a row's position here is the
	 * position the click handler switches on and the N in the valueN tags used by updateOk.
	 */
	private List<String> mListData = new ArrayList<String>();
	/**
	 * Row titles in order: user name, nickname, sex, password, email; the click handler's case
	 * numbers depend on this order.
	 */
	private static final List<String> mListStr = Arrays.asList(new String[] {
			"用户名", "昵称", "性别", "密码", "邮箱" });
	/**
	 * Codes passed through executeUpdate and startToUpload to updateOk so it knows which field the
	 * server confirmed.
	 */
	private static final int MSG_WHAT_USERNAME = 1;
	private static final int MSG_WHAT_SEX = 2;
	private static final int MSG_WHAT_PASSWORD = 3;
	private static final int MSG_WHAT_EMAIL = 4;
	private static final int MSG_WHAT_REFERCE = 5;
	private static final int MSG_WAHT_HEADIAMGE = 6;
	/**
	 * Holds the value being submitted until the server confirms it; updateOk then copies it into
	 * the current user, so a failed request leaves the current user unchanged.
	 */
	private User mUserTemp = new User();
	/**
	 * False until the first profile fetch succeeds; while false, list taps and head image taps do
	 * nothing, so no edit dialog opens before server data arrives.
	 */
	private boolean isOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persional);
		// initView must run before getData, because the fetch callback calls notifyDataSetChanged
		// on the adapter created there; both read the current user, so this screen requires a
		// logged-in user.
		initView();
		getData();
	}

	private void initView() {
		mBack = (ImageView) this.findViewById(R.id.persional_back);
		mBack.setOnClickListener(this);
		mHeadImageView = (ImageView) this
				.findViewById(R.id.persion_user_head_image);
		mHeadImageView.setOnClickListener(this);

		// Shows the icon already held by the current user right away, before the server data
		// arrives.
		loadHeadImage();

		mListView = (ListView) this.findViewById(R.id.persional_listview);
		for (int i = 0; i < mListStr.size(); i++) {
			mListData.add(mListStr.get(i));
		}
		mAdapter = new PersionalListAdapter(this.getApplicationContext(),
				mListData, R.layout.persional_list_item);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int position, long id) {
				if (isOk == false) {
					return;
				}
				// Positions follow mListStr; position 0 (user name) has no case, so it cannot be
				// edited here.
				switch (position) {
				case 1:
					showInputUserNameDialog();
					break;
				case 2:
					showChooseSexDialog();
					break;
				case 3:
					showUpdatePasswordDialog();
					break;
				case 4:
					showInputEmailDialog();
					break;
				case 5:
					showReferceDialog();
					break;

				default:
					break;
				}
			}
		});
		this.findViewById(R.id.persional_exit_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.persional_back:
			finish();
			break;
		case R.id.persion_user_head_image:
			if (isOk) {
				showChooseHeadImageDialog();
			}
			break;
		case R.id.persional_exit_login:
			// Logging out removes the stored user as well as the in-memory one, then broadcasts
			// the cancel action to any registered receivers.
			PreferencesHelper.getInstance().removeUser();
			SmartApplication.getInstance().setCurrentUser(null);
			sendBroadcast(new Intent("com.smatrt.jiuzhaigou.bc.user_cancel"));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/** 获取数据 */
	private void getData() {
		// Asynchronous: the result arrives in one of the callbacks, and a null response is dropped
		// without any message.
		OkHttpClientManager.getAsyn(
				"http://www.scenic-portal.example/do/myapi/member.php?uid="
						+ SmartApplication.getInstance().getCurrentUser()
								.getUid(),
				new OkHttpClientManager.ResultCallback<UserResult>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastHelper.showToastShort(R.string.netword_error);
					}

					@Override
					public void onResponse(UserResult response) {
						if (response != null) {
							// Status 1 means success; any other status shows the server's message.
							if (response.getStatus() == 1) {
								getDataOk(response.getUser());
							} else {
								ToastHelper
										.showToastShort("获取数据失败:" + response.getMsg());
							}
						}
					}
				});
	}

	/** 获取数据结果 */
	private void getDataOk(User user) {
		isOk = true;
		// The server's user object replaces the current user, so the locally known password is
		// carried over from the old object first; otherwise it would be lost.
		user.setPassword(SmartApplication.getInstance().getCurrentUser()
				.getPassword());
		SmartApplication.getInstance().setCurrentUser(user);
		// Redraws the rows so they reflect the refreshed data.
		mAdapter.notifyDataSetChanged();
	}

	/** 加载头像 */
	private void loadHeadImage() {
		// With no icon URL nothing is loaded and the default drawable is shown.
		if (!StringUtil.isEmpty(SmartApplication.getInstance()
				.getCurrentUser().getIcon())) {
			ImageLoader
					.getInstance()
					.displayImage(
							SmartApplication.getInstance().getCurrentUser()
									.getIcon(), mHeadImageView,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view,
										FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(
										String imageUri, View view,
										Bitmap bitmap) {
									// The loaded bitmap is shown rounded by ImageUtil; a null
									// bitmap leaves the view as it is.
									if (bitmap != null) {
										mHeadImageView
												.setImageBitmap(ImageUtil
														.getRoundImage(bitmap));
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
		} else {
			mHeadImageView.setImageResource(R.drawable.user_gender_boy);
		}
	}

	/** 弹出 更换头像 */
	private void showChooseHeadImageDialog() {
		// Item 0 is the dialog title, so the callbacks map to the rest: onFirst takes a picture,
		// onTwo opens the gallery, onThree does nothing.
		String[] items = { "更换头像", "拍照", "从相册中选择", "取消" };
		ChooseDialog mDialog = new ChooseDialog(this, items,
				new ChooseDialog.OnCallBackListener() {
					@Override
					public void onTwo() {
						openGallery();
					}

					@Override
					public void onThree() {
					}

					@Override
					public void onFirst() {
						takePicture();
					}
				});
		mDialog.show();
	}

	/** 弹出 修改性别 */
	private void showChooseSexDialog() {
		// Item 0 is the title; the callbacks send male as 1, female as 2 and private as 0, the
		// codes updateOk turns back into text.
		String[] items = { "修改性别", "男", "女", "保密" };
		ChooseDialog mDialog = new ChooseDialog(this, items,
				new ChooseDialog.OnCallBackListener() {
					@Override
					public void onTwo() {
						updateSex(2);
					}

					@Override
					public void onThree() {
						updateSex(0);
					}

					@Override
					public void onFirst() {
						updateSex(1);
					}
				});
		mDialog.show();
	}

	/** 修改性别 */
	private void updateSex(int sex) {
		// No request is sent when the choice equals the current value; e.g. choosing female (2)
		// when sex is already 2 does nothing.
		if (SmartApplication.getInstance().getCurrentUser().getSex() != sex) {
			mUserTemp.setSex(sex);
			// Size 2 leaves the last slot free for executeUpdate, which fills it with uid.
			OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[2];
			params[0] = new OkHttpClientManager.Param("sex", sex + "");
			executeUpdate(params, MSG_WHAT_SEX);
		}
	}

	/** 弹出 修改密码 */
	private void showUpdatePasswordDialog() {
		UpdatePassword_dialog mDialog = new UpdatePassword_dialog(this,
				new UpdatePassword_dialog.OnUpdatePasswordCallBackListener() {
					@Override
					public void onOk(String oldPassword, String newPassword) {
						updatePassword(oldPassword, newPassword);
					}

					@Override
					public void onCancel() {
					}
				});
		mDialog.show();
	}

	/** 修改密码 */
	private void updatePassword(String oldPwd, String newPwd) {
		// The request carries only the new password and the uid.
		mUserTemp.setPassword(newPwd);
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[2];
		params[0] = new OkHttpClientManager.Param("password", newPwd);
		executeUpdate(params, MSG_WHAT_PASSWORD);
	}

	/** 弹出 输入昵称 */
	private void showInputUserNameDialog() {
		// Passes InputDialog the title, the current nickname, a hint and an empty-input message.
		String[] items = {
				"修改昵称",
				SmartApplication.getInstance().getCurrentUser().getTruename(),
				"请输入昵称", "昵称不能为空" };
		InputDialog mDialog = new InputDialog(this, items,
				new InputDialog.OnInputDialogCallBackListener() {
					@Override
					public void onOk(String userName) {
						updateUserName(userName);
					}

					@Override
					public void onCancel() {
					}
				});
		mDialog.show();
	}

	/** 修改昵称 */
	private void updateUserName(String userName) {
		// A nickname rejected by StringUtil.isNicknameOk is dropped with no request and no
		// message.
		if (StringUtil.isNicknameOk(userName)) {
			mUserTemp.setTruename(userName);
			OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[2];
			params[0] = new OkHttpClientManager.Param("truename", userName);
			executeUpdate(params, MSG_WHAT_USERNAME);
		}
	}

	/** 弹出 输入邮箱 */
	private void showInputEmailDialog() {
		String[] items = {
				"修改邮箱",
				SmartApplication.getInstance().getCurrentUser().getEmail(),
				"请输入邮箱", "邮箱不能为空" };
		InputDialog mDialog = new InputDialog(this, items,
				new InputDialog.OnInputDialogCallBackListener() {
					@Override
					public void onOk(String email) {
						updateEmail(email);
					}

					@Override
					public void onCancel() {
					}
				}, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mDialog.show();
	}

	/** 修改邮箱 */
	private void updateEmail(String email) {
		if (StringUtil.isEmailOk(email)) {
			mUserTemp.setEmail(email);
			OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[2];
			params[0] = new OkHttpClientManager.Param("email", email);
			executeUpdate(params, MSG_WHAT_EMAIL);
		}
	}

	/** 弹出 添加推荐人 */
	private void showReferceDialog() {
		// A referrer can be added only while the user's question field is empty; once it is set,
		// tapping the row does nothing.
		if (StringUtil.isEmpty(SmartApplication.getInstance().getCurrentUser()
				.getQuestion())) {
			String[] items = { "添加推荐人", "", "请输入推荐人", "不能为空" };
			InputDialog mDialog = new InputDialog(this, items,
					new InputDialog.OnInputDialogCallBackListener() {
						@Override
						public void onOk(String referce) {
							updateReferce(referce);
						}

						@Override
						public void onCancel() {
						}
					});
			mDialog.show();
		}
	}

	/** 添加推荐人 */
	private void updateReferce(String referce) {
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[2];
		// The referrer is sent in the server's question field.
		params[0] = new OkHttpClientManager.Param("question", referce);
		executeUpdate(params, MSG_WHAT_REFERCE);
	}

	public static final String TEMP_PHOTO_FILE_NAME = "temp_headimage.jpg";
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * One path shared by every image step: the camera writes to it or a gallery pick is copied
	 * into it, the crop screen is given it, and the upload sends it.
	 */
	private File mFileTemp; // 拍照和裁剪后的照片文件

	/** 检测SD卡 */
	private String checkStorage() {
		// Puts the temp file in the image loader's disc cache directory when external storage is
		// mounted, otherwise in the app's private files directory; the state is returned so
		// callers can test it.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) { // 检查sd卡是否存在
			mFileTemp = new File(ImageLoader.getInstance().getDiscCache()
					.getDirectory().getAbsolutePath(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(this.getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		return state;
	}

	/** 调用系统相册 */
	private void openGallery() {
		// Only sets mFileTemp here; the picked image is copied into it in onActivityResult.
		checkStorage();
		Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQUEST_CODE_GALLERY);
	}

	/** 调用照相 */
	private void takePicture() {
		String status = checkStorage();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// The camera is launched only when storage is mounted, and EXTRA_OUTPUT makes it write
			// into mFileTemp.
			if (Environment.MEDIA_MOUNTED.equals(status)) { // 检查sd卡是否存在
				Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
			} else {
				ToastHelper.showToastShort("SD卡不存在");
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 图片裁剪 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);
		// Equal aspect values give a square crop.
		intent.putExtra(CropImage.ASPECT_X, 2);
		intent.putExtra(CropImage.ASPECT_Y, 2);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	private void startToUpload() {
		// Upload progress is ignored.
		OkHttpClientManager.ProgressRequestListener mProgressRequestListener = new OkHttpClientManager.ProgressRequestListener() {
			@Override
			public void onRequestProgress(long bytesWritten,
					long contentLength, boolean done) {
			}
		};
		// The file goes under the form field onefile, with uid as the only parameter.
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[1];
		params[0] = new OkHttpClientManager.Param("uid", SmartApplication
				.getInstance().getCurrentUser().getUid()
				+ "");
		OkHttpClientManager.getUploadDelegate().postAsyn(
				"http://www.scenic-portal.example/do/myapi/icon.php",
				new String[] { "onefile" }, new File[] { mFileTemp }, params,
				new OkHttpClientManager.ResultCallback<UploadResult>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastHelper.showToastShort(R.string.netword_error);
					}

					@Override
					public void onResponse(UploadResult response) {
						if (response != null) {
							if (response.isOK()) {
								// The new icon URL goes onto the current user before updateOk,
								// because loadHeadImage reads it from there.
								SmartApplication
										.getInstance()
										.getCurrentUser()
										.setIcon(response.getIcon());
								ToastHelper.showToastShort("修改头像成功");
								updateOk(MSG_WAHT_HEADIAMGE);
							} else {
								ToastHelper.showToastShort("上传头像失败:"
										+ response.getErrMessage());
							}
						}
					}
				}, this, mProgressRequestListener);
	}

	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		// Copies in 1024-byte chunks until read returns -1, writing only the bytes read; e.g. a
		// 2500-byte stream gives writes of 1024, 1024 and 452. Neither stream is closed here.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		// checkStorage gives the same path again because the file name is fixed.
		if (mFileTemp == null) { // 页面被系统重建后重新取得临时文件
			checkStorage();
		}
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				// Copies the picked image into mFileTemp so the crop screen works on a local file;
				// any failure is only logged and the crop is not started.
				InputStream inputStream = this.getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCropImage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE:
			// The camera has already written the photo into mFileTemp.
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			String path = data.getStringExtra(CropImage.IMAGE_PATH);
			// A crop result with no path ends here and also skips super.onActivityResult.
			if (path == null) {
				return;
			} else {
				startToUpload();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 提交 修改到服务器 */
	private void executeUpdate(final OkHttpClientManager.Param[] params,
			final int type) {
		// Precondition: callers leave the last array slot for this method, which writes uid there;
		// e.g. a sex change posts {sex, uid}.
		params[params.length - 1] = new OkHttpClientManager.Param("uid",
				SmartApplication.getInstance().getCurrentUser().getUid() + "");
		OkHttpClientManager.postAsyn(
				"http://www.scenic-portal.example/do/myapi/memberinfo.php", params,
				new OkHttpClientManager.ResultCallback<BaseResult>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastHelper.showToastShort(R.string.netword_error);
					}

					@Override
					public void onResponse(BaseResult response) {
						if (response != null) {
							if (response.getStatus() == 1) {
								// A password change gets its own message because updateOk then
								// logs the user out.
								if (type == MSG_WHAT_PASSWORD) {
									ToastHelper.showToastShort("密码修改成功,请重新登录");
								} else {
									ToastHelper.showToastShort("修改成功");
								}
								updateOk(type);
							} else {
								ToastHelper.showToastShort("修改失败:"
										+ response.getMsg());
							}
						}
					}
				});
	}

	/** 修改成功 */
	private void updateOk(int type) {
		// Each branch first shows the confirmed value in the row tagged valueN, then copies it
		// from mUserTemp into the current user; sex 0 shows private, 1 male, any other value
		// female.
		if (type == MSG_WHAT_SEX) {
			((TextView) mListView.findViewWithTag("value2")).setText(mUserTemp
					.getSex() == 0 ? "保密" : mUserTemp.getSex() == 1 ? "男" : "女");
			SmartApplication.getInstance().getCurrentUser()
					.setSex(mUserTemp.getSex());
		} else if (type == MSG_WHAT_EMAIL) {
			((TextView) mListView.findViewWithTag("value4")).setText(mUserTemp
					.getEmail());
			SmartApplication.getInstance().getCurrentUser()
					.setEmail(mUserTemp.getEmail());
		} else if (type == MSG_WHAT_USERNAME) {
			// A nickname change is broadcast to any receivers before the row is updated.
			this.sendBroadcast(new Intent(
					"com.smatrt.jiuzhaigou.bc.user_nickname_change"));
			((TextView) mListView.findViewWithTag("value1")).setText(mUserTemp
					.getTruename());
			SmartApplication.getInstance().getCurrentUser()
					.setTruename(mUserTemp.getTruename());
		} else if (type == MSG_WAHT_HEADIAMGE) {
			this.sendBroadcast(new Intent(
					"com.smatrt.jiuzhaigou.bc.user_headimg_change"));
			loadHeadImage();
		} else if (type == MSG_WHAT_PASSWORD) {
			// After a password change the user is logged out and sent to the login screen.
			SmartApplication.getInstance().setCurrentUser(null);
			this.sendBroadcast(new Intent("com.smatrt.jiuzhaigou.bc.user_cancel"));
			this.startActivity(new Intent(PersionalActivity.this,
					UserLoginActivity.class));
			finish();
		} else if (type == MSG_WHAT_REFERCE) {
			// Drops the referrer row once a referrer is set.
			mListData.remove(5);
			mAdapter.notifyDataSetChanged();
		}
	}
}

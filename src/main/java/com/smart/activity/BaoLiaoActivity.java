/*
 * Builds and submits a user's report of text plus gallery images. Each picked image's path is
 * added to mPicList and shown as an 80-dip thumbnail. On submit, startUpload checks login and
 * text, then fills an UploadParam and starts an HttpUploadFile with this activity as its listener,
 * behind a progress dialog. Success closes the screen with RESULT_OK. Failure only shows a toast,
 * so the user can retry with the same text and images.
 */
package com.smart.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.king.photo.util.PublicWay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.common.HttpUploadFile;
import com.smart.common.SmartApplication;
import com.smart.common.UploadListener;
import com.smart.common.UploadParam;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.user.UserLoginActivity;
import com.smart.utils.DeviceUtil;
import com.smart.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料：文字和相册图片，上传到 PublicWay.id_intent 栏目
 */
public class BaoLiaoActivity extends BaseActivity implements View.OnClickListener, UploadListener {

	/**
	 * Request code for the gallery pick; onActivityResult acts only on results that carry this
	 * code.
	 */
	private static final int PIC_SELECT_RESULT = 1;

	private EditText mContent;
	private LinearLayout mPicLayout;
	/**
	 * The upload parameter holds this same list, so images added later would also be in any later
	 * submit.
	 */
	private List<String> mPicList = new ArrayList<String>();// 待上传图片路径
	private HttpUploadFile mUpload = null;
	private ProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoliao);
		mContent = (EditText) findViewById(R.id.baoliao_content);
		mPicLayout = (LinearLayout) findViewById(R.id.baoliao_pics);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.baoliao_submit).setOnClickListener(this);
		findViewById(R.id.baoliao_add_pic).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.baoliao_add_pic:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PIC_SELECT_RESULT);
			break;
		case R.id.baoliao_submit:
			startUpload();
			break;
		}
	}

	// 上传爆料
	private void startUpload() {
		// 如果没有登陆就去登陆
		if (SmartApplication.getInstance().getCurrentUser() == null) {
			ToastHelper.showToastShort("登录后才能爆料");
			startActivity(new Intent(this, UserLoginActivity.class));
			return;
		}
		// Trimmed, so text that is only whitespace counts as empty; images without text are
		// refused.
		String text = mContent.getText().toString().trim();
		if (text.length() == 0) {
			ToastHelper.showToastShort("请输入爆料内容");
			return;
		}
		// Reached only when a user is logged in, so getCurrentUser() is not null when its uid is
		// read below.
		UploadParam param = new UploadParam();
		param.setUid(SmartApplication.getInstance().getCurrentUser().getUid());
		param.setBlcontent(text);
		// May be empty; HttpUploadFile sends only the paths that name existing regular files.
		param.setFilename(mPicList);
		// The column id is an int, turned into a string by concatenation.
		param.setLmid(PublicWay.id_intent + "");
		param.setType("image");
		mUpload = new HttpUploadFile();
		mUpload.setUrl("http://www.tvstation.example/do/myapi/baoliao_add.php");
		mUpload.setUploadListener(this);
		mUpload.execute(param);
		// The dialog is built with cancelable set to false, so the user cannot dismiss it while
		// the upload runs; only OnSuccess or OnFailed closes it.
		showProgressDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a result without data adds nothing.
		if (requestCode == PIC_SELECT_RESULT && resultCode == RESULT_OK && data != null) {
			String path = StringUtil.getPath(this, data.getData());
			mPicList.add(path);
			// The same dip2px conversion gives the square side (80) and the gap to the next
			// thumbnail (8).
			int size = DeviceUtil.dip2px(this, 80);
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = DeviceUtil.dip2px(this, 8);
			mPicLayout.addView(iv, params);
			ImageLoader.getInstance().displayImage("file://" + path, iv);
		}
	}

	private void showProgressDialog() {
		if (mProgressDialog == null) {
			// Created on the first submit and reused after that; the true argument makes it an
			// indeterminate spinner.
			mProgressDialog = ProgressDialog.show(this, null, "正在提交...", true, false);
		}
		mProgressDialog.show();
	}

	/**
	 * Progress is ignored because the dialog is indeterminate.
	 */
	@Override
	public void OnProgress(Integer progress) {

	}

	@Override
	public void OnSuccess(Object result) {
		mProgressDialog.cancel();
		ToastHelper.showToastShort("爆料成功");
		// Lets an activity that started this screen for a result know that a report was added.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void OnFailed(Object result) {
		mProgressDialog.cancel();
		// For failures, HttpUploadFile passes a message string: the exception message, the
		// server's error text, or "没有返回结果" when there is no result.
		ToastHelper.showToastShort("爆料失败:" + result);
	}

}

/*
 * Checks for a newer app version: checkUpdateInfo fetches version data asynchronously and compares
 * its versionCode with the installed one. It then either reports a result code or shows a dialog
 * whose buttons report the user's choice. The listener passed at construction receives these
 * codes, and CherckUpdataOk is called first whenever the server answered with status 1.
 */
package com.smart.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.model.BaseResult;
import com.squareup.okhttp.Request;

/**
 * 检查新版本；每条路径最后都回调 ChooseCallBack：
 * -1 检查失败，0 已是最新，1 去更新，2 以后再说
 */
public class UpdateHelper {

	private static final String VERSION_URL = "http://www.tvportal.example/do/myapi/version.php";

	private Context mContext;
	private ChooseListener mListener;

	public interface ChooseListener {
		void ChooseCallBack(int iChoose);

		void CherckUpdataOk();
	}

	private static class VersionResult extends BaseResult {
		private static final long serialVersionUID = 1L;
		private int versionCode;
		private String versionName;
		private String url;
	}

	public UpdateHelper(Context context, ChooseListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void checkUpdateInfo() {
		OkHttpClientManager.getAsyn(VERSION_URL, new OkHttpClientManager.ResultCallback<VersionResult>() {
			@Override
			public void onError(Request request, Exception e) {
				mListener.ChooseCallBack(-1);
			}

			@Override
			public void onResponse(VersionResult response) {
				// A null body or any status other than 1 counts as a failed check.
				if (response == null || response.getStatus() != 1) {
					mListener.ChooseCallBack(-1);
					return;
				}
				mListener.CherckUpdataOk();
				// Only a strictly greater server versionCode offers an update; an equal one, e.g.
				// 12 against 12, reports 0.
				if (response.versionCode > SmartApplication.getInstance().getVersionCode()) {
					showUpdateDialog(response);
				} else {
					mListener.ChooseCallBack(0);
				}
			}
		});
	}

	private void showUpdateDialog(final VersionResult version) {
		// mContext must be able to host a dialog, such as an Activity; setCancelable(false) blocks
		// dismissal by the back key, so one of the two buttons ends the flow.
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + version.versionName)
				.setMessage("是否下载更新？")
				.setCancelable(false)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
						mListener.ChooseCallBack(1);
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mListener.ChooseCallBack(2);
					}
				}).show();
	}
}

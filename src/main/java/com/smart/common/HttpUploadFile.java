/*
 * Sends one report as an asynchronous multipart POST through OkHttpClientManager and reports
 * progress, success or failure to a single UploadListener. Call setUrl and setUploadListener
 * before execute. String fields are sent only when they are non-null, and files only when their
 * path names an existing file. CancelUploadTask sets a flag that silences every later callback and
 * cancels the request by its tag, which is this object.
 */
package com.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.smart.model.UploadResult;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台以 multipart POST 上传文字和文件，结果在主线程回调 UploadListener
 */
public class HttpUploadFile {

	private String mUrl;
	private UploadListener mListener;
	/**
	 * Checked in every callback, so once it is set the listener hears nothing more, even from a
	 * response already on its way.
	 */
	private boolean isCanceled = false;
	/**
	 * Progress is reported from the upload, off the main thread, so it is posted through this
	 * main-looper handler before it reaches the listener.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setUploadListener(UploadListener listener) {
		mListener = listener;
	}

	public void execute(UploadParam param) {
		List<OkHttpClientManager.Param> params = new ArrayList<OkHttpClientManager.Param>();
		addParam(params, "uid", param.getUid());
		addParam(params, "blcontent", param.getBlcontent());
		addParam(params, "lmid", param.getLmid());
		addParam(params, "type", param.getType());
		List<File> files = new ArrayList<File>();
		if (param.getFilename() != null) {
			for (String name : param.getFilename()) {
				// Null, empty or missing paths, and directories, are dropped, so the file list can
				// be shorter than the list of names.
				if (name != null && name.length() > 0 && new File(name).isFile()) {
					files.add(new File(name));
				}
			}
		}
		String[] keys = new String[files.size()];
		for (int i = 0; i < keys.length; i++) {
			// Part names go "file", "file1", "file2": three files give {"file", "file1", "file2"}.
			keys[i] = i == 0 ? "file" : "file" + i;
		}
		OkHttpClientManager.getUploadDelegate().postAsyn(mUrl, keys, files.toArray(new File[0]),
				params.toArray(new OkHttpClientManager.Param[0]),
				new OkHttpClientManager.ResultCallback<UploadResult>() {
					@Override
					public void onError(Request request, Exception e) {
						// The exception's message is what OnFailed receives here.
						if (!isCanceled && mListener != null) {
							mListener.OnFailed(e.getMessage());
						}
					}

					@Override
					public void onResponse(UploadResult result) {
						if (isCanceled || mListener == null) {
							return;
						}
						// Either the isOK() check or a status of 1 counts as success.
						if (result != null && (result.isOK() || result.getStatus() == 1)) {
							mListener.OnSuccess(result);
						} else {
							// Failure text in order of preference: "没有返回结果" when there is no
							// result, then the error message, then the plain message.
							mListener.OnFailed(result == null ? "没有返回结果"
									: result.getErrMessage() != null ? result.getErrMessage() : result.getMsg());
						}
					}
				}, this, new OkHttpClientManager.ProgressRequestListener() {
					@Override
					public void onRequestProgress(final long bytesWritten, final long contentLength, boolean done) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// A contentLength of zero or less is skipped, which avoids
								// dividing by zero. The percent is worked out in long arithmetic
								// before the cast: 512 of 2048 bytes gives 51200 / 2048 = 25.
								if (!isCanceled && mListener != null && contentLength > 0) {
									mListener.OnProgress((int) (bytesWritten * 100 / contentLength));
								}
							}
						});
					}
				});
	}

	private void addParam(List<OkHttpClientManager.Param> params, String key, String value) {
		if (value != null) {
			params.add(new OkHttpClientManager.Param(key, value));
		}
	}

	/**
	 * The flag is set before the cancel so that an error raised by the cancel itself is not passed
	 * on as a failure.
	 */
	public void CancelUploadTask() {
		isCanceled = true;
		OkHttpClientManager.cancelTag(this);
	}
}

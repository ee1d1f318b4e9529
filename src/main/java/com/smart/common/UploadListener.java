/*
 * Receives upload progress as a percent, then either the success result or a failure message.
 */
package com.smart.common;

/**
 * 上传回调（主线程）
 */
public interface UploadListener {

	void OnProgress(Integer progress);

	void OnSuccess(Object result);

	void OnFailed(Object result);
}

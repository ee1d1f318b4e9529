// Stand-in for the CCB bank pay SDK (com.ccb.ccbnetpay, billing, not rebuilt): no bank is reached, so
// pay() answers unpaid, unless a test set the next answer with setNextResult.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.Map;

public abstract class Platform {
	public enum PayStyle {
		APP_PAY
	}

	private static Map<String, String> sNextResult;

	protected Activity mActivity;
	protected CcbPayResultListener mListener;
	protected String mParams;

	/** Tests only: the result map the next pay() hands to onSuccess (once). */
	public static void setNextResult(Map<String, String> result) {
		sNextResult = result;
	}

	public void pay() {
		final Map<String, String> result = sNextResult;
		sNextResult = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (result != null) {
					mListener.onSuccess(result);
				} else {
					mListener.onFailed("未支付");
				}
			}
		});
	}
}

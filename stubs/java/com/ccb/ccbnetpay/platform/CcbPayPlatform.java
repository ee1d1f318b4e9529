// Stand-in for the CCB bank pay SDK (com.ccb.ccbnetpay, billing, not rebuilt): pay in the bank's app.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform extends Platform {
	private PayStyle mPayStyle;

	public static class Builder {
		private final CcbPayPlatform mPlatform = new CcbPayPlatform();

		public Builder setActivity(Activity activity) {
			mPlatform.mActivity = activity;
			return this;
		}

		public Builder setListener(CcbPayResultListener listener) {
			mPlatform.mListener = listener;
			return this;
		}

		public Builder setParams(String params) {
			mPlatform.mParams = params;
			return this;
		}

		public Builder setPayStyle(PayStyle payStyle) {
			mPlatform.mPayStyle = payStyle;
			return this;
		}

		public Platform build() {
			return mPlatform;
		}
	}
}

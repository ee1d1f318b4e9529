// Stand-in for the CCB bank pay SDK (com.ccb.ccbnetpay, billing, not rebuilt): pay through WeChat.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayWechatPlatform extends Platform {

	public static class Builder {
		private final CcbPayWechatPlatform mPlatform = new CcbPayWechatPlatform();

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

		public Platform build() {
			return mPlatform;
		}
	}
}

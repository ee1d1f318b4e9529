// Stand-in for the CCB bank pay SDK (com.ccb.ccbnetpay, billing, not rebuilt): the pay result callback.
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
	void onSuccess(Map<String, String> result);

	void onFailed(String msg);
}

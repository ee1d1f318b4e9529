// Stand-in for the CCB bank pay SDK (com.ccb.ccbnetpay, billing, not rebuilt): pay through WeChat, answered as
// CcbPayPlatform answers.
package com.ccb.ccbnetpay.platform;

public class CcbPayWechatPlatform extends CcbPayPlatform {

	public static class Builder extends CcbPayPlatform.Builder {
	}
}

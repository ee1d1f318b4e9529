/*
 * Callback pair that lets a caller react separately to OK and cancel.
 */
package com.smart.interface_;

public interface OnOkCancelListener {
	void onOk();
	void onCancel();
}

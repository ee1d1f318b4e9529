/*
 * Shows short or long toasts from a string or a string resource id, always through the application
 * context, so callers need no Activity.
 */
package com.smart.helpers;

import android.widget.Toast;

import com.smart.common.SmartApplication;

/**
 * Toast 提示
 */
public class ToastHelper {

	public static void showToastShort(String text) {
		Toast.makeText(SmartApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastShort(int resId) {
		Toast.makeText(SmartApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(String text) {
		Toast.makeText(SmartApplication.getInstance(), text, Toast.LENGTH_LONG).show();
	}

	public static void showToastLong(int resId) {
		Toast.makeText(SmartApplication.getInstance(), resId, Toast.LENGTH_LONG).show();
	}
}

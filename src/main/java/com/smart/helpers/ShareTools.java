/*
 * Sends the title and link to the system share chooser as plain text, started from the Activity
 * given at construction.
 */
package com.smart.helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 分享：系统分享选择框（标题、文字和链接）
 */
public class ShareTools {

	private Activity mActivity;

	public ShareTools(Activity activity) {
		mActivity = activity;
	}

	public void showShareDialog(String title, String url, String imageUrl, String text, Bitmap bitmap) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Text and link are joined by one space, e.g. "Hi" and "u" give "Hi u"; null text leaves
		// just the link.
		intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + url);
		mActivity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}

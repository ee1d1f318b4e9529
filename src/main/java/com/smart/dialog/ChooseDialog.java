/*
 * Shows a titled list of three choices and calls the listener method that matches the tapped row.
 */
package com.smart.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 三选一对话框：items为{标题, 选项一, 选项二, 选项三}
 */
public class ChooseDialog {

	public interface OnCallBackListener {
		void onFirst();

		void onTwo();

		void onThree();
	}

	private final AlertDialog mDialog;

	public ChooseDialog(Context context, String[] items, final OnCallBackListener listener) {
		// items must hold at least four entries; index 0 is the title and indexes 1 to 3 are the
		// rows.
		mDialog = new AlertDialog.Builder(context)
				.setTitle(items[0])
				.setItems(new String[] { items[1], items[2], items[3] }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row index 0, 1 or 2; anything other than 0 or 1 goes to
						// onThree.
						if (which == 0) {
							listener.onFirst();
						} else if (which == 1) {
							listener.onTwo();
						} else {
							listener.onThree();
						}
					}
				}).create();
	}

	public void show() {
		mDialog.show();
	}
}

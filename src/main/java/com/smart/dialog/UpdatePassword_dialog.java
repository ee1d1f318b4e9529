/*
 * Asks for the old and new passwords in two masked fields. As in InputDialog, the positive
 * button's handler is replaced after show() so that an empty field keeps the dialog open with a
 * toast naming it. Otherwise the dialog closes and onOk receives both values, untrimmed; the
 * cancel button and a back-press both call onCancel.
 */
package com.smart.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 修改密码对话框：原密码和新密码，都不能为空
 */
public class UpdatePassword_dialog {

	public interface OnUpdatePasswordCallBackListener {
		void onOk(String oldPassword, String newPassword);

		void onCancel();
	}

	private final AlertDialog mDialog;
	private final EditText mOldPassword;
	private final EditText mNewPassword;
	private final OnUpdatePasswordCallBackListener mListener;

	public UpdatePassword_dialog(Context context, final OnUpdatePasswordCallBackListener listener) {
		mListener = listener;
		// Both fields are built by the same helper, so they mask input the same way and differ
		// only in their hint.
		mOldPassword = createPasswordEdit(context, "请输入原密码");
		mNewPassword = createPasswordEdit(context, "请输入新密码");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mOldPassword);
		layout.addView(mNewPassword);
		// The positive button gets no listener here; show() installs the real one.
		mDialog = new AlertDialog.Builder(context)
				.setTitle("修改密码")
				.setView(layout)
				.setPositiveButton("确定", null)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cancel button and a back-press both end in onCancel.
						listener.onCancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Covers closing by back-press or an outside touch, which the cancel
						// button does not catch.
						listener.onCancel();
					}
				}).create();
	}

	private static EditText createPasswordEdit(Context context, String hint) {
		EditText edit = new EditText(context);
		// The password variation must be combined with the text class for the input to be masked.
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit.setHint(hint);
		return edit;
	}

	public void show() {
		mDialog.show();
		// 自己处理确定键，有空的输入时不关闭
		mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not trimmed, unlike InputDialog: spaces are sent as part of a password, and a
				// field holding only spaces counts as filled.
				String oldPassword = mOldPassword.getText().toString();
				String newPassword = mNewPassword.getText().toString();
				if (oldPassword.length() == 0 || newPassword.length() == 0) {
					// The old password is checked first, so with both fields empty the toast asks
					// for the old one.
					Toast.makeText(mDialog.getContext(), oldPassword.length() == 0 ? "请输入原密码" : "请输入新密码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Dismissed before onOk, as in InputDialog.
				mDialog.dismiss();
				mListener.onOk(oldPassword, newPassword);
			}
		});
	}
}

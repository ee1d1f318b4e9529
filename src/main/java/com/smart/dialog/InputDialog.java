/*
 * Shows a single-line text prompt. The positive button is given no listener at build time, and
 * show() then replaces its click handler so that empty input keeps the dialog open with a toast.
 * Non-empty trimmed text goes to onOk; the negative button and a back-press cancel both go to
 * onCancel.
 */
package com.smart.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入对话框：items为{标题, 原来的值, 提示, 为空时的提示}；输入为空时提示且不关闭
 */
public class InputDialog {

	public interface OnInputDialogCallBackListener {
		void onOk(String text);

		void onCancel();
	}

	private final AlertDialog mDialog;
	private final EditText mEditText;
	private final String mEmptyError;
	private final OnInputDialogCallBackListener mListener;

	public InputDialog(Context context, String[] items, OnInputDialogCallBackListener listener) {
		// The default variation is normal text; the other constructor lets callers pass a
		// variation such as a number or password type.
		this(context, items, listener, InputType.TYPE_TEXT_VARIATION_NORMAL);
	}

	public InputDialog(Context context, String[] items, final OnInputDialogCallBackListener listener, int inputType) {
		mListener = listener;
		mEmptyError = items[3];
		mEditText = new EditText(context);
		// The class bit TYPE_CLASS_TEXT is always set, so callers pass only the variation bits.
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
		mEditText.setText(items[1]);
		// Places the cursor after the prefilled value so that typing extends it.
		mEditText.setSelection(mEditText.length());
		mEditText.setHint(items[2]);
		// items must hold at least four entries: title, initial text, hint and the empty-input
		// message.
		mDialog = new AlertDialog.Builder(context)
				.setTitle(items[0])
				.setView(mEditText)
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
						listener.onCancel();
					}
				}).create();
	}

	public void show() {
		mDialog.show();
		// 自己处理确定键，输入为空时不关闭
		mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so whitespace-only input counts as empty and the text passed to onOk
				// has no outer spaces.
				String text = mEditText.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(mDialog.getContext(), mEmptyError, Toast.LENGTH_SHORT).show();
					return;
				}
				// Dismissed before onOk, so a callback that opens another dialog does so after
				// this one is gone.
				mDialog.dismiss();
				mListener.onOk(text);
			}
		});
	}
}

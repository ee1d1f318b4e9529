/*
 * Static helpers for text input: blank checks, capping an edit box at 20 characters, masking phone
 * numbers, turning an image Uri into a file path, and form validators that show a toast naming the
 * first problem found and return false.
 */
package com.smart.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.widget.EditText;

import com.smart.helpers.ToastHelper;

import java.util.regex.Pattern;

public class StringUtil {

	private static final int MAX_EDIT_LENGTH = 20;

	public static boolean isEmpty(String str) {
		// Whitespace counts as empty, so "   " is rejected just like null.
		return str == null || str.trim().length() == 0;
	}

	/** 输入框最多 MAX_EDIT_LENGTH 个字符 */
	public static void checkEditLength(EditText editText, Editable s) {
		// A pasted 25-character string is cut back to its first 20, and the cursor is moved to the
		// new end so it is not left past the text.
		if (s.length() > MAX_EDIT_LENGTH) {
			s.delete(MAX_EDIT_LENGTH, s.length());
			editText.setSelection(s.length());
			ToastHelper.showToastShort("最多输入" + MAX_EDIT_LENGTH + "个字符");
		}
	}

	/** 图片 Uri 转本地路径 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor == null) {
			// With no cursor the Uri's own path is returned; with an empty cursor the result is
			// null.
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** 手机号中间四位显示为 **** */
	public static String hidePhoneNumber(String str) {
		// Only an 11-digit number starting with 1 is masked, so "13812345678" becomes
		// "138****5678"; anything else, including null, comes back unchanged.
		if (str != null && str.matches("1\\d{10}")) {
			return str.substring(0, 3) + "****" + str.substring(7);
		}
		return str;
	}

	public static boolean isNicknameOk(String name) {
		if (isEmpty(name)) {
			ToastHelper.showToastShort("昵称不能为空");
			return false;
		}
		return true;
	}

	public static boolean isUsernameOk(String name) {
		if (isEmpty(name)) {
			ToastHelper.showToastShort("用户名不能为空");
			return false;
		}
		return true;
	}

	public static boolean isPaswordOk(String password) {
		if (isEmpty(password)) {
			ToastHelper.showToastShort("密码不能为空");
			return false;
		}
		// The 6-character minimum counts the raw string, spaces included, once the blank check has
		// passed.
		if (password.length() < 6) {
			ToastHelper.showToastShort("密码不能少于6位");
			return false;
		}
		return true;
	}

	public static boolean isEmailOk(String email) {
		if (isEmpty(email)) {
			ToastHelper.showToastShort("邮箱不能为空");
			return false;
		}
		if (!Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email)) {
			ToastHelper.showToastShort("邮箱格式不正确");
			return false;
		}
		return true;
	}
}

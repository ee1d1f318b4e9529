/*
 * Stores and reads app settings and saved login names and passwords in one private
 * SharedPreferences file, reached through a lazily created shared instance. The generic
 * writeToPreferences and readFromPreferences pick the typed SharedPreferences call from the
 * runtime class of the value or default. Each named accessor below is a thin wrapper that fixes a
 * key and a default and passes the application context. Each write or removal opens a new Editor
 * and commits it on its own.
 */
package com.smart.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.common.SmartApplication;

public class PreferencesHelper {
	private static PreferencesHelper mInstance;// 自己

	// 获取唯一实例
	public static PreferencesHelper getInstance() {
		// The instance is made on the first call and then returned to every caller; it holds no
		// per-instance state.
		if (mInstance == null) {
			synchronized (PreferencesHelper.class) {
				mInstance = new PreferencesHelper();
			}
		}
		return mInstance;
	}

	/**
	 * 写值
	 * 
	 * @param context
	 * @param paramKey
	 *            : 键
	 * @param paramValue
	 *            : 要保存的值
	 */
	public void writeToPreferences(Context context, String paramKey,
			Object paramValue) {
		SharedPreferences.Editor editors = getEditor(context);
		// Dispatch uses the simple class name of the boxed value, so an int argument arrives as
		// Integer. A null value throws NullPointerException here. Any other type, such as Double,
		// writes nothing, though the empty edit is still committed.
		String type = paramValue.getClass().getSimpleName();

		if ("Integer".equals(type)) {
			editors.putInt(paramKey, (Integer) paramValue);
		} else if ("Boolean".equals(type)) {
			editors.putBoolean(paramKey, (Boolean) paramValue);
		} else if ("String".equals(type)) {
			editors.putString(paramKey, (String) paramValue);
		} else if ("Float".equals(type)) {
			editors.putFloat(paramKey, (Float) paramValue);
		} else if ("Long".equals(type)) {
			editors.putLong(paramKey, (Long) paramValue);
		}
		// commit writes synchronously on the calling thread before it returns.
		editors.commit();
	}

	/**
	 * 根据key读取value
	 * 
	 * @param context
	 * @param paramKey
	 * @param paramDefValue
	 * @return
	 */
	public Object readFromPreferences(Context context, String paramKey,
			Object paramDefValue) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		// The default's type picks the getter, so it must match what was stored, because
		// SharedPreferences throws ClassCastException when the key holds another type. Example:
		// reading news_size with default 3 calls getInt.
		String type = paramDefValue.getClass().getSimpleName();
		if ("Integer".equals(type)) {
			return sharedPreferences.getInt(paramKey,
					(Integer) paramDefValue);
		} else if ("Boolean".equals(type)) {
			return sharedPreferences.getBoolean(paramKey,
					(Boolean) paramDefValue);
		} else if ("String".equals(type)) {
			return sharedPreferences.getString(paramKey,
					(String) paramDefValue);
		} else if ("Float".equals(type)) {
			return sharedPreferences.getFloat(paramKey,
					(Float) paramDefValue);
		} else if ("Long".equals(type)) {
			return sharedPreferences.getLong(paramKey,
					(Long) paramDefValue);
		}
		// A default of an unsupported type gets null back and the key is never read.
		return null;
	}

	/**
	 * 删除匹配点
	 * 
	 * @param context
	 * @param paramKey
	 */
	public void removeFromPreferences(Context context,
			String[] paramKey) {
		int count = paramKey.length;
		// Each key gets its own editor and commit, which means one disk write per key.
		for (int i = 0; i < count; i++) {
			removeFromPreferences(SmartApplication.getInstance(),
					paramKey[i]);
		}
	}

	/**
	 * 删除匹配点
	 * 
	 * @param context
	 * @param paramKey
	 */
	public void removeFromPreferences(Context context,
			String paramKey) {
		SharedPreferences.Editor editors = getEditor(context);
		editors.remove(paramKey);
		editors.commit();
	}

	/**
	 * 获取编辑
	 * 
	 * @param context
	 * @return
	 */
	public SharedPreferences.Editor getEditor(Context context) {
		// Returns a fresh Editor on every call. Changes made on it take effect only when commit or
		// apply is called on that same editor.
		return getSharedPreferences(context).edit();
	}

	/**
	 * 获取SharedPreferences
	 * 
	 * @param context
	 * @return
	 */
	public SharedPreferences getSharedPreferences(
			Context context) {
		// Every key of this class lives in this one file, opened in MODE_PRIVATE so only this app
		// can read it.
		return context.getSharedPreferences(
				"jiuzhaigou",
				Context.MODE_PRIVATE);
	}
	//////////////PreferencesHelper 相关业务 ↓///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	////////////////user数据操作/////////////////////////////////////////////////////////////
	/**
	 * 获取保存的user
	 * 
	 * @return
	 */
	public String[] getUser() {
		// Missing keys come back as empty strings, so callers get {"", ""} rather than null when
		// nothing was saved.
		String username = (String) readFromPreferences(
				SmartApplication.getInstance(),
				"username", "");
		String password = (String) readFromPreferences(
				SmartApplication.getInstance(),
				"password", "");
		String[] user = { username, password };
		return user;
	}

	/**
	 * 保存user
	 * 
	 * @param username
	 * @param password
	 */
	public void saveUser(String username, String password) {
		writeToPreferences(SmartApplication.getInstance(),
				"username", username);
		writeToPreferences(SmartApplication.getInstance(),
				"password", password);
	}
	

	/**
	 * 获取保存的服务器的user
	 * 
	 * @return
	 */
	public String[] getUser_new() {
		// Same layout as getUser, but read from the separate username_new and password_new keys,
		// which removeUser leaves untouched.
		String username = (String) readFromPreferences(
				SmartApplication.getInstance(),
				"username_new", "");
		String password = (String) readFromPreferences(
				SmartApplication.getInstance(),
				"password_new", "");
		String[] user = { username, password };
		return user;
	}

	/**
	 * 保存服务器user
	 * 
	 * @param username
	 * @param password
	 */
	public void saveUser_new(String username, String password) {
		writeToPreferences(SmartApplication.getInstance(),
				"username_new", username);
		writeToPreferences(SmartApplication.getInstance(),
				"password_new", password);
	}

	/**
	 * 删除user
	 */
	public void removeUser() {
		// Clears only the username and password keys; the _new pair remains.
		removeFromPreferences(SmartApplication.getInstance(),
				new String[] { "username",
						"password" });
	}
	
	/////////////////user数据操作结束/////////////////////////////////////////
	/**
	 * 保存自动播放需要
	 * 
	 */
	public void saveAutoPlay(boolean value) {
		writeToPreferences(SmartApplication.getInstance(),
				"auto_play", value);
	}

	/**
	 * 获取保存的autoplay值
	 * 
	 * @return
	 */
	public boolean getAutoPlay() {
		// The Boolean default routes the read through getBoolean, so the cast and unboxing receive
		// a Boolean. The result is false when nothing was saved.
		return (Boolean) readFromPreferences(
				SmartApplication.getInstance(),
				"auto_play", false);
	}

	/**
	 * 保存是否保存密码
	 * 
	 */
	public void saveRememberPassword(boolean value) {
		writeToPreferences(SmartApplication.getInstance(),
				"remember_password", value);
	}

	/**
	 * 获取是否保存密码
	 * 
	 * @return
	 */
	public boolean getRememberPassword() {
		return (Boolean) readFromPreferences(
				SmartApplication.getInstance(),
				"remember_password", false);
	}

	/**
	 * 保存是否硬解
	 * 
	 */
	public void saveHardDecoding(boolean value) {
		writeToPreferences(SmartApplication.getInstance(),
				"hard_decoding", value);
	}

	/**
	 * 获取是否硬解
	 * 
	 * @return
	 */
	public boolean getHardDecoding() {
		return (Boolean) readFromPreferences(
				SmartApplication.getInstance(),
				"hard_decoding", false);
	}
	
	/**
	 * 保存预告显示个数
	 * 
	 */
	public void saveNewsSize(int value) {
		writeToPreferences(SmartApplication.getInstance(),
				"news_size", value);
	}

	/**
	 * 获取预告显示个数
	 * 
	 * @return
	 */
	public int getNewsSize() {
		// Returns 3 until saveNewsSize stores a value.
		return (Integer) readFromPreferences(
				SmartApplication.getInstance(),
				"news_size", 3);
	}

	/**
	 * 保存在网络状态下播放设置
	 * 
	 */
	public void savePlayNetwork(boolean value) {
		writeToPreferences(SmartApplication.getInstance(),
				"play_network", value);
	}

	/**
	 * 获取播放网络设置
	 * 
	 * @return
	 */
	public boolean getPlayNetwork() {
		// Unlike the other flags, this one defaults to true.
		return (Boolean) readFromPreferences(
				SmartApplication.getInstance(),
				"play_network", true);
	}
	
	/**
	 * 获取安装版本
	 * 
	 * @return
	 */
	public int getVersionCode() {
		// Returns 0 when no version has been saved yet, so any positive version code compares as
		// newer.
		return (Integer) readFromPreferences(
				SmartApplication.getInstance(),
				"version_code", 0);
	}
	/**
	 * 保存安装版本
	 * 
	 */
	public void saveVersionCode(int value) {
		writeToPreferences(SmartApplication.getInstance(),
				"version_code", value);
	}
}

/*
 * Builds every local storage path from one root folder on external storage, read once when the
 * class loads.
 */
package com.smart.common;

import android.os.Environment;

/**
 * 本地存储路径
 */
public class SmartContent {

	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/jiuzhaigou";
	// 启动图片
	public static final String START_PATH = ROOT_PATH + "/start";
	// 收藏
	public static final String COLLEC_NEWS_PATH = ROOT_PATH + "/collection/news";
	public static final String COLLEC_VIDEO_PATH = ROOT_PATH + "/collection/video";
	public static final String COLLEC_PICTRUE_PATH = ROOT_PATH + "/collection/picture";
	// 缓存（清理缓存时清空）
	public static final String APP_CACHE_PATH = ROOT_PATH + "/cache";
	/**
	 * Nested under APP_CACHE_PATH, so clearing that folder also wipes the ImageLoader disk cache.
	 */
	public static final String IMAGELOADER_CACHE_PATH = APP_CACHE_PATH + "/images";

}

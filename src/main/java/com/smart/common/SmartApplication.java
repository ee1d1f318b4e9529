/*
 * Holds process-wide state for the app. onCreate stores the instance for getInstance, builds two
 * image display option sets (normal and large placeholders), and sets up the global ImageLoader
 * with an unlimited disk cache under SmartContent.IMAGELOADER_CACHE_PATH, using the normal options
 * by default. It also keeps the logged-in user and the radio playback state, which screens read
 * and write through plain getters and setters.
 */
package com.smart.common;

import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.smart.jiuzhaigou.R;
import com.smart.model.LiveProgram;
import com.smart.model.User;

import java.io.File;
import java.util.List;

public class SmartApplication extends Application {

	/**
	 * Set in onCreate; DBHelper and the activities reach the application context and shared state
	 * through it.
	 */
	private static SmartApplication mInstance;

	private User mCurrentUser;// 当前登录用户，null为未登录
	private DisplayImageOptions mOption, mOptionLarge;

	// 电台播放状态
	private int id;
	private int live_id;
	private List<LiveProgram> mbroadcast;

	public static SmartApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// Both sets cache in memory and on disk; they differ only in the size of the loading and
		// failure images.
		mOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_image_ok_normal)
				.showImageForEmptyUri(R.drawable.default_load_image_fail_normal)
				.showImageOnFail(R.drawable.default_load_image_fail_normal)
				.cacheInMemory(true).cacheOnDisk(true).build();
		mOptionLarge = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_image_ok_large)
				.showImageForEmptyUri(R.drawable.default_load_image_fail_large)
				.showImageOnFail(R.drawable.default_load_image_fail_large)
				.cacheInMemory(true).cacheOnDisk(true).build();
		File cacheDir = new File(SmartContent.IMAGELOADER_CACHE_PATH);
		cacheDir.mkdirs();
		// The cache directory is created first; with UnlimitedDiskCache, files stay until that
		// folder is cleared.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(mOption).build());
	}

	public User getCurrentUser() {
		return mCurrentUser;
	}

	public void setCurrentUser(User user) {
		mCurrentUser = user;
	}

	public DisplayImageOptions getOption() {
		return mOption;
	}

	public DisplayImageOptions getOptionLarge() {
		return mOptionLarge;
	}

	/**
	 * Read from the package manager on each call; 0 if the package cannot be found.
	 */
	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Returns "" on the same failure, so callers that concatenate it never see null from this
	 * path.
	 */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getlive_id() {
		return live_id;
	}

	public void setlive_id(int live_id) {
		this.live_id = live_id;
	}

	public List<LiveProgram> getMbroadcast() {
		return mbroadcast;
	}

	public void setMbroadcast(List<LiveProgram> mbroadcast) {
		this.mbroadcast = mbroadcast;
	}

}

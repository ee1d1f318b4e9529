/*
 * Loads images into ImageViews through the shared Universal Image Loader instance, using option
 * sets from SmartApplication or a caller's options, and crops bitmaps into circles for avatars.
 */
package com.smart.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.common.SmartApplication;

public class ImageUtil {

	/** 加载图片，加载中、失败或地址为空时显示 defaultRes */
	public static void displayImage(String url, ImageView imageView, int defaultRes, DisplayImageOptions options) {
		// Builds a new options object from options, so the caller's set keeps its own placeholders
		// while this call uses defaultRes for loading, empty URL and failure.
		DisplayImageOptions opts = new DisplayImageOptions.Builder().cloneFrom(options)
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
		ImageLoader.getInstance().displayImage(url, imageView, opts);
	}

	/** 大图（横幅、大条目） */
	public static void displayImageLarge(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, SmartApplication.getInstance().getOptionLarge());
	}

	/** 普通图（列表小图） */
	public static void displayImageNormal(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, SmartApplication.getInstance().getOption());
	}

	/** 圆形头像 */
	public static Bitmap getRoundImage(Bitmap bitmap) {
		// The circle's diameter is the shorter side; e.g. 200x300 gives size 200, left 0 and top
		// 50, so the middle square is used.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was already drawn, leaving the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}

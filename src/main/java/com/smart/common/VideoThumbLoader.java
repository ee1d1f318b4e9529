/*
 * Produces video preview frames off the main thread and keeps them in a process-wide in-memory LRU
 * cache keyed by URL. A cache hit is applied at once; a miss runs an AsyncTask that reads a frame
 * with MediaMetadataRetriever, caches it, and updates the views only if the ImageView is still
 * tagged with the same URL. Callers must set the ImageView's tag to the URL before calling, or the
 * loaded frame is never shown.
 */
package com.smart.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 视频第一帧缩略图：后台读取，内存缓存
 */
public class VideoThumbLoader {

	private static VideoThumbLoader mInstance;
	private LruCache<String, Bitmap> mCache;

	public interface ThumbLoadListener {
		void onThumbLoaded(String url, Bitmap bitmap);
	}

	private VideoThumbLoader() {
		// The cache is limited to one eighth of the maximum heap, measured in bytes by sizeOf: a
		// 256 MB heap allows 32 MB of bitmaps.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized VideoThumbLoader getInstance() {
		if (mInstance == null) {
			mInstance = new VideoThumbLoader();
		}
		return mInstance;
	}

	/**
	 * imageView 的 tag 为 url 时才显示（列表复用）
	 */
	public void showThumbByAsynctack(final String url, final ImageView imageView, final View progress,
			final ImageView bg, final ThumbLoadListener listener) {
		// A hit is applied synchronously, with no tag check, and the listener is called before
		// this method returns.
		Bitmap cached = mCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (progress != null) progress.setVisibility(View.GONE);
			if (bg != null) bg.setVisibility(View.VISIBLE);
			if (listener != null) listener.onThumbLoaded(url, cached);
			return;
		}
		if (progress != null) progress.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					// Remote URLs go through the overload that takes request headers, here an
					// empty map; everything else is treated as a local path.
					if (url.startsWith("http")) {
						retriever.setDataSource(url, new HashMap<String, String>());
					} else {
						retriever.setDataSource(url);
					}
					return retriever.getFrameAtTime();
				} catch (RuntimeException e) {
					// A source that cannot be read yields null, which is not cached, so a later
					// call tries again.
					return null;
				} finally {
					try {
						retriever.release();
					} catch (Exception e) {
					}
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					mCache.put(url, bitmap);
				}
				// Views are updated only while the ImageView still belongs to this URL; a recycled
				// row now showing another video is left alone.
				if (url.equals(imageView.getTag())) {
					if (bitmap != null) imageView.setImageBitmap(bitmap);
					if (progress != null) progress.setVisibility(View.GONE);
					if (bg != null) bg.setVisibility(View.VISIBLE);
				}
				// The listener is told about every load, including failed ones (null bitmap) and
				// ones whose ImageView has moved on.
				if (listener != null) listener.onThumbLoaded(url, bitmap);
			}
		}.execute();
	}
}

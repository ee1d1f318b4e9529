// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (a native decoder, not rebuilt): keeps the play clock
// of a source and reads its length from the media metadata; decodes nothing.
package io.vov.vitamio;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import java.io.IOException;
import java.util.HashMap;

public class MediaPlayer {
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	private long mDuration;
	private long mPosition;
	private long mStartedAt;
	private boolean mPlaying;
	private float mSpeed = 1.0f;

	/** Opens the source: its length (-1 when unknown, e.g. a live stream, as the player reports it); IOException when it can't be opened. */
	public void setDataSource(String path) throws IOException {
		release();
		// The length is read here, as soon as the source is set. Vitamio's player knows it only
		// after prepare() or prepareAsync().
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path, new HashMap<String, String>());
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			mDuration = duration == null ? -1 : Long.parseLong(duration);
		} catch (RuntimeException e) {
			throw new IOException("can't open " + path, e);
		} finally {
			try {
				retriever.release();
			} catch (IOException | RuntimeException e) {
			}
		}
	}

	public void start() {
		if (!mPlaying) {
			mStartedAt = SystemClock.uptimeMillis();
			mPlaying = true;
		}
	}

	public void pause() {
		mPosition = getCurrentPosition();
		mPlaying = false;
	}

	public void seekTo(long msec) {
		mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
		mStartedAt = SystemClock.uptimeMillis();
	}

	public long getCurrentPosition() {
		long pos = mPosition;
		if (mPlaying) {
			pos += (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed);
		}
		return mDuration > 0 ? Math.min(pos, mDuration) : pos;
	}

	public long getDuration() {
		return mDuration;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setPlaybackSpeed(float speed) {
		mPosition = getCurrentPosition();
		mStartedAt = SystemClock.uptimeMillis();
		mSpeed = speed;
	}

	public void release() {
		mPlaying = false;
		mPosition = 0;
		mDuration = 0;
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	/** The player's surface was created / destroyed. */
	public interface OnSurfaceViewChangeListener {
		void onCreate();

		void onDestroy();
	}
}

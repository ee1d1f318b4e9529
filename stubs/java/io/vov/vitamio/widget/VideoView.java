// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (a renderer, not rebuilt): keeps the source and the
// play state and calls the listeners on the main thread as the player does; it decodes and draws nothing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

import io.vov.vitamio.MediaPlayer;

/**
 * A plain View painted black, unlike Vitamio's VideoView, which is a SurfaceView that the decoder
 * draws frames into, so code that needs this widget's surface holder gets none here.
 */
public class VideoView extends View {
	private final MediaPlayer mMediaPlayer = new MediaPlayer();
	private Uri mUri;
	private boolean mPreparing;
	private boolean mPrepared;
	private boolean mBuffering;
	private int mBufferPercentage;

	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnSurfaceViewChangeListener mOnSurfaceViewChangeListener;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		stopPlayback();
		mUri = uri;
		mPreparing = true;
		post(mPrepare);
	}

	private final Runnable mPrepare = new Runnable() {
		@Override
		public void run() {
			if (!mPreparing) {
				return;
			}
			mPreparing = false;
			try {
				mMediaPlayer.setDataSource(mUri.toString());
			} catch (IOException e) {
				if (mOnErrorListener == null || !mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
					if (mOnCompletionListener != null) {
						mOnCompletionListener.onCompletion(mMediaPlayer);
					}
				}
				return;
			}
			mPrepared = true;
			mBuffering = true;
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mMediaPlayer);
			}
			post(mBuffered);
		}
	};

	/** The first buffer of the source filled: buffering start, 100%, end. */
	private final Runnable mBuffered = new Runnable() {
		@Override
		public void run() {
			if (mOnInfoListener != null) {
				mOnInfoListener.onInfo(mMediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
			}
			mBufferPercentage = 100;
			if (mOnBufferingUpdateListener != null) {
				mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, mBufferPercentage);
			}
			mBuffering = false;
			if (mOnInfoListener != null) {
				mOnInfoListener.onInfo(mMediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
			}
		}
	};

	/** Ends the play at the length of the source (sources of unknown length play on). */
	private final Runnable mCheckCompletion = new Runnable() {
		@Override
		public void run() {
			long duration = mMediaPlayer.getDuration();
			if (!mMediaPlayer.isPlaying() || duration <= 0) {
				return;
			}
			long left = duration - mMediaPlayer.getCurrentPosition();
			if (left > 0) {
				postDelayed(this, left);
				return;
			}
			mMediaPlayer.pause();
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mMediaPlayer);
			}
		}
	};

	public void start() {
		if (mPrepared) {
			mMediaPlayer.start();
			removeCallbacks(mCheckCompletion);
			post(mCheckCompletion);
		}
	}

	public void pause() {
		if (mPrepared) {
			mMediaPlayer.pause();
			removeCallbacks(mCheckCompletion);
		}
	}

	/** Nothing is suspended here (no surface is given up), so there is nothing to take up again. */
	public void resume() {
	}

	public void seekTo(long msec) {
		if (mPrepared) {
			mMediaPlayer.seekTo(msec);
			removeCallbacks(mCheckCompletion);
			post(mCheckCompletion);
		}
	}

	public void stopPlayback() {
		removeCallbacks(mPrepare);
		removeCallbacks(mBuffered);
		removeCallbacks(mCheckCompletion);
		mMediaPlayer.release();
		mPreparing = false;
		mPrepared = false;
		mBuffering = false;
		mBufferPercentage = 0;
	}

	public boolean isPlaying() {
		return mPrepared && mMediaPlayer.isPlaying();
	}

	/** Loading the source or filling its first buffer. */
	public boolean isBuffering() {
		return mPreparing || mBuffering;
	}

	public long getCurrentPosition() {
		return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return mPrepared ? mMediaPlayer.getDuration() : -1;
	}

	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	// Picture and decoder settings: nothing is decoded or drawn here, so they change nothing.
	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setBufferSize(int bufSize) {
	}

	public void setVideoChroma(int chroma) {
	}

	public void setHardwareDecoder(boolean hardware) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnSurfaceViewChangeListener(MediaPlayer.OnSurfaceViewChangeListener l) {
		mOnSurfaceViewChangeListener = l;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mOnSurfaceViewChangeListener != null) {
			mOnSurfaceViewChangeListener.onCreate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mOnSurfaceViewChangeListener != null) {
			mOnSurfaceViewChangeListener.onDestroy();
		}
		super.onDetachedFromWindow();
	}
}

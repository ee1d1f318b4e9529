/*
 * Plays one video in a full-width dialog using the Vitamio VideoView, with a spinner until the
 * player is prepared. Completion and errors both dismiss the dialog, and onStop stops playback, so
 * every way of closing it also stops the video.
 */
package com.smart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * 弹出播放一个视频，播完或关闭时停止
 */
public class PlayVideoDialog extends Dialog {
	private final VideoView mVideoView;

	public PlayVideoDialog(Activity activity, String url) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		FrameLayout layout = new FrameLayout(activity);
		layout.setBackgroundColor(Color.BLACK);
		mVideoView = new VideoView(activity);
		// The video area is 16:9 to the screen width: 1080 pixels give 1080 × 9 / 16 = 607.
		layout.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16));
		final ProgressBar loading = new ProgressBar(activity);
		layout.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only once the source is prepared, which is also when the spinner
				// goes away.
				loading.setVisibility(ProgressBar.GONE);
				mVideoView.start();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				dismiss();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
				dismiss();
				// Returning true marks the error as handled after the toast and dismiss.
				return true;
			}
		});
		mVideoView.setVideoPath(url);
	}

	@Override
	public void show() {
		super.show();
		// Applied after super.show(), once the window exists, so the dialog spans the full screen
		// width.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStop() {
		// Runs whenever the dialog stops, including every dismiss, so no path leaves the player
		// running.
		mVideoView.stopPlayback();
		super.onStop();
	}
}

/*
 * Plays live radio streams. The intent extras carry the whole Live list and the chosen index, from
 * which it builds parallel title, URL and id lists. A RadioPlayView is added to the root layout
 * with the chosen URL and bound to RadioService, and the service is started with the full list and
 * the index. On destroy, each fragment's data is closed before the service is unbound.
 */
package com.smart.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.smart.jiuzhaigou.R;
import com.smart.model.Live;
import com.smart.widget.RadioPlayView;

import io.vov.vitamio.radio.RadioService;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播
 */
public class RadioPlayer_new extends BaseActivity {

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private String title = "";
	private String path = "";
	private int[] ids;
	private ViewGroup mainView = null;
	private RadioPlayView mPlayView = null;
	private List<Live> mLive = new ArrayList<Live>();
	private List<String> titles = new ArrayList<String>();
	private List<String> paths = new ArrayList<String>();
	/**
	 * Stays -1 when no extras arrive; path then stays empty and the service is not started.
	 */
	private int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio);

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mLive = (List<Live>) mBundle.getSerializable("send_object");
			index = mBundle.getInt("send_int");
			title = "欢迎收听 " + mLive.get(index).getTitle();
			path = mLive.get(index).getLiveurl();
			// Entry i of titles, paths and ids comes from the same Live item, so all three line up
			// with index.
			ids = new int[mLive.size()];
			for (int i = 0; i < mLive.size(); i++) {
				titles.add("欢迎收听 " + mLive.get(i).getTitle());
				paths.add(mLive.get(i).getLiveurl());
				ids[i] = mLive.get(i).getId();
			}
		}

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mainView = (ViewGroup) findViewById(R.id.rootview);
		mPlayView = new RadioPlayView(this);
		mPlayView.seturl(path);
		mainView.addView(mPlayView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPlayView.setOnBackPressedListener(new RadioPlayView.OnBackPressedListener() {
			@Override
			public void onBack() {
				finish();
			}
		});
		if (mPlayView != null) {
			RadioService.checkService(this);
			mPlayView.bindRadioService(this);
			// The service is only started when the chosen stream has a URL.
			if (!TextUtils.isEmpty(path))
				RadioService.startService(this, titles, paths, ids, index);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mPlayView != null) {
			// Fragment data is closed before unbinding, and super.onDestroy runs last.
			for (int i = 0; i < mPlayView.fragments.size(); i++) {
				if (mPlayView.fragments.get(i) != null) {
					mPlayView.fragments.get(i).closeData();
				}
			}
			mPlayView.unbindService();
		}
		super.onDestroy();
	}
}

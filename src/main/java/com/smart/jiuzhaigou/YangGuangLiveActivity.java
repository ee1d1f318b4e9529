/*
 * Plays a single live stream in a player box sized to 16:9 of the screen width, with a fullscreen
 * toggle and a button that opens BaoLiaoActivity. onCreate stops early if the Vitamio library
 * check fails. Otherwise it creates the player, sizes the container, wires the back and comment
 * buttons and calls GetLive. GetLive fetches the live list for column 186 and feeds the first
 * entry's title and URL to the player. MyPlayer's fullscreen handler swaps the container between
 * that fixed height and the whole window, changing window flags, orientation, header visibility
 * and swipe-back together.
 */
package com.smart.jiuzhaigou;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.photo.util.PublicWay;
import com.smart.activity.BaoLiaoActivity;
import com.smart.activity.BaseActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.fragment.YangGuangFragment;
import com.smart.helpers.ToastHelper;
import com.smart.model.Live;
import com.smart.model.Result;
import com.smart.player.SmartMediaPlayer;
import com.smart.utils.DeviceUtil;
import com.squareup.okhttp.Request;

import io.vov.vitamio.LibsChecker;

public class YangGuangLiveActivity extends BaseActivity implements View.OnClickListener{
	
	private MyPlayer player;
	private int nTempHeight;
	private View mBack;
	private TextView mTitle;
	private View mView ;
	private Live yg_live;
	private YangGuangFragment fragment;
	private FragmentManager  fragmentManager;
	private ImageView comment_btn_yg;
	private View header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yang_guang_live);
		// When the check returns false, onCreate ends here, so no player, listeners or fetch are
		// set up.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		initPlayer();
		header = findViewById(R.id.yg_player_header);
		mBack = findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle = (TextView)findViewById(R.id.title);
		mTitle.setText("阳光问廉");
		
		mView = findViewById(R.id.yg_container);
		// Integer math gives a 16:9 height, e.g. a 1080 px wide screen yields 1080*9/16 = 607 px;
		// OnFullScreen reuses this value to restore the inline size.
		nTempHeight = DeviceUtil.getScreenWidth(getApplicationContext())*9/16;
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,nTempHeight);
		mView.setLayoutParams(mParams);

		fragmentManager = getSupportFragmentManager();
		fragment =(YangGuangFragment)fragmentManager.findFragmentById(R.id.live_list_yg);
		comment_btn_yg =(ImageView)findViewById(R.id.comment_btn_yg);
		comment_btn_yg.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent(YangGuangLiveActivity.this,BaoLiaoActivity.class);
				PublicWay.id_intent = 2;
				YangGuangLiveActivity.this.startActivity(intent);
			}
		});
		GetLive();
	}
	
	private void GetLive(){
		OkHttpClientManager.getAsyn("http://media-host.example/do/myapi/livelist.php?lmid=186", new OkHttpClientManager.ResultCallback<Result<Live>>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort(R.string.netword_error);
			}
			@Override
			public void onResponse(Result<Live> response) {
				if(response!=null){
					// Playback starts only for a status of 1 with at least one entry, using the
					// first entry; any other reply is ignored without a message.
					if(response.getStatus()==1&&response.getList().size()>0){
						yg_live = response.getList().get(0);
						player.setLiveName(yg_live.getTitle());
						player.IsLive(true);
						player.setVideoPath(yg_live.getLiveurl());	
					}
				}
			}
		},YangGuangLiveActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
	private void initPlayer() {
    	// Releases any earlier player before replacing it; onCreate calls this once, while player
    	// is still null.
    	if (player != null) {
    		player.release();
    	}
    	player = null;
    	player = new MyPlayer(getApplicationContext());
    	player.attach(findViewById(R.id.yg_container),this);
    }

    private class MyPlayer extends SmartMediaPlayer{
		public MyPlayer(Context context) {
			super(context);
		}
		// Switches between the inline portrait player and landscape fullscreen; ignored while locked.
		@Override
		public void OnFullScreen(View view) {
			try {
				// player is the outer field, which refers to this same instance after initPlayer.
				// Fullscreen and unlocked restores the inline layout; locked returns at once,
				// skipping the super call; otherwise the view goes fullscreen.
				if(player.isFullScreen()&&!player.isLock()){
					if(header.getVisibility()==View.GONE){
						header.setVisibility(View.VISIBLE);
					}
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,nTempHeight);
					view.setLayoutParams(mParams);
					
					// The two flag steps are mirrored in the other branch, so the window ends in
					// exactly one of the two fullscreen states.
					YangGuangLiveActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					YangGuangLiveActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

					YangGuangLiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
					setSwipeBackEnable(true);
				}
				else if(player.isLock()){	
					return;
				}
				else{
					if(header.getVisibility()==View.VISIBLE){
						header.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					view.setLayoutParams(mParams);
					
					YangGuangLiveActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					YangGuangLiveActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

					YangGuangLiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
					
					// Swipe-back stays off while fullscreen and is turned back on only when
					// returning to the inline layout.
					setSwipeBackEnable(false);
				}
			} catch (Exception e) {
				// A failure while switching layout is only printed, and the super call below still
				// runs.
				System.out.println(e.getMessage());
			}
			super.OnFullScreen(view);
		}
    }
}

/*
 * Runs the splash screen and picks the screen that follows it. onCreate shows a start image stored
 * on disk and starts DownLoadService. When a network is available it runs the update check;
 * otherwise it opens the next screen after one second. After the update helper reports a choice, a
 * list of start images is fetched from the server, and the matching JPEG files already on disk are
 * shown one by one, a second apart. Every path ends in StartMain, which opens WelcomeActivity when
 * the current version code is higher than the saved one and MainActivity otherwise.
 */
package com.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.common.SmartContent;
import com.smart.helpers.PreferencesHelper;
import com.smart.helpers.UpdateHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Result;
import com.smart.model.Start_img;
import com.smart.service.DownLoadService;
import com.smart.utils.ConnectionUtil;
import com.smart.utils.FileUtil;
import com.smart.utils.StringUtil;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class SplashActivity extends Activity {

	private UpdateHelper updatemanager = null;
	/**
	 * Set once in onCreate; StartMain reads it to pick the next screen.
	 */
	private Boolean _isFirstStart = true;
	private Handler mHandler = new Handler();
	/**
	 * Filled from the server response and walked by index in showImage; entries are appended,
	 * never cleared.
	 */
	private List<Start_img> mListUrl = new ArrayList<Start_img>();
    private Animation fadeIn;
    private Animation fadeOut; 
    private ImageView iv;
    
    
	
	/**
	 * The start-image request goes out whatever value iChoose has.
	 */
	private UpdateHelper.ChooseListener cListener = new UpdateHelper.ChooseListener() {

		@Override
		public void ChooseCallBack(int iChoose) {
             getStartImgUrl();
		}

		@Override
		public void CherckUpdataOk() {

		}

	};

	/**
	 * Shared by the paths that leave the splash, and posted with a one-second delay each time.
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			StartMain();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		fadeIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_out);
		
		
		updatemanager = new UpdateHelper(this, cListener);
		// isFirstStart saves the current version code as a side effect, so a second call in the
		// same launch would return false.
		_isFirstStart = isFirstStart();

		
        iv = (ImageView) findViewById(R.id.splash_bgimage);
				
				// A stored start.JPEG is shown at once; if it is missing or cannot be decoded, the
				// layout's own image stays.
				if(FileUtil.fileIsExists(SmartContent.START_PATH, "start.JPEG")){
					Bitmap bitmap = getLoacalBitmap(SmartContent.START_PATH + "/start.JPEG");
					if(bitmap != null){
						iv.setImageBitmap(bitmap);
					}
					
				}
		
		CheckNetWork();
		
		
		Intent intent = new Intent(this,DownLoadService.class);
	    startService(intent);
		
	}

	/**
	 * Returns null when the file cannot be opened or read, and BitmapFactory also returns null for
	 * data it cannot decode, so callers must check.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
		    FileInputStream fis = new FileInputStream(url);
		    bitmap = BitmapFactory.decodeStream(fis);
		    fis.close();
		} catch (IOException e) {
		    e.printStackTrace();
		    bitmap = null;
		}
		
		return bitmap;
	}
	
	/**
	 * A missing saved code counts as 0. Example: saved 3 and current 4 saves 4 and returns true;
	 * saved 4 and current 4 saves nothing and returns false.
	 */
	private Boolean isFirstStart() {
		Boolean _isFirstStart = true;
		Integer nSaveVersion = 0;

		Integer savedCode = PreferencesHelper.getInstance().getVersionCode();
		if (savedCode != null) {
			nSaveVersion = savedCode;
		}

		Integer nGetNowVersionCode = SmartApplication
				.getInstance().getVersionCode();

		if (nGetNowVersionCode > nSaveVersion) {
			PreferencesHelper.getInstance().saveVersionCode(
					nGetNowVersionCode);
		} else {
			_isFirstStart = false;
		}

		return _isFirstStart;
	}

	/**
	 * When offline, the update check and the image sequence are skipped.
	 */
	private void CheckNetWork() {
		if (ConnectionUtil.isNetworkAvailable(this.getApplicationContext())) {
			updatemanager.checkUpdateInfo(); 
		} else {
			mHandler.postDelayed(mRunnable, 1000);
		}
	}

	private void StartMain() {
		Intent intent = new Intent(SplashActivity.this, _isFirstStart ? WelcomeActivity.class : MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back does not return to it.
		this.finish();
	}
	
	/**
	 * A failed request, a null result, a status other than 1 or an empty list all lead to the next
	 * screen after a second.
	 */
	private void getStartImgUrl(){
        OkHttpClientManager.getAsyn("http://www.startimage.example/do/myapi/startimg.php",
                new OkHttpClientManager.ResultCallback<Result<Start_img>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    	start();
                    }

                    @Override
                    public void onResponse(final Result<Start_img> start_img) {
                    	if(start_img == null || start_img.getStatus() != 1 || start_img.getList() == null || start_img.getList().size() <= 0){
                    		start();
                    	}else{
                    		mListUrl.addAll(start_img.getList());
                    		mHandler.postDelayed(new Runnable() {

                        		@Override
                        		public void run() {
                        			showImage(0);
                        		}
                        		
                        	}, 1000);
                    	}
                    		
                   }
        });
	}
	
	private void start(){
		mHandler.postDelayed(mRunnable, 1000);
	}
	
	/**
	 * Shows one entry, then schedules the next. Example with three ids whose files all exist:
	 * images 0, 1 and 2 appear a second apart, then showImage(3) runs past the end and start()
	 * opens the next screen a second later. A missing file ends the sequence at that entry rather
	 * than skipping it.
	 */
	private void showImage(final int position){
		if(position >= mListUrl.size()){
			start();
		}else{
			File dir = new File(SmartContent.START_PATH + "/" +
					mListUrl.get(position).getId() + "." + "JPEG");
			if(!dir.exists()){
				start();
			}else{
				String url = "file://" + SmartContent.START_PATH + "/" +
						mListUrl.get(position).getId() + "." + "JPEG";
				if(StringUtil.isEmpty(url)){
					showImage(position + 1);
				}else{
					ImageLoader.getInstance().displayImage(url, iv, new ImageLoadingListener(){

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// A load failure moves to the next entry without waiting.
							showImage(position + 1);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							if(loadedImage == null){
								showImage(position + 1);
							}else{
								iv.startAnimation(fadeOut);
								iv.setImageBitmap(loadedImage);
								iv.startAnimation(fadeIn);
								// Keeps the loaded image on screen for one second before moving
								// on.
								mHandler.postDelayed(new Runnable() {

	                        		@Override
	                        		public void run() {
	                        			showImage(position + 1);
	                        		}
	                        		
	                        	}, 1000);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
						
					});
				}
			}
			
		}
	}

}

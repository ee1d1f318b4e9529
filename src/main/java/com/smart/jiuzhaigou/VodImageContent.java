/*
 * Shows one image-gallery item as a swipeable pager of full-size pictures, with a title, a
 * description area and a "current/total" counter. onCreate reads the ImageNews passed under
 * "send_object". When its id is positive, InitData fetches the gallery content asynchronously
 * behind a progress dialog. On a non-empty reply, DisposeImageContent copies the photo URLs into
 * the shared images list and mImageCount. It then installs ImagePagerAdapter, which loads each URL
 * through the global ImageLoader, and ImagePageChangeListener, which keeps the counter in step
 * with the selected page.
 */
package com.smart.jiuzhaigou;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.model.ImageNews;
import com.smart.model.ImageNewsContent;
import com.smart.model.Result;
import com.smart.utils.DeviceUtil;
import com.smart.widget.MatrixImageView;
import com.smart.widget.MatrixViewPager;
import com.telrofen.layout.SmartSwipeBackActivity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class VodImageContent extends SmartSwipeBackActivity {
    private Integer mVodImageId;
    private ImageNews object;
    private ImageView mBtnBack;
	private int nScreenWidth,nScreenHeight;
	private Animation bottomInAnim,bottomOutAnim,topInAnim,topOutAnim;
	private ImageNewsContent data ;
	private ProgressDialog selectorDialog = null;
	private Integer mImageCount =0;
	private View mViewHead;
	private MatrixViewPager mPager;
	
	private TextView mTitle;
	private TextView mImagesCount;
	private TextView mDescription;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnFail(R.drawable.default_load_image_fail_large)
	.cacheInMemory(false)
	.cacheOnDisk(true)
	.build();
	
	private List<String> images = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vod_image_content);
		// The launching Intent must carry an ImageNews extra under "send_object"; its id drives
		// the whole fetch.
		object = (ImageNews) this.getIntent().getExtras().getSerializable("send_object");
		mVodImageId = object.getId();
		nScreenWidth = DeviceUtil.getScreenWidth(getApplicationContext());
		nScreenHeight = DeviceUtil.getScreenHeight(getApplicationContext());
		InitView();
		// Only a positive id starts the request; otherwise a parameter-error toast is shown and
		// the pager never gets an adapter.
		if(mVodImageId>0){
			InitData();
		}
		else{
			Toast.makeText(this, "参数错误!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**结束当前Activity时,返回值*/
	protected void onDestroy() {
		this.setResult(1);
		super.onDestroy();
	}

	public void ShowProgressDialog(){
		// The dialog is created once and reused on later calls; it is indeterminate and cannot be
		// cancelled by the user (the final false argument).
		if(selectorDialog==null){
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...", true, false);
		}   	
		selectorDialog.show();
	}
	public void CancleProgressDialog(){
		// Relies on ShowProgressDialog having run first, since selectorDialog starts out null.
		selectorDialog.cancel();
	}	
	private void InitView(){
		mViewHead = findViewById(R.id.vod_image_content_title);
		mPager = (MatrixViewPager)findViewById(R.id.vod_image_content);
		mTitle = (TextView)findViewById(R.id.vod_image_title_txt);
		mImagesCount = (TextView)findViewById(R.id.vod_image_count);
		
		mDescription = (TextView)findViewById(R.id.vod_image_content_description);
		ViewGroup.LayoutParams mParams = mDescription.getLayoutParams();
		// The description area takes a sixth of the screen height, e.g. a 1920 px tall screen
		// gives 320 px.
		mParams.height = nScreenHeight/6;
		mDescription.setLayoutParams(mParams);
		
		mBtnBack = (ImageView)findViewById(R.id.title_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bottomInAnim = AnimationUtils.loadAnimation(this,R.anim.mp_bottom_enter);
		bottomOutAnim = AnimationUtils.loadAnimation(this,R.anim.mp_bottom_out);
		topInAnim = AnimationUtils.loadAnimation(this,R.anim.mp_top_enter);
		topOutAnim = AnimationUtils.loadAnimation(this,R.anim.mp_top_out);
	}

	private void InitData(){
		ShowProgressDialog();
		// The gallery id is appended as the id query parameter; both callbacks close the progress
		// dialog opened just above.
		OkHttpClientManager.getAsyn("http://media-host.example/do/myapi/imgcent.php?id="+object.getId(), new OkHttpClientManager.ResultCallback<Result<ImageNewsContent>>() {
			
			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort(R.string.netword_error);
				CancleProgressDialog();
			}
			@Override
			public void onResponse(Result<ImageNewsContent> response) {
				// Only the first element of the returned list is shown; a null response, null list
				// or empty list gives a data-error toast instead.
				if(response!=null && response.getList()!=null && response.getList().size()>0){
					data = response.getList().get(0);
					DisposeImageContent(data);
				}else{
					ToastHelper.showToastShort(R.string.data_error);
				}
				CancleProgressDialog();
			}
		},VodImageContent.this);		
	}
	
	private void DisposeImageContent(ImageNewsContent data){
		mImageCount = data.getPhotourl().size();
		// images starts empty and is filled here; the adapter reads it directly, so it must be
		// populated before the adapter is set below.
		images.addAll(data.getPhotourl());
		mTitle.setText(data.getTitle());
		mTitle.setText(data.getTitle());
		// With no photo URLs the method stops before setting an adapter, so the counter keeps its
		// layout text and the pager stays empty.
		if(images==null || images.size()==0) return;
		StringBuilder sb = new StringBuilder();
		// The counter starts on the first page, e.g. 4 photos shows "1/4".
		sb.append("1/").append(mImageCount);
		mImagesCount.setText(sb.toString());
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ImagePageChangeListener());
	}
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {	

		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageSelected(int index) {
			// Page indices are zero-based, so index 2 of 5 photos shows "3/5"; the bound check
			// keeps the counter from going past the total.
			if (index<mImageCount) {
				StringBuilder sb = new StringBuilder();
				sb.append(index+1).append("/").append(mImageCount);
				mImagesCount.setText(sb.toString());
			}
		}
	}
	/**
	 * Pages are built on demand from images; each page's root layout doubles as the key object the
	 * ViewPager hands back to isViewFromObject and destroyItem.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater(); 	
		@Override
		public int getCount() {
			return images.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes ViewPager discard and rebuild every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated with attachToRoot false and then added to the pager explicitly, so the
			// returned layout is exactly the view that isViewFromObject compares against.
			View imageLayout = inflater.inflate(R.layout.vod_image_content_item, view, false);
			final MatrixImageView imageView = (MatrixImageView) imageLayout.findViewById(R.id.vod_image_content_item_image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.vod_image_item_loading);		
			// Images use options: disk cache only, no memory cache, and a fallback drawable on
			// failure. The listener shows the page spinner while loading and hides it on failure
			// or completion.
			ImageLoader.getInstance().displayImage(images.get(position), imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);					
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);		
					// The loaded bitmap is set on the MatrixImageView explicitly once loading
					// completes.
					imageView.setImageBitmap(loadedImage);
	
				}
			});
			((ViewPager) view).addView(imageLayout);
			return imageLayout;
		}
	}
	
	public interface SingleTapListener{
		public void singleTap();
	}
}

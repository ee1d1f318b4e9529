/*
 * Full-screen image gallery that callers open with an array or list of image URLs and a starting
 * index, passed as intent extras and read back in onCreate. initView builds a paged view whose
 * adapter inflates one page per URL and loads the image asynchronously through ImageLoader,
 * showing a spinner until the load ends and a shared fallback bitmap on failure. A page-change
 * listener keeps the "n/total" status text in step with the pager. A single tap on any image
 * toggles the title bar with enter and exit animations, and the back view ends the activity.
 */
package com.smart.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.smart.anim.StackTransformer;
import com.smart.common.SmartApplication;
import com.smart.interface_.SingleTapListener;
import com.smart.jiuzhaigou.R;
import com.smart.widget.MatrixImageView;
import com.smart.widget.MatrixViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanPictureActivity extends BaseActivity implements View.OnClickListener  {

	private String[] urls;
	private int position;
	private MatrixViewPager mViewPager;
	private TextView mPictureStatus;
	private View mPictureTitle;
	private Animation animIn;
	private Animation animOut;

	/**
	 * Passes the URL array and the zero-based starting index under the extra keys that onCreate
	 * reads back, so both overloads must keep these keys identical.
	 */
	public static void startActivity(Context context, String[] urls,
			int position) {
		Intent intent = new Intent(context, ScanPictureActivity.class);
		intent.putExtra("send_strings", urls);
		intent.putExtra("send_int", position);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, List<String> urlList,
			int position) {
		// Copies the list into an array so it can travel as a string-array extra; an empty list
		// gives an empty array and a pager with no pages.
		String[] urls = new String[urlList.size()];
		for (int cou = 0; cou < urlList.size(); cou++)
			urls[cou] = urlList.get(cou);
		Intent intent = new Intent(context, ScanPictureActivity.class);
		intent.putExtra("send_strings", urls);
		intent.putExtra("send_int", position);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_picture);
		// Dereferences getExtras() directly, so the intent must carry extras, as both
		// startActivity helpers ensure.
		urls = getIntent().getExtras().getStringArray("send_strings");
		position = getIntent().getExtras().getInt("send_int");
		// Both animations are loaded once and reused by every page's tap listener.
		animIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.mp_top_enter);
		animOut = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.mp_top_out);
		initView();
	}
	
	private void initView() {
		findViewById(R.id.picture_back).setOnClickListener(this);
		mPictureTitle = findViewById(R.id.picture_title);
		mViewPager = (MatrixViewPager) findViewById(R.id.picture_content);
		mViewPager.setPageTransformer(true, new StackTransformer());
		// The adapter copies these entries into its own list in its constructor, so later changes
		// to urls do not change the page count.
		mViewPager.setAdapter(new ScanPicturePagerAdapter(getApplicationContext(), Arrays.asList(urls)));
		// The listener is added only after this jump, so the start position never reaches
		// onPageSelected and its status text is set directly below instead.
		mViewPager.setCurrentItem(position);
		mViewPager.addOnPageChangeListener(new PageChangeListener());
		
		mPictureStatus = (TextView) findViewById(R.id.picture_status);
		// Shows a one-based counter: position 0 with 5 URLs gives "1/5".
		mPictureStatus.setText(new StringBuilder().append(position + 1).append("/").append(urls.length).toString());
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Ignores an index past the URL array; index 2 with three URLs displays "3/3".
			if (index < urls.length) {
				StringBuilder builder = new StringBuilder();
				builder.append(index + 1).append("/").append(urls.length);
				mPictureStatus.setText(builder.toString());
			}
		}
		
	}

	/**
	 * Creates each page on demand and removes it when the pager drops it; the error bitmap is
	 * decoded lazily and shared by all pages.
	 */
	public class ScanPicturePagerAdapter extends PagerAdapter {

		private List<String> images = new ArrayList<String>();
		private LayoutInflater inflater;
		private Bitmap mBitmapError;

		public ScanPicturePagerAdapter(Context context, List<String> imageList) {
			images.addAll(imageList);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity check
			// is enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
			// keeping existing views.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Decodes the fallback image only on the first failure and reuses that same Bitmap for
		 * later failures on any page.
		 */
		private void loadError(final ImageView mImageView) {
			if(mBitmapError == null){
				mBitmapError = BitmapFactory.decodeResource(getResources(), R.drawable.default_load_image_fail_large);
			}
			mImageView.setImageBitmap(mBitmapError);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.scan_picture_content_item, view, false);
			final MatrixImageView imageView = (MatrixImageView) imageLayout.findViewById(R.id.scan_picture_content_item_image);
			// Hands the pager to the image view along with a tap callback; a tap flips the title
			// bar between visible and gone, playing the exit or enter animation to match.
			imageView.setOnMovingListener(mViewPager, new SingleTapListener() {
				@Override
				public void singleTap() {
					if (mPictureTitle.getVisibility() == View.VISIBLE) {
						mPictureTitle.setVisibility(View.GONE);
						mPictureTitle.startAnimation(animOut);
					} else {
						mPictureTitle.setVisibility(View.VISIBLE);
						mPictureTitle.startAnimation(animIn);
					}
				}
			});
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.scan_picture_item_loading);
			// Loads with the application-wide display options; the listener callbacks drive the
			// spinner and fall back to the error bitmap.
			ImageLoader.getInstance().displayImage(images.get(position), imageView, SmartApplication.getInstance().getOption(), new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressBar.setVisibility(View.GONE);
					loadError(imageView);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
					// A completed load that delivers no bitmap is treated like a failure.
					if(loadedImage == null){
						loadError(imageView);
						return;
					}
					try {
						imageView.setImageBitmap(loadedImage);
					} catch (Exception e) {
						loadError(imageView);
					}
				}
			});
			
			// The page has to be added to the container before it is returned, since the pager
			// only keeps the returned object.
			view.addView(imageLayout);
			return imageLayout;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.picture_back:
				finish();
				break;
			default:
				break;
		}
	}
}

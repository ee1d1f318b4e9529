/*
 * Shows a horizontal strip with an icon on the left and a single-line text that scrolls right to
 * left through a list of strings, one at a time. setTextList stores the list and starts a Handler
 * loop that shifts the text by scrollSpeed pixels every 100 ms. When the offset passes the
 * estimated text width, the loop moves to the next string, wrapping around, and restarts it from
 * the right. Attaching to a window restarts the loop and detaching removes queued messages. A tap
 * on the text reports the index of the string shown.
 */
package com.smart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.jiuzhaigou.R;
import com.smart.utils.DeviceUtil;

import java.util.List;

/**
 * @ClassName: EmergencyView_new
 * @Description: 应急呼叫的自定义滚动文字
 *
 */
public class EmergencyView_new extends LinearLayout {
	private int currentCount = 0;// 现在是显示的第几条通知
	private TextView textView;// 显示文字
	private int currentScrollX = 0;// 现在滚动到的位置
	private List<String> strings;// 要滚动的文字
	private int textViewWidth;// textView的字符串所占的宽度
	private int textViewCanUseWidth;// 除去图片后textView可以占用的宽度
	private int windowWidth;// 窗体的宽
	private int scrollSpeed = 10;// 每次滚动的像素数

	/**
	 * Keeps more than one message loop from starting; it is reset on detach and when the list
	 * becomes empty.
	 */
	private Boolean ismoving = false;// 是否正在移动中

	private EmergencyOnClickListener eOnClickListener = null;// 点击事件接口

	@SuppressLint("NewApi")
	public EmergencyView_new(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EmergencyView_new(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmergencyView_new(Context context) {
		super(context);
		init();
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		
		this.setOrientation(HORIZONTAL);
		
		// 左侧图标
		ImageView imageView = new ImageView(getContext());
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.zxbb_bm);
		imageView.setImageBitmap(bitmap);
		// The icon is 4/17 of the screen width wide and 8/20 of that high, using integer division.
		// For example, a 1080 px screen gives 1080/17*4 = 252 wide and 252*8/20 = 100 high.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
		        DeviceUtil.getScreenWidth(getContext())/17*4, DeviceUtil.getScreenWidth(getContext())/17*4*8/20);
		layoutParams1.gravity = Gravity.CENTER_VERTICAL;
		this.addView(imageView,layoutParams1);
		
		textView = new TextView(getContext());
		textView.setTextColor(getResources().getColor(R.color.title_EmergencyView));
		textView.setTextSize(18);
		textView.setSingleLine();
		
		// 给文字设置点击事件
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (eOnClickListener != null) {
					eOnClickListener.onclick(currentCount);
				}
			}
		});
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		this.addView(textView, layoutParams);

		// 获得窗体的宽度
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		// Width left for text after the bitmap's pixel width and a 150 px allowance; each new
		// string starts at minus this offset so that it enters from the right.
		textViewCanUseWidth = windowWidth - bitmap.getWidth() - 150;

	}

	/**
	 * @Title: setTextList
	 * @Description: 设置EmergencyView_new的要滚动的list
	 * @param lists
	 *            需要滚动的字符串的list
	 */
	public void setTextList(List<String> lists) {
		strings = lists;
		// The current index survives list updates unless it falls outside the new list.
		if (currentCount >= strings.size()) {
			currentCount = 0;
		}
		if (strings.isEmpty()) {
			textView.setText("");
			mHandler.removeMessages(1);
			ismoving = false;
			return;
		}
		textView.setText(strings.get(currentCount));
		// Text width is estimated as text size in pixels times character count, e.g. a 54 px size
		// and 8 characters give 432 px.
		float textViewWidth_float = textView.getTextSize();
		textViewWidth = (int) (textViewWidth_float * strings.get(currentCount).length());
		// Scrolling starts only when attached and no loop is running; when the view is not yet
		// attached, onAttachedToWindow starts it instead.
		if (!ismoving && getWindowToken() != null) {
			ismoving = true;
			mHandler.sendEmptyMessage(1);
		}
	}

	// 在窗口上时才滚动
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (strings != null) {
			setTextList(strings);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes queued ticks so that nothing scrolls while detached.
		mHandler.removeMessages(1);
		ismoving = false;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				ismoving = true;
				currentScrollX += scrollSpeed;
				// Past the estimated width, the next string restarts at -textViewCanUseWidth. For
				// example, with 500 it climbs by 10 per tick and takes 50 ticks (5 s) to reach 0.
				if (currentScrollX > textViewWidth) {
					currentCount++;
					// Wraps to the first string after the last one.
					if (currentCount >= strings.size()) {
						currentCount = 0;
					}
					textView.setText(strings.get(currentCount));
					float textViewWidth_float = textView.getTextSize();
					textViewWidth = (int) (textViewWidth_float * strings.get(currentCount).length());
					currentScrollX = -textViewCanUseWidth;
					textView.scrollTo(currentScrollX, 0);
				} else
					textView.scrollTo(currentScrollX, 0);
				// 每0.1秒刷新一次
				sendEmptyMessageDelayed(1, 100);
			}
		}
	};

	public void setEmergencyOnClickListener( EmergencyOnClickListener clickListener) {
		eOnClickListener = clickListener;
	}

	public interface EmergencyOnClickListener {
		void onclick(int position);
	}
	
}

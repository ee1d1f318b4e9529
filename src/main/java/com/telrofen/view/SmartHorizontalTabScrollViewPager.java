/*
 * Combines the tab strip with a SmartViewPager below it and keeps the two in step. A tab check
 * reaches setViewPagerCurrentItem through the ViewPagerCallBack. A page swipe reaches
 * onPageSelected, which clicks the matching tab through changeRadioGroup. Left and right arrow
 * views are overlaid on the strip's edges and handed to the strip, which shows or hides them.
 * setViewPagerAdapter must be called for swipes to update the tabs, since that is where the page
 * listener is attached.
 */
package com.telrofen.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import java.util.List;

public class SmartHorizontalTabScrollViewPager extends RelativeLayout implements SmartHorizontalTabScrollView.ViewPagerCallBack {
	/** 上下文 */
	private Context mContext;
	/** 自定义滚动Tab容器 */
	private SmartHorizontalTabScrollView mScrollView;
	/** ViewPager */
	private SmartViewPager mViewPager;
	/** 装载ScrollView布局 */
	private RelativeLayout mRelativeLayout;
	/** 当前屏幕宽度 */
	private int nScreenWidth;
	/**左箭头**/
	private ImageView mLeftArrow;
	/**右箭头**/
	private ImageView mRightArrow;

	public SmartHorizontalTabScrollViewPager(Context context) {
		this(context, (AttributeSet) null);
	}

	public SmartHorizontalTabScrollViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmartHorizontalTabScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, read once here and passed to the strip for its arrow decisions.
		nScreenWidth = wm.getDefaultDisplay().getWidth();
		initView();
	}

	/**
	 * <p>根据条件动态排列所以View位置</p>
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		LayoutParams mRLParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRelativeLayout = new RelativeLayout(mContext);
		mRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The pager's BELOW rule references this same id, which places the pager under this
		// container.
		mRelativeLayout.setId(0x0000007b);
		LayoutParams mHYSParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Leaves a 5 px gap at the right edge of the strip.
		mHYSParams.rightMargin = 5;
		mScrollView = new SmartHorizontalTabScrollView(mContext);
		// 设置屏幕宽度
		mScrollView.setnScreenWitdh(nScreenWidth);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setBackgroundColor(Color.WHITE);
		mScrollView.setViewPagerCallBack(this);
		mRelativeLayout.addView(mScrollView, mHYSParams);
		addView(mRelativeLayout, mRLParams);
		// 左箭头布局
		LayoutParams mLAParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Arrows are added after the scroll view, so they draw on top of it at the container's
		// edges; they start hidden.
		mLAParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mLAParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mLeftArrow = new ImageView(mContext);
		mLeftArrow.setVisibility(View.GONE);
		mRelativeLayout.addView(mLeftArrow, mLAParams);
		// 右箭头布局
		LayoutParams mLRParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRightArrow = new ImageView(mContext);
		mRightArrow.setVisibility(View.GONE);
		mLRParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mLRParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mRelativeLayout.addView(mRightArrow, mLRParams);
		// 绑定箭头对象
		mScrollView.setmLeftArrow(mLeftArrow);
		mScrollView.setmRightArrow(mRightArrow);

		/************************** ViewPager **************************/
		LayoutParams mVPParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The pager fills the space below the strip container down to the bottom of this layout.
		mVPParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mVPParams.addRule(RelativeLayout.BELOW, 0x0000007b);
		mViewPager = new SmartViewPager(mContext);
		mViewPager.setId(0x000007df);
		mViewPager.setBackgroundColor(Color.WHITE);
		addView(mViewPager, mVPParams);
	}

	/**
	 *<p>设置ScrollView不可见</p>
	 */
	public void hideScrollView() {
		mScrollView.setVisibility(View.GONE);
	}

	/**
	 *<p>设置ScrollView可见</p>
	 */
	public void showScrollView() {
		mScrollView.setVisibility(View.VISIBLE);
	}

    /**
     * <p>
     * 设置左右箭头的背景
     * </p>
     * 
     * @param resIdLeft
     * @param resIdRight
     */
    public void setArrowBg(int resIdLeft, int resIdRight) {
        // The arrows have no image or background of their own until this is called.
        mLeftArrow.setBackgroundResource(resIdLeft);
        mRightArrow.setBackgroundResource(resIdRight);
	}

	/**
	 * <p>设置ViewPager的背景颜色</p>
	 * @param color
	 */
	public void setViewPagerBgColor(int color) {
		if (mViewPager != null) {
			mViewPager.setBackgroundColor(color);
		}
	}

	/**
	 *<p>设置ViewPager装配的Adapter</p>
	 */
	@SuppressWarnings("deprecation")
	public void setViewPagerAdapter(PagerAdapter mPagerAdapter) {
		if (mViewPager != null && mPagerAdapter != null) {
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setOnPageChangeListener(new ViewChangeListener());
		}
	}

	/**
	 *<p>设置水平滚动条背景颜色</p>
	 */
	public void setHoriScrollBgColor(int resId){
		// The argument is a resource id, not a colour value.
		mScrollView.setBackgroundResource(resId);
	}

	/**
	 *<p>设置横向滚动条每个条目宽度</p>
	 */
	public void setBottomScrollWidth(int mWidth) {
		// Also sets the width of tabs added afterwards, so call it before adding tabs.
		mScrollView.setScrollTabWidth(mWidth);
	}
	/**
	 * <p>设置底部滚动条高度</p>
	 * @param nBottomScrollHeight
	 */
	public void setnBottomScrollHeight(int nBottomScrollHeight){
		mScrollView.setnBottomScrollHeight(nBottomScrollHeight);
	}
	
	/**
	 * <p>设置滚动条颜色</p>
	 * @param resId
	 */
	public void setScrollTabColor(int resId){
		mScrollView.setnScrollTabColor(resId);
	}

	/**
	 *<p>添加单个RadioButton</p>
	 */
	public void addRadioButton(RadioButton mRadioButton) {
		mScrollView.addRadioButton(mRadioButton);
	}

	/**
	 * <p>添加多个RadioButton</p>
	 * @param mRadioButtonList
	 */
	public void addRadioButton(List<RadioButton> mRadioButtonList) {
		// Tabs are added in list order, so a button's list position becomes its tab index and
		// pager page.
		for (int i = 0; i < mRadioButtonList.size(); i++) {
			mScrollView.addRadioButton(mRadioButtonList.get(i));
		}
	}

	/**
	 *<p>设置当前RadioGroup默认点击项</p>
	 */
	public void changeRadioGroup(int index) {
		mScrollView.changeRadioGroup(index);
	}

	/**
	 * <p>可展示箭头</p>
	 */
	public void showAndHideArrow() {
		mScrollView.showAndHideArrow();
	}

	/**
	 * <p>获取CurrentItem</p>
	 * @return
	 */
	public int getCurrentItem() {
		// The pager is always created in initView, so it is never null here.
		return mViewPager.getCurrentItem();
	}


	/**
	 * <p>设置当前ViewPager显示内容Item（标题）</p>
	 */
	@Override
	public void setViewPagerCurrentItem(int index) {
		if (mViewPager != null){
		}
		mViewPager.setCurrentItem(index);
	}

	/**
	 *<p>禁止或开启ViewPager横向滚动</p>
	 */
	public void setCanScroll(boolean canScroll) {
		if (mViewPager != null)
			mViewPager.setScanScroll(canScroll);
	}

	/**
	 * <p>ViewPager页面变化监听回调事件</p>
	 */
	private class ViewChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Clicks the tab for the new page so the indicator slides and the strip scrolls along with
		 * swipes. The click calls back into setViewPagerCurrentItem with the page just selected.
		 */
		public void onPageSelected(int index) {
			changeRadioGroup(index);
		}
	}
}

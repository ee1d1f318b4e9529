/*
 * Horizontal scrolling tab strip: a vertical LinearLayout holds a row of RadioButtons in a
 * RadioGroup and, beneath it, a thin coloured indicator bar. Checking a tab slides the bar to the
 * tab's left edge, reports the tab index through ViewPagerCallBack and scrolls the strip so the
 * chosen tab stays in view. The left and right arrow views are supplied from outside. They are
 * shown or hidden by comparing the content width and scroll position with the screen width given
 * via setnScreenWitdh.
 */
package com.telrofen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * <p>自定义TabTitle悬浮滚动主布局,以RadioButton子类显示Tab颜色</p>
 */
public class SmartHorizontalTabScrollView extends HorizontalScrollView {

    /** 上下文 */
    private Context mContext;
    /** ViewPager回调接口 */
    private ViewPagerCallBack mViewPagerCallBack;
    /** 水平滚动主布局 */
    private LinearLayout mLinearLayout;
    /** RadioButton装载容器 */
    private RadioGroup mRadioGroup;
    /** 底部滚动条 */
    private ImageView mBottomScroll;
    /** 滚动条颜色 */
    private int nScrollTabColor = Color.RED;
    /** 底部滚动条高度 */
    private int nBottomScrollHeight = 3;
    /** RadioButton默认宽度 */
    private int nRadioButtonWidth = 150;
    /** 默认滚动条颜色 */
    private static final int DEFAULT_SCROLL_TAB_COLOR = Color.RED;
    /** 默认滚动条高度 */
    private static final int DEFAULT_BOTTOM_SCROLL_HEIGHT = 3;
    /** RadioButton的默认宽度为150 */
    private static final int DEFAULT_RADIO_WIDTH = 150;
    /** 当前屏幕宽度 */
    private int nScreenWitdh;
    /** 当前滚动条距离屏幕左边距离 */
    private int nCurrentLeft = 0;
    /** 左箭头Imageview */
    private ImageView mLeftArrow;
    /** 右箭头Imageview */
    private ImageView mRightArrow;

    public SmartHorizontalTabScrollView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SmartHorizontalTabScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartHorizontalTabScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 
     * <p>初始化待选RadioButton类滚动布局</p>
     */
    private void initView() {
        LinearLayout.LayoutParams mRLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 获取自定义滚动布局设为居中
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Vertical so the indicator bar is laid out under the tab row.
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams mRGParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 创建装载所有RadioButton对象布局并设为水平居中
        mRadioGroup = new RadioGroup(getContext());
        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        mRadioGroup.setGravity(Gravity.CENTER_VERTICAL);
        // 设置改变事件监听
        mRadioGroup
                .setOnCheckedChangeListener(new RadioCheckedChangeListener());
        mLinearLayout.addView(mRadioGroup, mRGParams);

        // The bar starts 1 px wide, 3 px high and hidden; setScrollTabWidth gives it its real
        // width, and the first added tab makes it visible.
        LinearLayout.LayoutParams mBSParams = new LinearLayout.LayoutParams(1, nBottomScrollHeight);
        mBottomScroll = new ImageView(getContext());
        mBottomScroll.setBackgroundColor(nScrollTabColor);
        mBottomScroll.setScaleType(ImageView.ScaleType.MATRIX);
        mBottomScroll.setVisibility(INVISIBLE);
        mLinearLayout.addView(mBottomScroll, mBSParams);
        addView(mLinearLayout, mRLParams);
    }

    /**
     * 
     * <p>可展示箭头</p>
     */
    public void showAndHideArrow() {
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the full content width
        // rather than the visible width. mLeftArrow and mRightArrow must have been set before this
        // is called.
        measure(0, 0);
        // Content fits the screen: hide both. At the start: only the right arrow. When the
        // remaining width fits the screen: only the left. Otherwise: both.
        if (nScreenWitdh >= getMeasuredWidth()) {
            mLeftArrow.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.GONE);
        } else if (getScrollX() == 0) {
            mLeftArrow.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.VISIBLE);
        } else if (getMeasuredWidth() - getScrollX() <= nScreenWitdh) {
            mLeftArrow.setVisibility(View.VISIBLE);
            mRightArrow.setVisibility(View.GONE);
        } else {
            mLeftArrow.setVisibility(View.VISIBLE);
            mRightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 
     * <p>根据滚动位置显示或隐藏左右箭头</p>
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Arrow updates are skipped until both arrows are set. Example: content 1000 px, screen
        // 720 px, scrolled to 300 gives 700 <= 720, so only the left arrow shows.
        if (mRightArrow != null && mLeftArrow != null) {
            if (mLinearLayout.getWidth() <= nScreenWitdh) {
                mLeftArrow.setVisibility(View.GONE);
                mRightArrow.setVisibility(View.GONE);
            } else if (l == 0) {
                mLeftArrow.setVisibility(View.GONE);
                mRightArrow.setVisibility(View.VISIBLE);
            } else if (mLinearLayout.getWidth() - l <= nScreenWitdh) {
                mLeftArrow.setVisibility(View.VISIBLE);
                mRightArrow.setVisibility(View.GONE);
            } else {
                mLeftArrow.setVisibility(View.VISIBLE);
                mRightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    public ImageView getmLeftArrow() {
        return mLeftArrow;
    }

    public void setmLeftArrow(ImageView mLeftArrow) {
        this.mLeftArrow = mLeftArrow;
    }

    public ImageView getmRightArrow() {
        return mRightArrow;
    }

    public void setmRightArrow(ImageView mRightArrow) {
        this.mRightArrow = mRightArrow;
    }

    public int getnScrollTabColor() {
        return nScrollTabColor;
    }

    public void setnScrollTabColor(int nScrollTabColor) {
        this.nScrollTabColor = nScrollTabColor;
        // The value is handed to setBackgroundResource, so it is read as a resource id.
        mBottomScroll.setBackgroundResource(nScrollTabColor);
    }

    public int getnScreenWitdh() {
        return nScreenWitdh;
    }

    public void setnScreenWitdh(int nScreenWitdh) {
        this.nScreenWitdh = nScreenWitdh;
    }

    public int getnBottomScrollHeight() {
        return nBottomScrollHeight;
    }

    public void setnBottomScrollHeight(int nBottomScrollHeight) {
        this.nBottomScrollHeight = nBottomScrollHeight;
        // Changes the existing layout params in place and reapplies them so the bar is laid out
        // again.
        ViewGroup.LayoutParams lp = mBottomScroll.getLayoutParams();
        lp.height = nBottomScrollHeight;
        mBottomScroll.setLayoutParams(lp);
    }

    /**
     * <p>Tab自滚动条宽度</p>
     * @param mWidth
     */
    public void setScrollTabWidth(int mWidth) {
        // Sets both the indicator width and the width used for tabs added later. Tabs already in
        // the group keep their old width, so call this before adding tabs.
        nRadioButtonWidth = mWidth;
        ViewGroup.LayoutParams params = mBottomScroll.getLayoutParams();
        params.width = mWidth;
        mBottomScroll.setLayoutParams(params);
    }

    public void changeRadioGroup(int index) {
        // performClick checks the button, which fires RadioCheckedChangeListener just as a user
        // tap would; indices at or beyond the tab count are ignored.
        if (mRadioGroup.getChildCount() > index)
            ((RadioButton) mRadioGroup.getChildAt(index)).performClick();
    }

    /**
     * <p>添加单个RadioButton</p>
     * @param mRadioButton
     */
    public void addRadioButton(RadioButton mRadioButton) {
        // The indicator stays hidden until there is at least one tab.
        if (mBottomScroll.getVisibility() == INVISIBLE)
            mBottomScroll.setVisibility(VISIBLE);
        // Each tab gets a fixed width of nRadioButtonWidth pixels, taken at the time of the add.
        mRadioGroup.addView(mRadioButton,new FrameLayout.LayoutParams(
                nRadioButtonWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * <p>回调ViewPager切换</p>
     * @param mViewPagerCallBack
     */
    public void setViewPagerCallBack(ViewPagerCallBack mViewPagerCallBack) {
        this.mViewPagerCallBack = mViewPagerCallBack;
    }


    /**
     * <p>RadioGroup点击事件,滚动条滑动,ViewPager切换</p>
     */
    private class RadioCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // checkedId, the checked button's view id, is used as a child index. The bar and pager
            // therefore follow the check only when each button's id equals its position in the
            // group.
            if (mRadioGroup.getChildAt(checkedId) != null) {

                // Animates from the previous left edge to the new tab's left edge. fillAfter keeps
                // the bar at the end position, because its layout position never changes.
                TranslateAnimation animation = new TranslateAnimation(nCurrentLeft,
                        ((RadioButton) mRadioGroup.getChildAt(checkedId)).getLeft(), 0, 0);

                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(100);
                animation.setFillAfter(true);

                mBottomScroll.startAnimation(animation);

                if (mViewPagerCallBack != null)
                    mViewPagerCallBack.setViewPagerCurrentItem(checkedId);

                // Stored after the animation starts, so the next selection animates from this tab.
                nCurrentLeft = ((RadioButton) mRadioGroup.getChildAt(checkedId)).getLeft();
                // There is no scroll for index 0. From index 2 on, the strip scrolls to this tab's
                // left minus index 1's left, so one tab width stays visible before it: with 150 px
                // tabs, index 3 at 450 scrolls to 300.
                if (checkedId > 0) {
                    int offset = 0;
                    if (checkedId > 1) {
                        offset = ((RadioButton) mRadioGroup.getChildAt(checkedId)).getLeft();
                    }
                    smoothScrollTo((offset - ((RadioButton) mRadioGroup.getChildAt(1)).getLeft()), 0);
                }
            }
        }
    }

    /**
     * Implemented by the host to switch its pager when a tab is checked.
     */
    static interface ViewPagerCallBack {
        void setViewPagerCurrentItem(int index);
    }

}

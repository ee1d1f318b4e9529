/*
 * Draws a battery icon in code: a rounded frame, a coloured fill proportional to the charge, a
 * small head on the right, the percentage text after it, and a charging picture over the body
 * while charging. setPower and setCharging only store state and invalidate, and onDraw repaints
 * everything from that state. onMeasure sizes the view from the fixed dp dimensions plus the
 * measured width and height of the current percentage text.
 */
package com.telrofen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * <p>
 * 自定义电池显示控件
 * </p>
 */

public class SmartBatteryView extends View {

    /* 最大电池电量 */ 
    private int mMaxPower = 100;

    /* 当前电量值 */ 
    private int mCurPower = 0;

    /* 电池宽度 */ 
    private int battery_width = dpToPx(getContext(), 30);

    /* 电池高度 */ 
    private int battery_height = dpToPx(getContext(), 15);

    /* 电池头宽度 */ 
    private int battery_head_width = dpToPx(getContext(), 2);

    /* 电池头高度 */ 
    private int battery_head_height = dpToPx(getContext(), 8);

    /* 电池框内边距 */ 
    private int battery_inside_margin = dpToPx(getContext(), 2);

    /* 是否正在充电 */ 
    private boolean isCharging = false;

    /* 电量文字宽度 */ 
    private float mWidth;

    /* 电量文字高度 */ 
    private float mHeight;

    /* 电池边框矩形对象 */ 
    private RectF mOutRect;

    /* 电池电量矩形对象 */ 
    private Rect mInRect;

    /* 电池头边框矩形对象 */ 
    private Rect mHeadRect;

    /* 电量文字矩形对象 */ 
    private Rect mRect;

    /* 电池边框画笔对象 */ 
    private Paint mOutPaint;

    /* 电池电量画笔对象 */ 
    private Paint mInPaint;

    /* 电池头边框画笔对象 */ 
    private Paint mHeadPaint;

    /* 电量文字画笔对象 */ 
    private Paint mTextPaint;

    /**
     * Charging picture, decoded once in initView and drawn centred over the battery body.
     */
    private Bitmap mBitmap;

    public SmartBatteryView(Context context) {
        this(context, null);
    }

    public SmartBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 
     * <p>初始化各个局部参数</p>
     */
    private void initView() {

        mOutPaint = new Paint();
        mOutPaint.setAntiAlias(true);
        mOutPaint.setColor(Color.WHITE);
        mOutPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 2 raw pixels, not dp.
        mOutPaint.setStrokeWidth(2);

        mInPaint = new Paint();
        mInPaint.setAntiAlias(true);
        mInPaint.setColor(Color.RED);
        mInPaint.setStyle(Paint.Style.FILL);

        mHeadPaint = new Paint();
        mHeadPaint.setAntiAlias(true);
        mHeadPaint.setColor(Color.WHITE);
        mHeadPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        // Text size is 14sp converted to pixels, so it follows the user's font scale.
        mTextPaint.setTextSize(spToPx(getContext(), 14));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mOutRect = new RectF();
        mInRect = new Rect();
        mHeadRect = new Rect();
        mRect = new Rect();
        mBitmap = BitmapFactory.decodeStream(getContext().getClassLoader()
                .getResourceAsStream("com/telrofen/img/isCharging.png"));
    }

    /**
     * 
     * <p>测量控件长宽</p>
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text metrics are taken here, so the measured size reflects the power value at the moment
        // of measuring.
        mWidth = mTextPaint.measureText(mCurPower + "%");
        mTextPaint.getTextBounds(mCurPower + "%", 0, (mCurPower + "%").length(), mRect);
        mHeight = mRect.height();
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);
        // Desired width is body + head + a 10 px gap + text width; for example, body 60, head 4
        // and text 40 give 114, plus horizontal padding.
        int width = battery_width + battery_head_width + (int) mWidth + 10;
        int padding = getPaddingLeft() + getPaddingRight();
        int desired = width + padding;
        // EXACTLY takes the parent's size, AT_MOST caps the desired size at it, and UNSPECIFIED
        // takes the desired size as is.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                result = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(widthSize, desired);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
        }
        return result;
    }

    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);
        // Height is the tallest of body, head and text; with body 30, head 16 and text 20 it is
        // 30, plus vertical padding.
        int height = Math.max(Math.max(battery_height, battery_head_height), (int) mHeight);
        int padding = getPaddingTop() + getPaddingBottom();
        int desired = height + padding;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                result = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(heightSize, desired);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
        }
        return result;
    }

    /**
     * 
     * <p>绘制</p>
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the fill is painted after the frame, and the charging picture comes last
        // so it sits on top. Everything is drawn from the top-left corner; padding only enlarges
        // the measured size.
        drawOut(canvas);
        drawIn(canvas);
        drawHead(canvas);
        drawText(canvas);
        if (isCharging) {
            drawBitmap(canvas);
        }
    }

    /**
     * 
     * <p>绘制文字</p>
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        // With CENTER alignment, x is the text's centre, so its left edge lands 10 px after the
        // head, matching the gap in measureWidth. Placing the baseline at half the body height
        // plus half the text height roughly centres the text on the body.
        canvas.drawText(mCurPower + "%", battery_head_width + battery_width + 10 + mWidth / 2.0f,
                battery_height / 2  + mHeight / 2.0f, mTextPaint);
    }

    /**
     * 
     * <p>绘制充电图</p>
     * @param canvas
     
     */
    private void drawBitmap(Canvas canvas) {
        int mWidth = mBitmap.getWidth();
        int mHeight = mBitmap.getHeight();
        // Centres the picture on the body using integer division; the leading plus has no effect.
        canvas.drawBitmap(mBitmap, battery_width / 2 - mWidth / 2, +battery_height / 2 - mHeight / 2, null);
    }

    /**
     * 
     * <p>绘制电池头</p>
     * @param canvas
     */
    private void drawHead(Canvas canvas) {
        mHeadRect.left = battery_width;
        // The head is centred vertically on the body: body 30 and head 16 give top 7 and bottom
        // 23.
        mHeadRect.top = battery_height / 2 - battery_head_height / 2;
        mHeadRect.right = battery_width + battery_head_width;
        mHeadRect.bottom = battery_height / 2 + battery_head_height / 2;
        canvas.drawRect(mHeadRect, mHeadPaint);
    }

    /**
     * 
     * <p>绘制电池内部填充</p>
     * @param canvas
     */
    private void drawIn(Canvas canvas) {

        mInRect.left = battery_inside_margin;
        mInRect.top = battery_inside_margin;
        // Fill width is the power fraction of the inner width: power 50 of 100, body 60 and margin
        // 4 give 4 + 0.5 * 52 = 30 for the right edge. The float cast avoids integer division,
        // which would give 0 for every power below the maximum.
        mInRect.right = battery_inside_margin + (int) (mCurPower / (float) mMaxPower
                * (battery_width - battery_inside_margin * 2));
        mInRect.bottom = battery_height - battery_inside_margin;

        // Colour is re-picked on each draw, so it tracks the latest power and charging state.
        mInPaint.setColor(getColor());
        canvas.drawRect(mInRect, mInPaint);
    }

    /**
     * 
     * <p>获取电量显示颜色</p>
     * @return
     */
    private int getColor() {
        // Charging overrides the level. Otherwise 30 and above is white, 20 to 29 is pale yellow,
        // and below 20 is red, so 25 draws yellow.
        if (isCharging) {
            return Color.GREEN;
        } else if (mCurPower >= 30) {
            return Color.WHITE;
        } else if (mCurPower >= 20) {
            return Color.rgb(247, 226, 143);
        } else {
            return Color.RED;
        }
    }

    /**
     * 
     * <p>绘制外层边框</p>
     * @param canvas
     */
    private void drawOut(Canvas canvas) {
        mOutRect.left = 0;
        mOutRect.top = 0;
        mOutRect.right = battery_width;
        mOutRect.bottom = battery_height;
        // Corner radius is 2 raw pixels.
        canvas.drawRoundRect(mOutRect, 2, 2, mOutPaint);
    }

    /**
     * 
     * <p>设置当前电量值</p>
     * @param pPower
     */
    public void setPower(int pPower) {
        mCurPower = pPower;

        // Only negative values are raised to 0; values above mMaxPower are stored unchanged.
        if (mCurPower < 0) {
            mCurPower = 0;
        }
        // invalidate only repaints; it does not request a new measure.
        invalidate();
    }

    /**
     * 
     * <p>设置充电状态</p>
     * @param pIsCharging
     */
    public void setCharging(boolean pIsCharging) {
        isCharging = pIsCharging;
        invalidate();
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // giving 23.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int spToPx(Context context, int sp) {
        // Same rounding as dpToPx, but scaled by the font-scaled density so the user's text size
        // setting applies.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}

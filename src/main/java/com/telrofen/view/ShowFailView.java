/*
 * Wraps one content view in a white RelativeLayout together with a hidden failure picture and a
 * "tap to retry" label. addDateView must run first: it adds the content as child 0 and then the
 * failure views. showLoadFail hides the content and shows the failure views. Tapping the picture
 * swaps them back and then notifies the CallBackListener.
 */
package com.telrofen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShowFailView extends RelativeLayout{

    /**
     * Full-size params for the content view, full-size centred params for the failure picture, and
     * wrap-size centred params for the label so it sits over the picture.
     */
    private RelativeLayout.LayoutParams mParams, mParams2, mParams3;
    private ImageView mImageFail;
    private TextView mTextFail;

    public ShowFailView(Context context) {
        this(context, null);
    }

    public ShowFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mParams3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mImageFail = new ImageView(getContext());
        // Decoded from a classpath resource inside the library jar rather than from Android
        // resources.
        Bitmap mBtimap = BitmapFactory.decodeStream(getContext().getClassLoader()
                .getResourceAsStream("com/telrofen/img/smart_loadfail_bg.png"));
       
        mImageFail.setImageBitmap(mBtimap);
        mImageFail.setVisibility(View.GONE);
        mTextFail = new TextView(getContext());
        mTextFail.setText("加载失败，点击重试");
        mTextFail.setVisibility(View.GONE);
    }

    public void addDateView(View mView, CallBackListener mListener) {
        // 为界面增加内容视图
        if(mView != null){
            // Content goes in first so it is child 0; showLoadFail and the retry handler both
            // reach it through getChildAt(0).
            addView(mView, mParams);
            // 为界面增加加载失败图片
            addView(mImageFail, mParams2);
            addView(mTextFail, mParams3);
            invalidate();
            mImageFail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry restores the content before calling back, so the callback runs with
                    // the normal view showing again.
                    getChildAt(0).setVisibility(VISIBLE);
                    mImageFail.setVisibility(View.GONE);
                    mTextFail.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.failBgOnClick();
                    }
                }
            });
        }
    }


    public void showLoadFail() {
        try {
            mImageFail.setVisibility(VISIBLE);
            mTextFail.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the content's layout space. Without a content view,
            // getChildAt(0) is null, and the resulting exception is caught and printed.
            getChildAt(0).setVisibility(INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface CallBackListener {
        void failBgOnClick();
    }

}

/*
 * Shows a radio player screen. It inflates the radio layout, and once bindRadioService connects to
 * RadioService, the binder's status and play-time callbacks drive the play/pause box, the loading
 * view, the seek bar, the time labels and a rotating disc image. Clicks on play/pause go back to
 * the service through playOrPause, and the back button goes to an optional OnBackPressedListener.
 * The disc spins with a repeating ObjectAnimator that FMAnimatorUpdateListener freezes and resumes
 * in place. unbindService must come after bindRadioService, since it detaches the listeners, stops
 * the animation and unbinds the stored connection.
 */
package io.vov.vitamio.radio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import io.vov.vitamio.R;
import io.vov.vitamio.utils.StringUtils;

public class RadioPlayView extends ViewGroup implements View.OnClickListener {
    private View mRootView;
    private View mLoading = null;
    private SeekBar controlProgress;
    private TextView totalTimeTV;
    private TextView currentTimeTV;
    private TextView titleTV;
    private ImageView rotateIV;
    private FMAnimatorUpdateListener mUpdateListener;
    private ObjectAnimator mObjectAnimator;
    private CheckBox play_pause;

    private RadioBinder mBinder;
    private RadioService mRadioService;
    private ServiceConnection mConnection;
    private Context mContext;

    public RadioPlayView(Context context) {
        this(context, null);
    }

    public RadioPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RadioPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化 View
     *
     * @param context Context
     */
    private void initView(final Context context) {
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout parameters on the layout's root are not applied;
        // addView then attaches it with this group's default parameters.
        mRootView = mInflater.inflate(R.layout.radio_layout, null);
        addView(mRootView);
        mRootView.findViewById(R.id.radio_back).setOnClickListener(this);
        //loading
        mLoading = mRootView.findViewById(R.id.radio_loading);
        //seekBar
        controlProgress = (SeekBar) mRootView.findViewById(R.id.radio_control_progress);
        // A max of 1000 lets setProgress show position in tenths of a percent.
        controlProgress.setMax(1000);
        controlProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onProgressChanged(seekBar, seekBar.getProgress(), true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
        //time
        totalTimeTV = (TextView) mRootView.findViewById(R.id.radio_play_total_time);
        currentTimeTV = (TextView) mRootView.findViewById(R.id.radio_play_curret_time);

        //title
        titleTV = (TextView) mRootView.findViewById(R.id.radio_title);

        //FM rotate
        rotateIV = (ImageView) mRootView.findViewById(R.id.radio_rotate);
        mUpdateListener = new FMAnimatorUpdateListener();
        // The disc makes one full turn every 10000 ms, repeated forever. The animator is only
        // started or cancelled directly; pausing is done through the update listener.
        mObjectAnimator = ObjectAnimator.ofFloat(rotateIV, "rotation", 0f, 360f).setDuration(10000);
        mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mObjectAnimator.addUpdateListener(mUpdateListener);

        //play
        play_pause = (CheckBox) mRootView.findViewById(R.id.radio_play_pause);
        play_pause.setOnClickListener(this);

        mRootView.findViewById(R.id.radio_prev).setOnClickListener(this);
        mRootView.findViewById(R.id.radio_next).setOnClickListener(this);
    }

    public void setTitle(String name) {
        // A null or empty name keeps the current title.
        if (!TextUtils.isEmpty(name))
            titleTV.setText(name);
    }

    /**
     * Maps a play time onto the 0..1000 bar. A total of -1 fills the bar and updates only the
     * current-time label, leaving the total label as it was. Otherwise, a total of 200000 and a
     * current of 50000 give 50000*1000/200000 = 250, a quarter of the bar. A current of 0 or less
     * leaves the bar where it was but still refreshes both labels.
     */
    private void setProgress(long totalTime, long currentPlayTime) {
        if (totalTime == -1) {
            controlProgress.setProgress(controlProgress.getMax());
            currentTimeTV.setText(StringUtils.generateTime(currentPlayTime));
        } else {
            if (currentPlayTime > 0) {
                // Multiplying before dividing matters: 50000/200000 alone would truncate to 0.
                long lPer = currentPlayTime * 1000 / totalTime;
                controlProgress.setProgress((int) lPer);
            }
            currentTimeTV.setText(StringUtils.generateTime(currentPlayTime));
            totalTimeTV.setText(StringUtils.generateTime(totalTime));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks children top to bottom, each at its measured size with its left edge at l;
        // mTotalHeight is the running top of the next child.
        int mTotalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            int measureHeight = childView.getMeasuredHeight();
            int measuredWidth = childView.getMeasuredWidth();
            childView.layout(l, mTotalHeight, l + measuredWidth, mTotalHeight + measureHeight);
            mTotalHeight += measureHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the same specs this view received, and the view takes the
        // sizes chosen by measureWidth and measureHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = measureWidth(widthMeasureSpec);
        int sizeHeight = measureHeight(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    /**
     * Takes the spec size under AT_MOST or EXACTLY; under UNSPECIFIED the result stays 0.
     * measureHeight follows the same rule.
     */
    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = widthSize;
                break;
        }
        return result;
    }

    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = heightSize;
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.radio_back) {
            if (onBackPressedListener != null)
                onBackPressedListener.onBack();
        } else if (id == R.id.radio_prev) {

        } else if (id == R.id.radio_next) {

        } else if (id == R.id.radio_play_pause) {
            // Does nothing until the service connection has delivered mRadioService.
            if (mRadioService != null)
                mRadioService.playOrPause();
        }
    }

    /**
     * Resumes in place if the listener was told to pause; otherwise starts the rotation from 0
     * degrees, which also covers the first start.
     */
    public void animStart() {
        if (mUpdateListener.isPause)
            mUpdateListener.play();
        else
            mObjectAnimator.start();
    }

    public void animPause() {
        mUpdateListener.pause();
    }

    /**
     * Pauses the rotation without cancelling the animator: while isPause is set, each frame update
     * pins the animation at the fraction and play time it had when the pause began.
     */
    public class FMAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private boolean isPause = false;
        /**
         * isPause is the requested state; isPaused marks that the freeze position has already been
         * captured for this pause, so later frames do not overwrite it.
         */
        private boolean isPaused = false;
        private float mCurrentPosition = 0f;
        private long mCurrentPlayTime = 0l;

        public boolean isPause() {
            return isPause;
        }

        public void pause() {
            isPause = true;
        }

        public void play() {
            isPause = false;
            isPaused = false;
        }

        /**
         * Called on every animation frame; when not paused it sets the interpolator to null, which
         * ValueAnimator treats as linear, undoing any freeze.
         */
        @Override
        public void onAnimationUpdate(final ValueAnimator animator) {
            // On the first paused frame, record the play time and fraction and swap in an
            // interpolator that returns that fraction for any input, so the drawn angle stays
            // fixed as time advances.
            if (isPause) {
                if (!isPaused) {
                    mCurrentPlayTime = animator.getCurrentPlayTime();
                    mCurrentPosition = animator.getAnimatedFraction();
                    animator.setInterpolator(new Interpolator() {
                        @Override
                        public float getInterpolation(float v) {
                            return mCurrentPosition;
                        }
                    });
                    isPaused = true;
                }
                // Each paused frame starts a timer one frame long that rewinds the animator to the
                // recorded play time. When play() clears the flags, the rotation then continues
                // from the same spot instead of jumping ahead.
                CountDownTimer countDownTimer = new CountDownTimer(ValueAnimator
                        .getFrameDelay(), ValueAnimator.getFrameDelay()) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        animator.setCurrentPlayTime(mCurrentPlayTime);
                    }
                };
                countDownTimer.start();
            } else
                animator.setInterpolator(null);
        }
    }

    /**
     * All view updates are wired up inside onServiceConnected, so nothing reacts to playback
     * before the connection arrives.
     */
    public void bindRadioService(Activity activity) {
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mBinder = (RadioBinder) service;
                mRadioService = mBinder.getService();
                mBinder.setPlayStatusListener(new RadioPlayStatusListener() {
                    @Override
                    public void onStart() {
                        setTitle(mRadioService.getTitle());
                        play_pause.setChecked(true);
                        mLoading.setVisibility(View.GONE);
                        animStart();
                    }

                    @Override
                    public void onPrepare() {
                        mLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPause() {
                        play_pause.setChecked(false);
                        animPause();
                    }

                    @Override
                    public void onError() {
                        play_pause.setChecked(false);
                        mLoading.setVisibility(View.GONE);
                        animPause();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onBuffer(boolean start) {
                        // The start of buffering shows the loading view, unchecks play/pause and
                        // freezes the disc; the end of buffering reverses all three.
                        if (start) {
                            play_pause.setChecked(false);
                            mLoading.setVisibility(View.VISIBLE);
                            animPause();
                        } else {
                            mLoading.setVisibility(View.GONE);
                            play_pause.setChecked(true);
                            animStart();
                        }
                    }
                });
                mBinder.setPlayTimeListener(new RadioBinder.OnPlayTimeListener() {
                    @Override
                    public void onPlayTime(long total, long current) {
                        setProgress(total, current);
                    }
                });
            }
        };
        RadioService.bindService(activity, mConnection);
    }

    /**
     * Clearing both listeners first stops the binder from calling into this view. The stored
     * connection is passed to unbindService and then set to null.
     */
    public void unbindService() {
        if (mBinder != null) {
            mBinder.setPlayStatusListener(null);
            mBinder.setPlayTimeListener(null);
        }
        mObjectAnimator.cancel();
        mContext.unbindService(mConnection);
        mConnection = null;
    }

    /**
     * Receives back-button clicks; when none is set, those clicks are ignored.
     */
    private OnBackPressedListener onBackPressedListener;

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public interface OnBackPressedListener {
        void onBack();
    }
}

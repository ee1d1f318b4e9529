/*
 * Gives each client that binds the RadioService instance, and relays that service's playback
 * events to one status listener and one play-time listener. Each relay method checks its listener
 * for null first, so events sent before a listener is set, or after it is cleared with null, are
 * dropped. Setting a new listener replaces the old one.
 */
package io.vov.vitamio.radio;

import android.os.Binder;

public class RadioBinder extends Binder {
    /**
     * Fixed at construction; getService hands this same instance to every client.
     */
    private RadioService radioService;

    public RadioBinder(RadioService radioService) {
        this.radioService = radioService;
    }

    //获取Service
    public RadioService getService() {
        return radioService;
    }

    private RadioPlayStatusListener mStatusListener;

    public void setPlayStatusListener(RadioPlayStatusListener statusListener) {
        this.mStatusListener = statusListener;
    }

    public void onStart() {
        if (mStatusListener != null)
            mStatusListener.onStart();
    }

    public void onPause() {
        if (mStatusListener != null)
            mStatusListener.onPause();
    }

    public void onError() {
        if (mStatusListener != null)
            mStatusListener.onError();
    }

    public void onComplete() {
        if (mStatusListener != null)
            mStatusListener.onComplete();
    }

    public void onPrepare() {
        if (mStatusListener != null)
            mStatusListener.onPrepare();
    }

    public void onBuffer(boolean start) {
        if (mStatusListener != null)
            mStatusListener.onBuffer(start);
    }

    private OnPlayTimeListener mPlayTimeListener;

    public void setPlayTimeListener(OnPlayTimeListener playTimeListener) {
        this.mPlayTimeListener = playTimeListener;
    }

    /**
     * The total comes first and the current position second, in the order the interface declares.
     */
    public void onPlayTime(long totalTime, long current) {
        if (mPlayTimeListener != null)
            mPlayTimeListener.onPlayTime(totalTime, current);
    }

    public interface OnPlayTimeListener {
        //1:totalTime;2:this currentTime
        void onPlayTime(long totalTime, long current);
    }
}

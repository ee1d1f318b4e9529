package io.vov.vitamio.radio;

/**
 * Playback events relayed through RadioBinder; onBuffer(true) starts buffering, false ends it.
 */
public interface RadioPlayStatusListener {
    //开始播放
    void onStart();
    //开始准备
    void onPrepare();
    //暂停播放
    void onPause();
    //播放错误
    void onError();
    //播放完成
    void onComplete();
    //缓冲
    void onBuffer(boolean start);
}

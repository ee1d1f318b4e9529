/*
 * Contract for a screen exposing its swipe-back layout, a swipe-back toggle and scroll-to-finish.
 */
package com.telrofen.layout;

public interface SmartSwipeBackActivityInterface{
    
    /**
     * 
     * <p> 获取滑动返回ViewGroup</p>
     */
    SmartSwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
    
}

/*
 * Static helpers for views: an id generator that works on every API level, a membership test on a
 * state array, and a background setter that picks the call by platform version. On old platforms
 * the id counter is shared by all callers and updated without locks through compare-and-set.
 */
package com.smart.material.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {
	/**
	 * One frame at 60 fps in milliseconds; integer division gives 16, not 16.67.
	 */
	public static final long FRAME_DURATION = 1000 / 60;
	
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    
    @SuppressLint("NewApi")
	public static int generateViewId() {
        // Below API 17 ids come from the local counter; from 17 on, only the platform generator is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                // If another thread moved the counter after the read, compareAndSet fails and the
                // loop reads again, so each caller gets a distinct value; at 0x00FFFFFF the caller
                // gets 0x00FFFFFF and the counter restarts at 1.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }else {
        	return View.generateViewId();
        }
    }
    
	/**
	 * Returns false for a null array or a missing state; a linear scan, so duplicates don't change
	 * the result.
	 */
	public static boolean hasState(int[] stateSet, int state) {
		if (stateSet == null) {
			return false;
		}
		for (int i : stateSet) {
			if (i == state) {
				return true;
			}
		}
		return false;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable d) {
		// setBackground exists from API 16; older versions fall back to setBackgroundDrawable with
		// the same drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(d);
		}else {
			view.setBackgroundDrawable(d);
		}
	}

}

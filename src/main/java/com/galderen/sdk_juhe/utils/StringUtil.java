package com.galderen.sdk_juhe.utils;

import android.os.SystemClock;

/**
 * Detects repeated taps by comparing each tap with the time of the last one, kept in static state.
 */
public class StringUtil {

    //两次点击间隔小于该值视为连续点击
    private static final long FAST_CLICK_DELAY = 1000;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_DELAY;
        // The time is updated even on a fast tap, so taps 600 ms apart keep returning true: 5000
        // then 5600 gives 600, which is under 1000.
        lastClickTime = now;
        return fast;
    }
}

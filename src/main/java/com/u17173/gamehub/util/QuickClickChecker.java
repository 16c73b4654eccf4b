package com.u17173.gamehub.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击.
 */
public class QuickClickChecker {

    public static final long INTERVAL_MILLIS = 1000L;

    private long mLastTime;

    public static QuickClickChecker newInstance() {
        return new QuickClickChecker();
    }

    /**
     * True when the last accepted click is at least INTERVAL_MILLIS ago; the first click passes.
     */
    public boolean check() {
        long now = SystemClock.elapsedRealtime();
        if (mLastTime != 0 && now - mLastTime < INTERVAL_MILLIS) {
            return false;
        }
        mLastTime = now;
        return true;
    }
}

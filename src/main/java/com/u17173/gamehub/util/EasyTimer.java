package com.u17173.gamehub.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器: calls back on the main thread after delay, then every period (milliseconds).
 */
public class EasyTimer {

    public interface Callback {
        void onTime();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void start(long delay, final long period, final Callback callback) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onTime();
                mHandler.postDelayed(this, period);
            }
        }, delay);
    }
}

package com.u17173.gamehub;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务提到主线程执行.
 */
public class MainThreadController {

    private static MainThreadController sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void init() {
        if (sInstance == null) {
            sInstance = new MainThreadController();
        }
    }

    public static MainThreadController getInstance() {
        return sInstance;
    }

    /**
     * Always posted, also from the main thread, so the task runs after the caller returns.
     */
    public void postToMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }
}

/*
 * Singleton holder of a Handler bound to the main looper. init must run before post: post uses the
 * handler created there and would hit a null handler otherwise. Repeated init calls keep the first
 * handler.
 */
package com.zenvovel.asdk.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler, 异步结果经它回到主线程.
 */
public class HandlerHelper {
    private Handler handler;

    private HandlerHelper() {
    }

    /**
     * Holder idiom: class initialization builds the instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static final class Holder {
        private static final HandlerHelper instance = new HandlerHelper();
    }

    public static HandlerHelper getInstance() {
        return Holder.instance;
    }

    public void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}

/*
 * Writes all SDK messages under one tag. printE always logs at error level, while d, e and i log
 * only after setDebug(true); debug is false by default.
 */
package com.zenvovel.asdk.core.log;

import android.util.Log;

/**
 * SDK 日志: printE 总是输出, d/e/i 只在调试日志打开时输出.
 */
public class LogUtils {
    private static final String TAG = "ZenvovelSDK";
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    public static void printE(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }
}

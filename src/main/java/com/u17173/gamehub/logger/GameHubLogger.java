/*
 * A lazily created singleton. Its d messages reach Logcat only when debug is on, which it is not
 * by default.
 */
package com.u17173.gamehub.logger;

import android.util.Log;

/**
 * GameHub 日志, written only in debug mode.
 */
public class GameHubLogger {

    private static GameHubLogger sInstance;

    private boolean mDebug;

    public static GameHubLogger getInstance() {
        if (sInstance == null) {
            sInstance = new GameHubLogger();
        }
        return sInstance;
    }

    public boolean isDebug() {
        return mDebug;
    }

    /**
     * DataManager copies this into EasyHttp when it is built, so set it first.
     */
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void d(String tag, String msg) {
        if (mDebug) {
            Log.d(tag, msg);
        }
    }
}

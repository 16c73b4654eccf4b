/*
 * Counts the started activities across the whole app to tell listeners when it switches between
 * foreground and background. init registers these callbacks on the Application, and getInstance
 * returns null until it runs. Moving to the next activity starts the new one before stopping the
 * old one. The count goes 1, 2, 1, so no switch is reported.
 */
package com.u17173.gamehub;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * App 前后台切换监听: counts started activities; the first start brings the app to the
 * foreground and the last stop sends it to the background.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void intoBackground();

        void intoForeground();
    }

    private static AppLifecycle sInstance;

    /**
     * Listeners run in the order they were added on each switch. One added twice is called twice.
     */
    private final List<Listener> mListeners = new ArrayList<>();
    private int mStartedCount;

    public static void init(Application application) {
        sInstance = new AppLifecycle();
        application.registerActivityLifecycleCallbacks(sInstance);
    }

    public static AppLifecycle getInstance() {
        return sInstance;
    }

    public void add(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedCount++ == 0) {
            for (Listener listener : mListeners) {
                listener.intoForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives with no recorded
        // start, as for an activity started before init.
        if (mStartedCount > 0 && --mStartedCount == 0) {
            for (Listener listener : mListeners) {
                listener.intoBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

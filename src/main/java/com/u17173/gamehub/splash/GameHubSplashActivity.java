/*
 * Shows a full-window black screen with the app label in white, then calls the subclass's
 * stopSplash on the main thread after SPLASH_MILLIS. The delayed call is dropped if the activity
 * is finishing or destroyed first.
 */
package com.u17173.gamehub.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 闪屏页: shows the app's name on a plain screen for SPLASH_MILLIS, then calls stopSplash(),
 * which the game's launcher activity implements to go on.
 */
public abstract class GameHubSplashActivity extends Activity {

    /**
     * 1500 ms, counted from onCreate.
     */
    public static final long SPLASH_MILLIS = 1500L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mEndSplash = new Runnable() {
        @Override
        public void run() {
            // Skips stopSplash when the user has already left, e.g. by pressing back during the
            // 1.5 s.
            if (!isFinishing()) {
                stopSplash();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.BLACK);
        splash.setTextColor(Color.WHITE);
        splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
        setContentView(splash);
        mHandler.postDelayed(mEndSplash, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback keeps a destroyed activity from running stopSplash later.
        mHandler.removeCallbacks(mEndSplash);
        super.onDestroy();
    }

    /**
     * 闪屏结束.
     */
    public abstract void stopSplash();
}

/*
 * Splash screen on GameHub's splash activity; when the splash ends, it opens UnityPlayerActivity
 * with no transition animation and finishes itself, so Back does not return to the splash.
 */
package com.zenvovel.dc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.u17173.gamehub.splash.GameHubSplashActivity;

public class SplashActivity extends GameHubSplashActivity {
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    public void stopSplash() {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        this.finish();
    }
}

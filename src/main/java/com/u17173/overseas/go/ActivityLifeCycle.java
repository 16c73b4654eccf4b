/*
 * Callbacks mirroring an Activity's lifecycle methods, each given the Activity, plus its
 * permission-result, new-intent and activity-result events with the arguments Android passes.
 */
package com.u17173.overseas.go;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏 activity 生命周期回调。
 */
public interface ActivityLifeCycle {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

package com.u17173.gamehub;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity 生命周期回调, 由游戏的 Activity 转发给 GameHub, 再由 GameHub 转发给平台、插件和事件追踪.
 */
public interface ActivityLifecycle {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}

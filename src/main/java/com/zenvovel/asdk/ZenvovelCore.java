/*
 * Static facade for the host app: initialization and each Application and Activity callback go
 * straight to the PluginManager singleton with their arguments unchanged. It keeps no state of its
 * own and adds no checks.
 */
package com.zenvovel.asdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zenvovel.asdk.core.plugins.PluginManager;

/**
 * SDK 入口: Application 与 Activity 的回调都交给 PluginManager.
 */
public class ZenvovelCore {

    public static void init(Context context, int appId, String appKey) {
        PluginManager.getInstance().init(context, appId, appKey);
    }

    public static void attachBaseContext(Context context) {
        PluginManager.getInstance().onAttachBaseContext(context);
    }

    public static void onApplicationCreate(Application application) {
        PluginManager.getInstance().onApplicationOnCreate(application);
    }

    public static void onTerminate(Application application) {
        PluginManager.getInstance().onTerminate(application);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        PluginManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * From here to onDestroy, the activity lifecycle forwards take the activity itself.
     */
    public static void onCreate(Activity activity) {
        PluginManager.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        PluginManager.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        PluginManager.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        PluginManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        PluginManager.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        PluginManager.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        PluginManager.getInstance().onDestroy(activity);
    }

    /**
     * Unlike the other activity callbacks, this one receives only the Intent, without the
     * activity.
     */
    public static void onNewIntent(Intent intent) {
        PluginManager.getInstance().onNewIntent(intent);
    }

    /**
     * The request and result codes and the returned Intent are forwarded untouched.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The permission and result arrays are passed through as the same arrays.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PluginManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}

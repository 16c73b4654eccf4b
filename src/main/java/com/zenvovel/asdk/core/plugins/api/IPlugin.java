/*
 * Defines the callbacks a plugin receives: configuration through setParam, Application and
 * Activity lifecycle events, permission and activity results, and onExit. Every method except
 * onExit must be implemented.
 */
package com.zenvovel.asdk.core.plugins.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件生命周期接口: 配置参数, Application 与 Activity 回调.
 */
public interface IPlugin {

    /**
     * The two overloads take a config section either as an array or as an object. This matches the
     * array-shaped tracker, ad and function sections and the object-shaped channel section of
     * AppConfigInfo.
     */
    void setParam(JSONArray param);

    void setParam(JSONObject params);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onApplicationOnCreate(Application application);

    void onAttachBaseContext(Context context);

    void onConfigurationChanged(Configuration newConfig);

    void onTerminate(Application application);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 退出游戏, 只有需要收尾的插件覆盖
     */
    default void onExit() {
    }
}

/*
 * Implementation of ITrackerManager in which every method, event and lifecycle alike, has an empty
 * body. Any call made through it returns at once with no side effect and no error, so callers can
 * hold one in place of a real analytics manager without null checks. Unlike DefaultTracker it
 * keeps no ad-event switch and has no hook for subclasses to fill in.
 */
package com.zenvovel.asdk.core.plugins.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * No fields and no state; every call through this class has no effect.
 */
public class DefaultTrackerManager implements ITrackerManager {
    @Override
    public void onSdkRegistration(SdkUserInfo sdkRegistrationData) {

    }

    @Override
    public void onSdkLogin(SdkUserInfo sdkLoginData) {

    }

    @Override
    public void onLogoutSuccess(SdkUserInfo sdkLogoutData) {

    }

    @Override
    public void onPaySuccess(EventData paySuccessData) {

    }

    @Override
    public void onPaySuccessForSdk(List<SdkPaySuccess> list) {

    }

    @Override
    public void onGameRegistration(EventData gameRegistrationData) {

    }

    @Override
    public void onEnterGame(EventData enterGameData) {

    }

    @Override
    public void onLevelUp(EventData levelUpData) {

    }

    @Override
    public void onPayRequest(EventData payRequestData) {

    }

    @Override
    public void onTutorialCompleted(EventData tutorialCompletedData) {

    }

    @Override
    public void onAchievementUnlock(EventData achievementUnlockData) {

    }

    @Override
    public void onEvent(EventData eventData) {

    }

    @Override
    public void onRewardVideoAdShow(Map<String, Object> map) {

    }

    @Override
    public void onRewardVideoAdWatchComplete(Map<String, Object> map) {

    }

    /**
     * Unlike DefaultTracker, this neither checks actionId nor forwards the event anywhere.
     */
    @Override
    public void onAdEvent(String actionId, Map<String, Object> values) {

    }
    @Override
    public void onAFEvent(String name, Map<String, Object> values) {

    }

    /**
     * Configuration is ignored, so no trackers are ever created behind this manager.
     */
    @Override
    public void setParam(JSONArray param) {

    }

    @Override
    public void setParam(JSONObject params) {

    }

    /**
     * Lifecycle callbacks are ignored as well, so it is harmless in PluginManager's forwarding
     * loops.
     */
    @Override
    public void onAttachBaseContext(Context context) {

    }

    @Override
    public void onApplicationOnCreate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity,
                                           int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

    }
}

/*
 * Base ITracker whose callbacks are all no-ops except onAdEvent, which passes ad events to
 * reportAdEvent once adEventSwitch is on. A concrete tracker extends it and overrides only the
 * callbacks it needs. Subclasses that want ad reporting set adEventSwitch to true and override
 * reportAdEvent; otherwise every ad event is dropped quietly. The setParam overloads and lifecycle
 * methods inherited through IPlugin all do nothing here.
 */
package com.zenvovel.asdk.core.plugins.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultTracker implements ITracker {
    /**
     * 是否上报广告事件
     */
    protected boolean adEventSwitch = false;

    /**
     * Hook that onAdEvent calls only for a non-empty actionId while adEventSwitch is true; it does
     * nothing here.
     */
    public void reportAdEvent(String eventName, Map<String, Object> params) {

    }

    /**
     * All event callbacks from here on have empty bodies, so a subclass that does not override one
     * simply ignores that event.
     */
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
     * An empty or null actionId is logged and dropped; for actionId "click", nothing happens with
     * the switch off, and reportAdEvent("click", values) is called with it on. values is passed on
     * unchecked.
     */
    @Override
    public void onAdEvent(String actionId, Map<String, Object> values) {
        if (TextUtils.isEmpty(actionId)) {
            LogUtils.e("eventType is empty,return");
            return;
        }
        if (adEventSwitch) {
            reportAdEvent(actionId, values);
        }
    }
    @Override
    public void onAFEvent(String name, Map<String, Object> values) {

    }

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

    /**
     * Both setParam overloads ignore their input, so a subclass that needs configuration must
     * override them.
     */
    @Override
    public void setParam(JSONArray param) {

    }

    @Override
    public void setParam(JSONObject params) {

    }
}

/*
 * Bridges the host SDK's DefaultTracker callbacks to the GameTracker reporting API. Each login,
 * role, tutorial, achievement, payment and custom event is converted by a TrackerInfoUtils helper
 * and passed to the matching GameTracker method, then logged. onApplicationOnCreate initializes
 * the ZenvovelTracker singleton and onExit calls exit on it, so those two calls bracket the
 * tracker's use. The state this class sets is the inherited adEventSwitch and the SDK uid that
 * onSdkLogin stores in TrackerInfoUtils and onExit clears.
 */
package com.zenvovel.asdk.trackersdk.zenvovel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;
import com.zenvovel.asdk.track.ZenvovelTracker;
import com.zenvovel.asdk.track.entity.game.UserDefinedEvent;
import com.zenvovel.asdk.track.tracker.GameTracker;

import java.util.Map;

import org.json.JSONObject;

public class ZenvovelDefaultTracker extends DefaultTracker {

    @Override
    public void setParam(JSONObject param) {
        // A null param returns early, so adEventSwitch keeps its previous value and super.setParam
        // is never reached.
        if (param == null) {
            LogUtils.d("param is null,return");
            return;
        }
        // Any non-null param turns on the inherited adEventSwitch before the base class processes
        // that param.
        adEventSwitch = true;
        LogUtils.d("setParam");
        super.setParam(param);
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        // Uses the Application rather than an Activity, so it runs once per process, ahead of the
        // activity callbacks below.
        ZenvovelTracker.getInstance().init(application);
        LogUtils.d("onApplicationOnCreate,ZenvovelTracker.init");
    }

    @Override
    public void onCreate(Activity activity) {
        // Activity creation reports both activation and a start, while onRestart reports only the
        // start.
        GameTracker.onActive();
        GameTracker.onStart();
        LogUtils.d("onCreate,GameTracker.onActive&onStart");
        super.onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        GameTracker.onStart();
        LogUtils.d("onRestart,GameTracker.onStart");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("onRequestPermissionsResult");
        // A null permissions array, or a grantResults array shorter than permissions, throws
        // inside the loop; the catch prints the trace and super is still called afterwards.
        try {
            for (int i = 0; i < permissions.length; i++) {
                // Example: permissions {CAMERA, READ_PHONE_STATE} with grants {GRANTED, GRANTED}
                // match at i = 1, and break ensures onStart is reported once even if the
                // permission is listed twice.
                if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    GameTracker.onStart();
                    LogUtils.d("Manifest.permission.READ_PHONE_STATE is granted,GameTracker.onStart");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSdkRegistration(SdkUserInfo sdkUserInfo) {
        GameTracker.onSdkRegistration(TrackerInfoUtils.getSdkInfo(sdkUserInfo));
        LogUtils.d("onSdkRegistration");
    }

    @Override
    public void onSdkLogin(SdkUserInfo sdkUserInfo) {
        // The uid is stored before the login info is built, and onExit resets it to null.
        TrackerInfoUtils.setSdkUid(sdkUserInfo.getUid());
        GameTracker.onSdkLogin(TrackerInfoUtils.getSdkInfo(sdkUserInfo));
        LogUtils.d("onSdkLogin");
    }

    @Override
    public void onGameRegistration(EventData eventData) {
        GameTracker.onGameRegistration(TrackerInfoUtils.getRoleInfo(eventData));
        LogUtils.d("onGameRegistration");
    }

    @Override
    public void onEnterGame(EventData eventData) {
        GameTracker.onEnterGame(TrackerInfoUtils.getRoleInfo(eventData));
        LogUtils.d("onEnterGame");
    }

    @Override
    public void onLevelUp(EventData eventData) {
        GameTracker.onLevelUp(TrackerInfoUtils.getRoleInfo(eventData));
        LogUtils.d("onLevelUp");
    }

    @Override
    public void onTutorialCompleted(EventData eventData) {
        GameTracker.onTutorialCompleted(TrackerInfoUtils.getTutorialCompleted(eventData));
        LogUtils.d("onTutorialCompleted");
    }

    @Override
    public void onAchievementUnlock(EventData eventData) {
        GameTracker.onAchievementUnlock(TrackerInfoUtils.getAchievementUnlocked(eventData));
        LogUtils.d("onAchievementUnlock");
    }

    @Override
    public void onPayRequest(EventData eventData) {
        // A pay request is reported only when not on the Zenvovel SDK framework. onPaySuccess
        // reports in either case.
        if (!PluginManager.getInstance().isZenvovelSdkFramework()) {
            GameTracker.onPayRequest(TrackerInfoUtils.getPayInfo(eventData));
            LogUtils.d("onPayRequest");
        }
    }

    @Override
    public void onPaySuccess(EventData eventData) {
        GameTracker.onPaySuccess(TrackerInfoUtils.getPayInfo(eventData));
        LogUtils.d("onPaySuccess");
    }

    @Override
    public void onEvent(EventData eventData) {
        GameTracker.onEvent(TrackerInfoUtils.getUserDefinedEvent(eventData));
        LogUtils.d("onEvent");
    }

    @Override
    public void reportAdEvent(String eventName, Map<String, Object> paramMap) {
        LogUtils.d(eventName);
        // The event name fills both constructor arguments, and the map is attached as user-defined
        // params, so ad events travel the same GameTracker.onEvent path as custom game events in
        // onEvent.
        UserDefinedEvent userDefinedEvent = new UserDefinedEvent(eventName, eventName);
        userDefinedEvent.setUserDefinedParams(paramMap);
        GameTracker.onEvent(userDefinedEvent);
    }

    @Override
    public void onExit() {
        // The stored uid is cleared before the tracker exits, so a later login starts with no uid
        // left over.
        TrackerInfoUtils.setSdkUid(null);
        ZenvovelTracker.getInstance().exit();
        LogUtils.d("onExit");
    }


}

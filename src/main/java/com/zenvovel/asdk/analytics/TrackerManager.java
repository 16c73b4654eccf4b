/*
 * Fans out analytics and lifecycle callbacks to a list of ITracker instances. setParam with a
 * JSONArray builds that list, one tracker per entry, each created reflectively from the entry's
 * className with a no-argument constructor and configured with the entry itself. Every other
 * method loops over the current list in array order and calls the same method on each tracker.
 * Until that setParam runs the list is empty, and all callbacks do nothing. A single instance is
 * reached through getInstance.
 */
package com.zenvovel.asdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.analytics.api.ITracker;
import com.zenvovel.asdk.core.plugins.analytics.api.ITrackerManager;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据统计插件管理类, 由 PluginManager 按类名加载. trackerParams 每一项的 className 创建一个
 * ITracker(无参构造), 并以该项为参数; 之后每个回调依次交给这些 tracker.
 */
public class TrackerManager implements ITrackerManager {
    /**
     * Replaced as a whole and never modified after assignment; volatile makes a new list visible
     * to other threads, and a loop already running keeps iterating the list it started with.
     */
    private volatile List<ITracker> trackers = new ArrayList<>();

    private TrackerManager() {
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once across threads.
     */
    private static final class Holder {
        private static final TrackerManager instance = new TrackerManager();
    }

    public static ITrackerManager getInstance() {
        // Typed as ITrackerManager, so callers see only the interface.
        return Holder.instance;
    }

    /**
     * 以这组配置替换已有的 tracker; 加载失败的一项只记日志
     */
    @Override
    public void setParam(JSONArray params) {
        // The list is built locally and assigned only at the end, so callbacks never see a
        // half-filled list.
        List<ITracker> list = new ArrayList<>();
        for (int i = 0; i < params.length(); i++) {
            JSONObject param = params.optJSONObject(i);
            // A non-object entry gives null here, and a missing key gives an empty name; both fail
            // in Class.forName and are logged and skipped.
            String className = param == null ? null : param.optString("className");
            try {
                ITracker tracker = (ITracker) Class.forName(className).getDeclaredConstructor().newInstance();
                tracker.setParam(param);
                list.add(tracker);
            } catch (Exception e) {
                LogUtils.printE("load tracker " + className + " fail:" + e);
            }
        }
        trackers = list;
    }

    @Override
    public void setParam(JSONObject params) {
        for (ITracker tracker : trackers) {
            tracker.setParam(params);
        }
    }

    @Override
    public void onSdkRegistration(SdkUserInfo sdkUserInfo) {
        // No loop catches exceptions: a tracker that throws stops the loop, later trackers miss
        // the call, and the exception reaches the caller.
        for (ITracker tracker : trackers) {
            tracker.onSdkRegistration(sdkUserInfo);
        }
    }

    @Override
    public void onSdkLogin(SdkUserInfo sdkUserInfo) {
        for (ITracker tracker : trackers) {
            tracker.onSdkLogin(sdkUserInfo);
        }
    }

    @Override
    public void onLogoutSuccess(SdkUserInfo sdkUserInfo) {
        // Among the event callbacks, logout, SDK pay lists, achievements, ad events and onAFEvent
        // have no forwarder in ZenvovelAnalytics.
        for (ITracker tracker : trackers) {
            tracker.onLogoutSuccess(sdkUserInfo);
        }
    }

    @Override
    public void onPaySuccess(EventData eventData) {
        for (ITracker tracker : trackers) {
            tracker.onPaySuccess(eventData);
        }
    }

    @Override
    public void onPaySuccessForSdk(List<SdkPaySuccess> list) {
        // Every tracker receives the same list instance.
        for (ITracker tracker : trackers) {
            tracker.onPaySuccessForSdk(list);
        }
    }

    @Override
    public void onGameRegistration(EventData eventData) {
        for (ITracker tracker : trackers) {
            tracker.onGameRegistration(eventData);
        }
    }

    @Override
    public void onEnterGame(EventData eventData) {
        for (ITracker tracker : trackers) {
            tracker.onEnterGame(eventData);
        }
    }

    @Override
    public void onLevelUp(EventData eventData) {
        for (ITracker tracker : trackers) {
            tracker.onLevelUp(eventData);
        }
    }

    @Override
    public void onPayRequest(EventData eventData) {
        for (ITracker tracker : trackers) {
            tracker.onPayRequest(eventData);
        }
    }

    @Override
    public void onTutorialCompleted(EventData eventData) {
        for (ITracker tracker : trackers) {
            tracker.onTutorialCompleted(eventData);
        }
    }

    @Override
    public void onAchievementUnlock(EventData eventData) {
        for (ITracker tracker : trackers) {
            tracker.onAchievementUnlock(eventData);
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        for (ITracker tracker : trackers) {
            tracker.onEvent(eventData);
        }
    }

    @Override
    public void onRewardVideoAdShow(Map<String, Object> map) {
        for (ITracker tracker : trackers) {
            tracker.onRewardVideoAdShow(map);
        }
    }

    @Override
    public void onRewardVideoAdWatchComplete(Map<String, Object> map) {
        for (ITracker tracker : trackers) {
            tracker.onRewardVideoAdWatchComplete(map);
        }
    }

    @Override
    public void onAdEvent(String actionId, Map<String, Object> values) {
        for (ITracker tracker : trackers) {
            tracker.onAdEvent(actionId, values);
        }
    }

    @Override
    public void onAFEvent(String name, Map<String, Object> values) {
        for (ITracker tracker : trackers) {
            tracker.onAFEvent(name, values);
        }
    }

    @Override
    public void onAttachBaseContext(Context context) {
        // Lifecycle callbacks that arrive before the first setParam with an array reach no
        // tracker, because the list is still empty.
        for (ITracker tracker : trackers) {
            tracker.onAttachBaseContext(context);
        }
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        for (ITracker tracker : trackers) {
            tracker.onApplicationOnCreate(application);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (ITracker tracker : trackers) {
            tracker.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate(Application application) {
        for (ITracker tracker : trackers) {
            tracker.onTerminate(application);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ITracker tracker : trackers) {
            tracker.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        for (ITracker tracker : trackers) {
            tracker.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (ITracker tracker : trackers) {
            tracker.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        for (ITracker tracker : trackers) {
            tracker.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (ITracker tracker : trackers) {
            tracker.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (ITracker tracker : trackers) {
            tracker.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (ITracker tracker : trackers) {
            tracker.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (ITracker tracker : trackers) {
            tracker.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (ITracker tracker : trackers) {
            tracker.onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (ITracker tracker : trackers) {
            // The permission and result arrays are shared by all trackers, not copied.
            tracker.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onExit() {
        for (ITracker tracker : trackers) {
            tracker.onExit();
        }
    }
}

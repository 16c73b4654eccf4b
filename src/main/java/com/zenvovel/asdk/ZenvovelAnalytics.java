/*
 * Static analytics entry points that forward SDK account events and game events to the
 * TrackerManager held by PluginManager. The manager is looked up on every call, so events reach it
 * once it is present; before that they are dropped, not queued. Only these nine events are exposed
 * here.
 */
package com.zenvovel.asdk;

import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.api.ITrackerManager;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

/**
 * 数据统计入口: 事件交给已加载的 TrackerManager, 未加载时不上报.
 */
public class ZenvovelAnalytics {

    /**
     * SDK account events carry SdkUserInfo, while the game events below carry EventData.
     */
    public static void onSdkRegistration(SdkUserInfo sdkUserInfo) {
        ITrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        if (trackerManager != null) {
            trackerManager.onSdkRegistration(sdkUserInfo);
        }
    }

    public static void onSdkLogin(SdkUserInfo sdkUserInfo) {
        ITrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        if (trackerManager != null) {
            trackerManager.onSdkLogin(sdkUserInfo);
        }
    }

    public static void onGameRegistration(EventData eventData) {
        ITrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        if (trackerManager != null) {
            trackerManager.onGameRegistration(eventData);
        }
    }

    public static void onEnterGame(EventData eventData) {
        ITrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        if (trackerManager != null) {
            trackerManager.onEnterGame(eventData);
        }
    }

    public static void onLevelUp(EventData eventData) {
        ITrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        if (trackerManager != null) {
            trackerManager.onLevelUp(eventData);
        }
    }

    public static void onPayRequest(EventData eventData) {
        ITrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        if (trackerManager != null) {
            trackerManager.onPayRequest(eventData);
        }
    }

    /**
     * Uses the EventData variant; the manager's list-based onPaySuccessForSdk has no forwarder
     * here.
     */
    public static void onPaySuccess(EventData eventData) {
        ITrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        if (trackerManager != null) {
            trackerManager.onPaySuccess(eventData);
        }
    }

    public static void onTutorialCompleted(EventData eventData) {
        ITrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        if (trackerManager != null) {
            trackerManager.onTutorialCompleted(eventData);
        }
    }

    /**
     * Sends the event through the manager's generic onEvent rather than a named callback.
     */
    public static void onEvent(EventData eventData) {
        ITrackerManager trackerManager = PluginManager.getInstance().getTrackerManager();
        if (trackerManager != null) {
            trackerManager.onEvent(eventData);
        }
    }
}

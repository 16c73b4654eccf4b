/*
 * Wraps the parsed SDK config JSON. The constructor pulls the appInfo object and four plugin
 * sections out once, and the getters return those JSON pieces unchanged. AppInfo reads its flags
 * and ids from the appInfo object again on every call. Only the tracker section can be replaced
 * after construction.
 */
package com.zenvovel.asdk.core.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK 配置: appInfo 与各插件的参数段.
 */
public class AppConfigInfo {
    private final AppInfo appInfo;
    private JSONArray trackerParams;
    private final JSONObject channelParams;
    private final JSONArray adParams;
    private final JSONArray functionParams;

    /**
     * Any key that is missing or holds the wrong type yields null here, so every section getter
     * can return null; config itself must not be null.
     */
    public AppConfigInfo(JSONObject config) {
        JSONObject info = config.optJSONObject("appInfo");
        appInfo = info == null ? null : new AppInfo(info);
        trackerParams = config.optJSONArray("trackerParams");
        channelParams = config.optJSONObject("channelParams");
        adParams = config.optJSONArray("adParams");
        functionParams = config.optJSONArray("functionParams");
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public JSONArray getTrackerParams() {
        return trackerParams;
    }

    /**
     * Swaps in a new tracker section; the other sections stay as read in the constructor.
     */
    public void setTrackerParams(JSONArray trackerParams) {
        this.trackerParams = trackerParams;
    }

    /**
     * 未配置时为 null
     */
    public JSONObject getChannelParams() {
        return channelParams;
    }

    public JSONArray getAdParams() {
        return adParams;
    }

    public JSONArray getFunctionParams() {
        return functionParams;
    }

    /**
     * appInfo 段
     */
    public static class AppInfo {
        private final JSONObject info;

        AppInfo(JSONObject info) {
            this.info = info;
        }

        /**
         * Missing keys fall back to JSON defaults: false for the flags, 0 for the int ids, and an
         * empty string for subPackId.
         */
        public boolean isLogDebug() {
            return info.optBoolean("logDebug");
        }

        public boolean isDebug() {
            return info.optBoolean("debug");
        }

        public boolean isOversea() {
            return info.optBoolean("oversea");
        }

        public int getSubAppId() {
            return info.optInt("subAppId");
        }

        public int getChannel() {
            return info.optInt("channel");
        }

        public int getAnalyticChannel() {
            return info.optInt("analyticChannel");
        }

        public String getSubPackId() {
            return info.optString("subPackId");
        }
    }
}

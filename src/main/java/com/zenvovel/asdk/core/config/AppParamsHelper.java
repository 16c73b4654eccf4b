/*
 * Holds one process-wide set of app parameters behind a lazily created singleton. AppParamsCreator
 * collects values through chained setters, and create() copies them into an immutable AppParams.
 * initAppParams swaps the whole set at once, and the getters read from whichever set is current.
 */
package com.zenvovel.asdk.core.config;

/**
 * 应用参数: 初始化时由 PluginManager 写入, 埋点事件读取.
 */
public class AppParamsHelper {
    /**
     * Starts as an empty set so getters never dereference null before initAppParams; until then
     * ints read 0 and the string getters return null.
     */
    private AppParams appParams = new AppParamsCreator().create();

    private AppParamsHelper() {
    }

    /**
     * The nested holder delays building the instance until getInstance first runs, and class
     * initialization makes that happen exactly once.
     */
    private static final class Holder {
        private static final AppParamsHelper instance = new AppParamsHelper();
    }

    public static AppParamsHelper getInstance() {
        return Holder.instance;
    }

    /**
     * Replaces the whole set rather than merging, so any value not given to the creator reverts to
     * 0, false or null.
     */
    public void initAppParams(AppParams appParams) {
        this.appParams = appParams;
    }

    public int getAppId() {
        return appParams.appId;
    }

    public String getAppKey() {
        return appParams.appKey;
    }

    public int getSubAppId() {
        return appParams.subAppId;
    }

    public int getChannel() {
        return appParams.channel;
    }

    public int getAnalyticChannel() {
        return appParams.analyticChannel;
    }

    public String getSubPackId() {
        return appParams.subPackId;
    }

    /**
     * 一组应用参数
     */
    public static final class AppParams {
        /**
         * All fields are final and copied from the creator, so later changes to that creator do
         * not reach an AppParams already built.
         */
        final int appId;
        final String appKey;
        final int subAppId;
        final int channel;
        final int analyticChannel;
        final String subPackId;
        final boolean debug;
        final boolean logDebug;

        AppParams(AppParamsCreator c) {
            appId = c.appId;
            appKey = c.appKey;
            subAppId = c.subAppId;
            channel = c.channel;
            analyticChannel = c.analyticChannel;
            subPackId = c.subPackId;
            debug = c.debug;
            logDebug = c.logDebug;
        }
    }

    public static class AppParamsCreator {
        private int appId;
        private String appKey;
        private int subAppId;
        private int channel;
        private int analyticChannel;
        private String subPackId;
        private boolean debug;
        private boolean logDebug;

        public AppParamsCreator() {
        }

        public AppParamsCreator appId(int appId) {
            this.appId = appId;
            return this;
        }

        public AppParamsCreator appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public AppParamsCreator subAppId(int subAppId) {
            this.subAppId = subAppId;
            return this;
        }

        public AppParamsCreator channel(int channel) {
            this.channel = channel;
            return this;
        }

        public AppParamsCreator analyticChannel(int analyticChannel) {
            this.analyticChannel = analyticChannel;
            return this;
        }

        public AppParamsCreator subPackId(String subPackId) {
            this.subPackId = subPackId;
            return this;
        }

        public AppParamsCreator debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AppParamsCreator logDebug(boolean logDebug) {
            this.logDebug = logDebug;
            return this;
        }

        /**
         * Each call builds a new AppParams from the current values, so one creator can produce
         * several independent snapshots.
         */
        public AppParams create() {
            return new AppParams(this);
        }
    }
}

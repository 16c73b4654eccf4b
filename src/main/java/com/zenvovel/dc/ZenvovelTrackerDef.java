package com.zenvovel.dc;

public class ZenvovelTrackerDef {
    /**
     * 埋点统计获取信息用
     */
    public static final int APP_ID = 0;
    /**
     * APP_ID and APP_KEY are passed to ZenvovelCore.init in GameApplication.attachBaseContext.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final int SUB_APP_ID = 0;
    public static final int CHANNEL_ID = 4;
}

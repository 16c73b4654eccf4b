/*
 * Holds process-wide network settings: debug and oversea flags set through chained calls, and a
 * User-Agent built by init. The flags default to false, and the User-Agent stays null until init
 * runs.
 */
package com.zenvovel.asdk.core.net;

import android.content.Context;
import android.os.Build;

/**
 * 网络环境: 调试/海外开关决定上报地址, 以及请求带的 User-Agent.
 */
public class NetHelper {
    private boolean debug;
    private boolean oversea;
    private String userAgent;

    private NetHelper() {
    }

    private static final class Holder {
        private static final NetHelper instance = new NetHelper();
    }

    public static NetHelper getInstance() {
        return Holder.instance;
    }

    public NetHelper init(Context context) {
        String agent = System.getProperty("http.agent");
        // Uses the system http.agent value when present; otherwise it builds a Dalvik-style string
        // from the OS release and device model. Because the string is rebuilt from scratch each
        // time, repeated init calls do not stack the package name.
        userAgent = agent != null ? agent
                : "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        userAgent += " " + context.getPackageName();
        return this;
    }

    public NetHelper setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public NetHelper setOversea(boolean oversea) {
        this.oversea = oversea;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isOversea() {
        return oversea;
    }

    public String getUserAgent() {
        return userAgent;
    }
}

/*
 * Builds report endpoint URLs from NetHelper's flags. The oversea flag picks the oversea host,
 * otherwise the CN host is used, and the debug flag adds a "test-" prefix. Debug plus oversea
 * gives the test-prefixed oversea host followed by /report/init. The flags are read on every call,
 * so a change applies to the next URL built.
 */
package com.zenvovel.asdk.track.common;

import com.zenvovel.asdk.core.net.NetHelper;

/**
 * 埋点服务地址, 按 NetHelper 的海外/调试开关选择.
 */
public class UrlHelper {
    private static final String HOST_OVERSEA = "collect.zenvovel.example";
    private static final String HOST_CN = "collect-cn.zenvovel.example";

    private static String baseUrl() {
        NetHelper net = NetHelper.getInstance();
        String host = net.isOversea() ? HOST_OVERSEA : HOST_CN;
        return "http://" + (net.isDebug() ? "test-" : "") + host;
    }

    public static String reportInit() {
        return baseUrl() + "/report/init";
    }

    public static String collection() {
        return baseUrl() + "/report/collection";
    }
}

package com.u17173.overseas.go.util;

import java.util.TimeZone;

/**
 * 请求头 Time-Zone 的时区。
 */
public class TimeZoneUtil {

    /**
     * 如 Asia/Shanghai
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}

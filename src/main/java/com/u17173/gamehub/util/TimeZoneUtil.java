package com.u17173.gamehub.util;

import java.util.TimeZone;

public class TimeZoneUtil {

    /**
     * The device time zone id, e.g. "Asia/Shanghai".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}

/*
 * Gives the current time shifted by the server offset in seconds, as a number, as a string or as
 * formatted text.
 */
package com.u17173.overseas.go.util;

import com.u17173.overseas.go.OG173;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按服务器时间偏移（秒）校正的当前时间。
 */
public class TimeUtil {

    /**
     * 获取服务器时间戳（秒）
     */
    public static long getCurrentTimeSecondValue() {
        // Milliseconds are truncated before the offset is added; for example, 12,345,678 ms with
        // an offset of 30 gives 12,375.
        return System.currentTimeMillis() / 1000 + OG173.getInstance().getServerTimeOffset();
    }

    /**
     * 获取服务器时间戳（String，秒）
     */
    public static String getTimeSecond() {
        return String.valueOf(getCurrentTimeSecondValue());
    }

    /**
     * 获取服务器时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getTime() {
        // The offset is scaled to milliseconds here, and the text uses the device's default time
        // zone.
        long time = System.currentTimeMillis() + OG173.getInstance().getServerTimeOffset() * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}

/*
 * Date and time helpers: compares the calendar days of two timestamps and formats a millisecond
 * span as HH:mm:ss. They also report the current time shifted by the server time offset that
 * GameHub holds, in milliseconds, in seconds or as a formatted string.
 */
package com.u17173.gamehub.util;

import com.u17173.gamehub.GameHub;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    /**
     * 比较两个时间戳所在的日期
     *
     * @param timestamp1 时间戳1
     * @param timestamp2 时间戳2
     * @return 0 同一天
     * -1 时间1早于时间2
     * 1 时间1晚于时间2
     */
    public static int compareDay(long timestamp1, long timestamp2) {
        Calendar time1 = Calendar.getInstance();
        time1.setTimeInMillis(timestamp1);
        int year1 = time1.get(Calendar.YEAR);
        int month1 = time1.get(Calendar.MONTH);
        int day1 = time1.get(Calendar.DATE);
        Calendar time2 = Calendar.getInstance();
        time2.setTimeInMillis(timestamp2);
        // The packing keeps order because the month index (0 to 11) times 100 plus the day (up to
        // 31) stays below 10000; month index 11 and day 31 add only 1131. Both days are read in
        // the device's default time zone.
        long dayValue1 = year1 * 10000 + month1 * 100 + day1;
        long dayValue2 = time2.get(Calendar.YEAR) * 10000 + time2.get(Calendar.MONTH) * 100 + time2.get(Calendar.DATE);
        return dayValue1 > dayValue2 ? 1 : (dayValue1 == dayValue2 ? 0 : -1);
    }

    /**
     * 格式化剩余时间
     *
     * @param leftTime 剩余时间
     * @return 格式化时间
     */
    public static String formatLeftTime(long leftTime) {
        // leftTime is in milliseconds and remainders are dropped: 3725999 gives 3725 s, that is 1
        // h 2 min 5 s, printed as "01:02:05". Hours above 99 print more than two digits.
        long second = leftTime / 1000;
        int hour = (int) (second / 3600);
        int min = (int) ((second % 3600) / 60);
        int sec = (int) (second % 60);
        StringBuilder stringBuilder = new StringBuilder();

        if (hour < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hour);
        stringBuilder.append(":");
        if (min < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(min);
        stringBuilder.append(":");
        if (sec < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(sec);
        return stringBuilder.toString();
    }

    /**
     * 获取游戏时间戳（毫秒）
     *
     * @return 游戏时间戳（毫秒）
     */
    public static long getCurrentTimeMillis() {
        long time = System.currentTimeMillis();
        // The offset is in seconds, so it is scaled to milliseconds here, while
        // getCurrentTimeSecondValue adds it unscaled.
        time += GameHub.getInstance().getServerTimeOffset() * 1000L;
        return time;
    }

    /**
     * 获取游戏时间戳（秒）
     *
     * @return 游戏时间戳（秒）
     */
    public static long getCurrentTimeSecondValue() {
        long time = System.currentTimeMillis() / 1000;
        time += GameHub.getInstance().getServerTimeOffset();
        return time;
    }

    /**
     * 获取游戏时间
     *
     * @return 游戏时间
     */
    public static String getTime() {
        long time = System.currentTimeMillis();
        time += GameHub.getInstance().getServerTimeOffset() * 1000L;
        // A new formatter on each call means no instance is shared across threads; the output uses
        // the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(new Date(time));
    }

    /**
     * 获取游戏时间戳
     *
     * @return 游戏时间戳（String）
     */
    public static String getTimeSecond() {
        return String.valueOf(getCurrentTimeSecondValue());
    }
}

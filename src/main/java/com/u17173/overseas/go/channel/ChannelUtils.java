/*
 * Reads the channel written into the installed APK using the Walle ChannelReader library. The APK
 * path comes from the application info, and each step returns null when data is missing, which
 * makes getChannelOr the null-safe entry point.
 */
package com.u17173.overseas.go.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;

/**
 * 渠道相关方法工具类
 */
public final class ChannelUtils {
    public static String getApkPath(Context context) {
        String apkPath = null;

        // Any exception while reading the application info is swallowed, and the method returns
        // null.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();

            if (applicationInfo != null) {
                apkPath = applicationInfo.sourceDir;
            }
        } catch (Throwable ignored) {
        }

        return apkPath;
    }

    public static String getChannelOr(Context context, String defaultChannel) {
        ChannelInfo channelInfo = readChannelInfo(context);
        // The default is used only when no channel info can be read. Info whose channel is empty
        // or null is returned as is.
        return channelInfo != null ? channelInfo.getChannel() : defaultChannel;
    }

    public static ChannelInfo readChannelInfo(Context context) {
        String apkPath = getApkPath(context);
        return TextUtils.isEmpty(apkPath) ? null : ChannelReader.get(new File(apkPath));
    }
}

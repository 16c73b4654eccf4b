/*
 * Builds the User-Agent text once, in the constructor, from the package, version name, channel,
 * device ids and OS details. Later changes to any of these are not reflected. init replaces the
 * shared instance, and getInstance returns null before init runs.
 */
package com.u17173.gamehub.data;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.u17173.overseas.go.util.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;

/**
 * GameHub 请求的 User-Agent:
 * "gh01||package_versionName||channelId||deviceIds||android-OS-x;vendor;model||".
 */
public class UserAgent {

    private static UserAgent sInstance;

    private final String mValue;

    public UserAgent(Application app, String channelId, String deviceIds) {
        // Only the OS release, manufacturer and model are URL-encoded. The package, version,
        // channel and device ids go in as they are, and a null versionName appears as null.
        mValue = "gh01||" + app.getPackageName() + "_" + getVersionName(app) + "||" + channelId
                + "||" + deviceIds + "||" + encode("android-OS-" + Build.VERSION.RELEASE)
                + ";" + encode(Build.MANUFACTURER) + ";" + encode(Build.MODEL) + "||";
    }

    public static void init(Application app, String channelId, String deviceIds) {
        sInstance = new UserAgent(app, channelId, deviceIds);
    }

    public static UserAgent getInstance() {
        return sInstance;
    }

    public String getValue() {
        return mValue;
    }

    private static String getVersionName(Application app) {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    private static String encode(String value) {
        try {
            return UrlEncodeUtil.encode(value);
        } catch (UnsupportedEncodingException e) {
            return "encode-error";
        }
    }
}

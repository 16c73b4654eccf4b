/*
 * Builds the User-Agent string once, in the constructor that init runs, and hands it to
 * AuthInterceptor through getInstance. The string is "ua02", the SDK version, app info, device ids
 * and OS info, each followed by "||".
 */
package com.u17173.overseas.go.data;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.util.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;

/**
 * 用于生成 User-Agent 字段
 */
public class UserAgentInfo {

    public static UserAgentInfo instance;
    public String userAgent;

    /**
     * The result has the shape
     * ua02||an_0.4.2||pkg_appId_version_packTs||did=..,anid=..,adid=..,tkio=..||android-OS-9;vendor;model||.
     */
    public UserAgentInfo(Application app, String appId, DeviceIdInfo didInfo) {
        this.userAgent = "ua02" + "||" + getSdkVersion() + "||" + getAppInfo(app, appId) + "||" + getDeviceIds(app, didInfo) +
            "||" + getOsInfo(app) + "||";
    }

    public static void init(Application app, String appId, DeviceIdInfo didInfo) {
        instance = new UserAgentInfo(app, appId, didInfo);
    }

    public static UserAgentInfo getInstance() {
        return instance;
    }

    public final String getSdkVersion() {
        return "an_0.4.2";
    }

    /**
     * android-OS-9;Samsung;SM-55555
     */
    public final String getOsInfo(Application app) {
        String systemName = "android-OS-" + Build.VERSION.RELEASE;
        String mobileVendor = Build.MANUFACTURER;
        String mobileModel = Build.MODEL;
        try {
            // Each part is encoded on its own, so a failure replaces only that part with
            // "encode-error", and the ";" separators added afterwards stay unencoded.
            systemName = UrlEncodeUtil.encode(systemName);
        } catch (UnsupportedEncodingException e) {
            systemName = "encode-error";
            e.printStackTrace();
        }
        try {
            mobileVendor = UrlEncodeUtil.encode(mobileVendor);
        } catch (UnsupportedEncodingException e) {
            mobileVendor = "encode-error";
            e.printStackTrace();
        }
        try {
            mobileModel = UrlEncodeUtil.encode(mobileModel);
        } catch (UnsupportedEncodingException e) {
            mobileModel = "encode-error";
            e.printStackTrace();
        }

        return systemName + ";" + mobileVendor + ";" + mobileModel;
    }

    /**
     * did=&lt;did&gt;,anid=&lt;anid&gt;,adid=&lt;adid&gt;,tkio=&lt;AppsFlyer UID&gt;
     */
    public final String getDeviceIds(Application app, DeviceIdInfo didInfo) {
        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID((app.getApplicationContext()));
        // The ids are not encoded, and a null id or AppsFlyer UID appears as the text "null"
        // through string concatenation.
        return "did=" + didInfo.did +
            ",anid=" + didInfo.anid +
            ",adid=" + didInfo.adid +
            ",tkio=" + appsFlyerUID;
    }

    /**
     * &lt;package&gt;_&lt;appId&gt;_&lt;versionName&gt;_&lt;packTimestamp&gt;
     */
    public final String getAppInfo(Application app, String appId) {
        // packTimestamp comes from OG173's InitConfig, so that config must be set before init
        // runs.
        return getPackageName(app) + "_"
            + appId + "_"
            + getVersionName(app, "unknown") + "_"
            + OG173.getInstance().getInitConfig().getPackTimestamp();
    }

    public String getUserAgent() {
        return userAgent;
    }

    public final String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns def only when the package lookup throws; otherwise it returns the package's
     * versionName, which is printed as "null" if it is null.
     */
    public final String getVersionName(Context context, String def) {
        String versionName = def;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}

/*
 * Collects device and app facts for the SDK: hardware and Android ids, operator name, app version,
 * screen size class, network type and installed packages. Missing values come back as empty
 * strings instead of null. The exceptions are getVersionCode, which uses -1, and getNetworkType,
 * which uses NONE. getDeviceId chooses between getImei and getAndroidId, and the version getters
 * share one package lookup. getPackageList takes its context from AppMsgHelper, not from a
 * parameter.
 */
package com.zenvovel.asdk.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备与应用信息; 取不到的值返回空串.
 */
public class DeviceInfoUtil {

    /**
     * Walks every network interface and formats the hardware address of the one named wlan0 (any
     * case). If no such interface has an address, or enumeration throws, the result is an empty
     * string.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && address != null) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        // Writes each byte as two lower-case hex digits, with a colon before every
                        // pair except the first. Formatter treats a negative byte as unsigned, so
                        // bytes {0x0a, -1} give "0a:ff".
                        mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        // Settings.Secure.getString can return null, which is mapped to an empty string.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 需要 READ_PHONE_STATE, 没有权限时返回空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Any exception, such as a SecurityException when the permission is missing, ends in the
        // empty-string return below.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 硬件 id 开关打开时优先 imei, 否则或取不到时用 androidId
     */
    public static String getDeviceId(Context context, boolean hardwareIdSwitch) {
        // With the switch off, getImei is never called and the result is the Android id. With it
        // on, an empty imei also falls back, so a device without telephony still gets the Android
        // id.
        String imei = hardwareIdSwitch ? getImei(context) : "";
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // -1 marks a missing package info. Otherwise this is the int versionCode field.
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout. SMALL and NORMAL are below LARGE, so only
        // LARGE and XLARGE screens count as tablets.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * NONE, WIFI, 2G, 3G, 4G 或 MOBILE(其它移动网络), 不为 null
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not connected all
        // report NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // A Wi-Fi type is decided before the subtype is looked at, so the subtype switch only
        // classifies the other network types.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Subtypes not listed above, including any newer radio types, are reported as MOBILE.
            default:
                return "MOBILE";
        }
    }

    /**
     * 本机已安装应用的包名, 以 AppMsgHelper 的 Context 查询; 不为 null
     */
    public static List<String> getPackageList() {
        List<String> list = new ArrayList<>();
        // When AppMsgHelper has no context yet, the list is returned empty instead of failing.
        Context context = AppMsgHelper.getInstance().getContext();
        if (context != null) {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                list.add(info.packageName);
            }
        }
        return list;
    }
}

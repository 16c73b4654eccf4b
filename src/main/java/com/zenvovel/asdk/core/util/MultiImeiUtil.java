/*
 * Collects IMEIs for slots 0 and 1 under the keys IMEI1 and IMEI2, using
 * TelephonyManager.getImei(slot), which exists from Android 8.0 (O) on. Below that version, or
 * without a TelephonyManager, the map comes back empty.
 */
package com.zenvovel.asdk.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 双卡设备两个卡槽的 IMEI, 键为 IMEI1 与 IMEI2; 无权限或无此卡槽时不放入.
 */
public class MultiImeiUtil {

    @SuppressLint("MissingPermission")
    public static Map<String, String> getMultImei(Context context) {
        Map<String, String> map = new HashMap<>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return map;
        }
        // Each slot is tried on its own, so an exception on slot 1 still keeps the value read for
        // slot 0. The key number is slot plus one.
        for (int slot = 0; slot < 2; slot++) {
            try {
                String imei = tm.getImei(slot);
                if (imei != null) {
                    map.put("IMEI" + (slot + 1), imei);
                }
            } catch (Exception e) {
                // 没有 READ_PHONE_STATE 或卡槽不存在
            }
        }
        return map;
    }
}

/*
 * Gathers the device ids into a DeviceIdInfo and hands it to the callback on the caller's thread,
 * before getDeviceIdInfo returns. A stored did wins over the current android id, so the did stays
 * fixed until the app's preferences are cleared. IMEI and MEID are read for SIM slots 0 and 1. The
 * emulator bits come from EmulatorFeaturesDecoder.detect.
 */
package com.u17173.android.did;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.u17173.android.did.emulator.EmulatorFeaturesDecoder;

import java.util.UUID;

/**
 * 国内设备标识获取. did is "an-anid-" + android_id, else "an-uuid-" + a random uuid, kept in the
 * prefs "did" so it stays the same. imei/meid need READ_PHONE_STATE; without it they stay null.
 * The OAID comes from a vendor OAID service, which this device doesn't have, so it stays null.
 */
public class DeviceIdFetcher {

    private static final String PREFS = "did";
    private static final String KEY_DID = "did";

    public static void getDeviceIdInfo(Context context, FetchDeviceInfoCallback callback) {
        DeviceIdInfo info = new DeviceIdInfo();
        info.androidId = getAndroidId(context);
        info.did = getDid(context, info.androidId);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        info.imei1 = getImei(tm, 0);
        info.imei2 = getImei(tm, 1);
        info.meid1 = getMeid(tm, 0);
        info.meid2 = getMeid(tm, 1);
        info.emulatorFeatures = EmulatorFeaturesDecoder.detect();
        callback.onFetchDeviceInfo(info);
    }

    private static String getDid(Context context, String androidId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String did = prefs.getString(KEY_DID, null);
        if (did == null) {
            // For example, android id ABC123 gives an-anid-abc123. A null or empty one gives
            // an-uuid- plus the 32 hex digits of a UUID with its dashes removed.
            did = androidId != null && !androidId.isEmpty()
                    ? "an-anid-" + androidId.toLowerCase()
                    : "an-uuid-" + UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk later, but the next getString in this process already sees the
            // value.
            prefs.edit().putString(KEY_DID, did).apply();
        }
        return did;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getImei(TelephonyManager tm, int slot) {
        try {
            // Below API 26 the per-slot getter isn't called, so every slot stays null.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(slot) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getMeid(TelephonyManager tm, int slot) {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getMeid(slot) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

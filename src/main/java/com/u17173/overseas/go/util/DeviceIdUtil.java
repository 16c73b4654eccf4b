/*
 * Supplies the guest login identifier by delegating to DeviceIdFetcher with the given context.
 */
package com.u17173.overseas.go.util;

import android.content.Context;

import com.u17173.android.overseas.did.DeviceIdFetcher;

/**
 * 游客登录使用的设备标识。
 */
public class DeviceIdUtil {

    /**
     * 设备 did，首次生成后缓存，重启后不变
     */
    public static String getQuickLoginId(Context context) {
        return DeviceIdFetcher.getDid(context);
    }
}

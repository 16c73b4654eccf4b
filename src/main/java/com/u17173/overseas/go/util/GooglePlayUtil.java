/*
 * Reports whether Google Play services are usable: only ConnectionResult.SUCCESS gives true, and
 * any other status, such as missing or out of date, gives false.
 */
package com.u17173.overseas.go.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google Play 服务检查。
 */
public class GooglePlayUtil {

    public static boolean isServiceAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}

/*
 * Reports whether the active network is available. It returns false for a null context, a missing
 * connectivity service or no active network.
 */
package com.u17173.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        // Stays false unless every lookup along the chain succeeds.
        boolean result = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    result = networkInfo.isAvailable();
                }
            }
        }
        return result;
    }
}

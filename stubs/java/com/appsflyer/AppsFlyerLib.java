// Stand-in for the AppsFlyer Android SDK 5.x (AppsFlyerLib). Nothing is sent anywhere: it prints
// (as [AppsFlyer] ...) what it is given, keeps an install id per app, and on startTracking
// reports an organic install to the conversion listener, as AppsFlyer does for an install with
// no campaign.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String mDevKey;
    private AppsFlyerConversionListener mListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        mDevKey = devKey;
        mListener = listener;
        System.out.println("[AppsFlyer] init devKey=" + devKey);
        return this;
    }

    public void startTracking(Application application) {
        SharedPreferences sp = prefs(application);
        boolean firstLaunch = !sp.contains("install_time");
        if (firstLaunch) {
            sp.edit().putLong("install_time", System.currentTimeMillis()).apply();
        }
        System.out.println("[AppsFlyer] startTracking devKey=" + mDevKey + " firstLaunch=" + firstLaunch);
        final AppsFlyerConversionListener listener = mListener;
        if (listener == null) {
            return;
        }
        final Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Organic");
        conversion.put("af_message", "organic install");
        conversion.put("is_first_launch", firstLaunch);
        conversion.put("install_time", String.valueOf(sp.getLong("install_time", 0)));
        // Unlike AppsFlyer, which gets conversion data from its servers, the stub answers at once
        // with fixed organic values, posted to the main looper so the callback runs after
        // startTracking returns.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(conversion));
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        System.out.println("[AppsFlyer] trackEvent " + eventName + " " + eventValues);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = prefs(context);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
    }
}

// Stand-in for Firebase Analytics (FirebaseAnalytics): the AAR is not served from Maven Central.
// Nothing is sent anywhere: it prints (as [Firebase] ...) each event and its
// parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        System.out.println("[Firebase] logEvent " + name + " " + values);
    }
}

/*
 * Keeps one lazily created, shared holder of the current Activity behind a weak reference, so
 * holding it does not keep the Activity alive; get returns null before setActivity, after clean,
 * or once the Activity is collected.
 */
package com.u17173.overseas.go;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public static ActivityHolder instance;

    public static ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public WeakReference<Activity> activityRef;

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void clean() {
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    public Activity get() {
        return activityRef == null ? null : activityRef.get();
    }
}

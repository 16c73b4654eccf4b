/*
 * Shares the current Activity through a lazily created singleton, holding it only weakly so the
 * holder does not keep it alive. setActivity replaces the reference, clean clears it, and get
 * returns null after clean or after the Activity is collected.
 */
package com.u17173.gamehub;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public WeakReference<Activity> activity;
    public static ActivityHolder instance;
    public static ActivityHolder getInstance(){
        if(null==instance){
            instance = new ActivityHolder();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        // Each call wraps the Activity in a new reference; the previous reference is dropped
        // without being cleared.
        this.activity = new WeakReference<>(activity);
    }

    public void clean() {
        if(null!=this.activity){
            this.activity.clear();
        }
    }

    public Activity get() {
        return null==activity?null:activity.get();
    }
};

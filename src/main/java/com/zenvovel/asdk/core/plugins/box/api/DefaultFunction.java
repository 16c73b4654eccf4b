/*
 * Provides a do-nothing IFunction. Every lifecycle callback, both setParam overloads and the four
 * box operations have empty bodies, so it can be passed wherever an IFunction is required and
 * calls on it change nothing.
 */
package com.zenvovel.asdk.core.plugins.box.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zenvovel.asdk.core.plugins.box.entity.GridItem;
import com.zenvovel.asdk.core.plugins.box.entity.ShareInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultFunction implements IFunction {

    /**
     * Both setParam overloads discard their input; nothing is stored, so later calls see no
     * configuration.
     */
    @Override
    public void setParam(JSONArray param) {

    }

    @Override
    public void setParam(JSONObject jsonObject) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(final Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onApplicationOnCreate(Application application) {

    }

    @Override
    public void onAttachBaseContext(Context base) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {


    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    /**
     * Shows nothing and leaves the activity untouched.
     */
    @Override
    public void showGameBox(Activity activity) {

    }

    /**
     * The item's GridCallback is never run through executeCallback here, so a caller waiting on
     * that callback gets no reply and the item's state stays as it was.
     */
    @Override
    public void bindAccount(GridItem gridItem) {

    }

    @Override
    public void withdrawal(Activity activity) {

    }

    @Override
    public void share(ShareInfo shareInfo) {

    }
}

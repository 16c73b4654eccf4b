/*
 * Supplies an IUnionManager whose every method is empty or returns a fixed answer: the four
 * isSupport checks report false and getBindInfo yields a zero-length array. Lifecycle hooks,
 * setParam, login, logout, pay, exit, role submission and bind therefore have no effect and call
 * back nobody.
 */
package com.zenvovel.asdk.core.plugins.union.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultUnionManager implements IUnionManager {

    /**
     * Parameters passed to either setParam overload are discarded.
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
     * False marks free login as unsupported; freeLogin does nothing regardless.
     */
    @Override
    public boolean isSupportFreeLogin() {
        return false;
    }

    @Override
    public void freeLogin(Activity activity) {

    }

    @Override
    public void login(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {

    }

    /**
     * Accepts the order and role without a pre-order result; no payment flow is started and no
     * outcome is reported.
     */
    @Override
    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {

    }

    /**
     * No exit dialog is claimed, and exit leaves the activity untouched.
     */
    @Override
    public boolean isSupportExitDialog() {
        return false;
    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void submitRoleInfoByEvent(EventData eventData) {

    }

    /**
     * User center is reported as unavailable; enterUserCenter opens nothing.
     */
    @Override
    public boolean isSupportUserCenter() {
        return false;
    }

    @Override
    public void enterUserCenter(Activity activity) {

    }

    /**
     * Binding is unsupported, and bind ignores the type it is given.
     */
    @Override
    public boolean isSupportBind() {
        return false;
    }

    @Override
    public void bind(int type) {

    }

    @Override
    public BindUserInfo[] getBindInfo() {
        // Returns a new empty array, never null, so callers may iterate over it directly.
        return new BindUserInfo[0];
    }
}

/*
 * Forwards SDK lifecycle callbacks to Firebase Analytics as named events with string params.
 * Login, register, pay exception and four role timings are logged; the logout, pay order, pay
 * success, exception and permission callbacks do nothing. Every logging path goes through onEvent
 * to logEvent, which copies the params into a Bundle. onApplicationInit must run first, because it
 * sets analytics and logEvent dereferences it. The appId given to the constructor is not kept.
 */
package com.u17173.og173.etp.firebase;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.u17173.overseas.go.event.EventTrackPlatform;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;

import java.util.HashMap;
import java.util.Map;

public class FirebaseEtp implements EventTrackPlatform {

    public FirebaseAnalytics analytics;

    public FirebaseEtp(String appId) {
    }

    @Override
    public void onApplicationInit(Application app) {
        analytics = FirebaseAnalytics.getInstance(app);
    }

    @Override
    public void afterPermissionResultInit(Application application) {

    }

    @Override
    public void onLoginSuccess(Context context, String broker, boolean isGuest) {
        // The uid is taken from the current user, not from the arguments; with no user the event
        // is logged without params.
        Map<String, String> map = null;
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            map = new HashMap<>(1);
            map.put("uid", user.id);
        }
        onEvent(context, "所有情况登陆成功", map);
    }

    @Override
    public void onRegisterSuccess(Context context, String loginName, String userId, String method) {
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", userId);
        onEvent(context, "所有情况注册成功", map);
    }

    @Override
    public void onLogoutSuccess(Context context) {

    }

    @Override
    public void onPayOrder(Context context, Order order, String playerPayPushMsg) {

    }

    @Override
    public void onPaySuccess(Context context) {

    }

    @Override
    public void onPayException(Context context, String errorMessage, Order payOrder, Purchase purchase) {
        // Without a current user the uid is left out, but the event is still logged.
        Map<String, String> map = new HashMap<>(3);
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            map.put("uid", user.id);
        }
        // The error message itself is the event name. When it equals this one fixed message the
        // order ids are left out, so only uid is sent. Example: any other message with both an
        // order and a purchase gives uid, orderId and gpbOrderId.
        if (!"支付_购买时GPB服务不可用".equals(errorMessage)) {
            if (payOrder != null) {
                map.put("orderId", payOrder.cpOrderId);
            }
            if (purchase != null) {
                map.put("gpbOrderId", purchase.getOrderId());
            }
        }
        onEvent(context, errorMessage, map);
    }

    @Override
    public void onException(Context context, Throwable e) {

    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> params) {
        logEvent(eventName, params);
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        String eventName = null;
        // Timings outside these four cases leave eventName null, and the check below then logs
        // nothing.
        switch (timing) {
            case CREATE_ROLE:
                eventName = "创建角色成功";
                break;
            case ROLE_ENTER_GAME:
                eventName = "角色进入游戏";
                break;
            case FINISH_GUIDE:
                eventName = "新手引导完成";
                break;
            case ROLE_LEVEL_ACHIEVED:
                eventName = "角色等级达标";
                break;
        }

        if (!TextUtils.isEmpty(eventName)) {
            Map<String, String> params = new HashMap<>(3);
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                params.put("uid", user.id);
            }
            // A null role still logs the event, with uid only.
            if (role != null) {
                params.put("roleId", role.id);
                // The level is turned into text by string concatenation, so level 30 becomes "30".
                params.put("level", role.level + "");
            }
            onEvent(context, eventName, params);
        }
    }

    public final void logEvent(String eventName, Map<String, String> params) {
        Bundle bundle = null;
        // Null or empty params log the event with a null bundle, that is, with no parameters.
        if (params != null && !params.isEmpty()) {
            bundle = new Bundle();
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
        }
        analytics.logEvent(eventName, bundle);
    }
}

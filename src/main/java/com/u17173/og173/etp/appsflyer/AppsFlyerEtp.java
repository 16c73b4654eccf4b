/*
 * Forwards SDK lifecycle, login, registration, payment and role callbacks to AppsFlyer as in-app
 * events, and starts AppsFlyer attribution when the application initialises. AppsFlyer's
 * conversion results go to the BIEtp platform when one is registered, whether they succeed or
 * fail, and BIEtp uses them for its install upload. Purchase tracking needs two calls in order:
 * onPayOrder stores the order, and onPaySuccess later reads it to build the event.
 */
package com.u17173.og173.etp.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.u17173.og173.etp.bi.BIEtp;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.event.EventTrackPlatform;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards SDK callbacks to AppsFlyer as in-app events; only the callbacks below that call
 * trackEvent send anything.
 */
public class AppsFlyerEtp implements EventTrackPlatform {
    
    public String appKey;
    /**
     * Holds the last order passed to onPayOrder; onPaySuccess sends nothing while this is still
     * null.
     */
    public Order pendingOrder;
    
    public AppsFlyerEtp(String appKey) {
        this.appKey = appKey;
    }
    
    /**
     * Every event is sent with the application context rather than the caller's context. Callers
     * pass null values when an event has no parameters.
     */
    public final void trackEvent(Context context, String eventName, Map<String, Object> values) {
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), eventName, values);
    }
    
    @Override
    public void onApplicationInit(Application app) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // The attribution keys are only logged here, and BIEtp receives the whole map
                // unchanged.
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer", "ConversionSuccess_attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                BIEtp biEtp = EventTrackManager.getInstance().getPlatform(BIEtp.class);
                if (biEtp != null) {
                    biEtp.uploadInstallOnAFConversionDataFinish(conversionData);
                }
            }
            
            @Override
            public void onConversionDataFail(String error) {
                Log.d("AppsFlyer", "ConversionData Fail error getting conversion data: " + error);
                BIEtp biEtp = EventTrackManager.getInstance().getPlatform(BIEtp.class);
                if (biEtp != null) {
                    // A one-entry map under the key "error" takes the place of the conversion
                    // data, so BIEtp still gets its install callback when attribution fails.
                    Map<String, Object> dataMap = new HashMap<>(1);
                    dataMap.put("error", error);
                    biEtp.uploadInstallOnAFConversionDataFinish(dataMap);
                }
            }
            
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("AppsFlyer", "App Open attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }
            
            @Override
            public void onAttributionFailure(String error) {
                Log.d("AppsFlyer", "error onAttributionFailure : " + error);
            }
        };
        // The listener is registered through init before tracking starts, and conversion callbacks
        // are delivered to it.
        AppsFlyerLib.getInstance().init(appKey, conversionListener, app.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(app);
    }
    
    @Override
    public void onException(Context context, Throwable throwable) {
    }
    
    @Override
    public void afterPermissionResultInit(Application app) {
    }
    
    @Override
    public void onEvent(Context context, String eventId, Map<String, String> map) {
        // Only this one event id is forwarded, as sdk_pay_click, and every other id is ignored
        // here. BIEtp maps the same id to its own event name.
        if ("支付_调用支付接口".equals(eventId)) {
            trackEvent(context, "sdk_pay_click", null);
        }
    }
    
    @Override
    public void onLoginSuccess(Context context, String broker, boolean isGuest) {
        // broker and isGuest are not used, so every kind of login is sent as the same af_login
        // event.
        trackEvent(context, "af_login", null);
    }
    
    @Override
    public void onLogoutSuccess(Context context) {
    }
    
    @Override
    public void onRegisterSuccess(Context context, String loginName, String userId, String method) {
        Map<String, Object> values = new HashMap<>();
        // loginName and userId are not sent; only the registration method goes into the event.
        values.put("af_registration_method", method);
        trackEvent(context, "af_complete_registration", values);
    }
    
    @Override
    public void onPayOrder(Context context, Order order, String method) {
        pendingOrder = order;
    }
    
    @Override
    public void onPaySuccess(Context context) {
        if (pendingOrder != null) {
            Map<String, Object> values = new HashMap<>();
            // Example: an order with amount 4.99, currency USD and goodsCount 1 is sent as
            // af_price 4.99, af_currency USD and af_quantity 1, with its cpOrderId as af_order_id.
            values.put("af_price", pendingOrder.amount);
            values.put("af_currency", pendingOrder.currency);
            values.put("af_quantity", pendingOrder.goodsCount);
            values.put("af_order_id", pendingOrder.cpOrderId);
            trackEvent(context, "sdk_purchase_success", values);
        }
    }
    
    @Override
    public void onPayException(Context context, String errMsg, Order order, Purchase purchase) {
    }
    
    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // A null timing throws NullPointerException at this switch. Only ROLE_UP_LEVEL reads role,
        // so role needs to be non-null for that case alone.
        switch (timing) {
            case CREATE_ROLE:
                trackEvent(context, "sdk_create_role", null);
                break;
            case ROLE_ENTER_GAME:
                trackEvent(context, "sdk_role_enter", null);
                break;
            case ROLE_UP_LEVEL:
                Map<String, Object> values = new HashMap<>();
                values.put("af_level", role.level);
                trackEvent(context, "af_level_achieved", values);
                break;
            case ROLE_LEVEL_ACHIEVED:
                trackEvent(context, "sdk_level_normal", null);
                break;
            case FINISH_GUIDE:
                // After this event, control falls into default, which only breaks, so no second
                // event is sent.
                trackEvent(context, "sdk_new_step_complete", null);
            default:
                break;
        }
    }
}

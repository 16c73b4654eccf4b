/*
 * Reports mapped SDK events, role milestones, registration, login and an install record to a BI
 * backend through the service that BiManager provides, and runs a limited heartbeat for the
 * logged-in user. onApplicationInit initialises BiManager, which every later upload reaches
 * through getInstance, then loads the heartbeat config asynchronously and flushes events cached by
 * earlier failed uploads. A failed role or event upload is saved in RoleEventCache, and each later
 * successful upload flushes that cache. The heartbeat timer exists only after the config request
 * has answered, so login and logout callbacks that arrive earlier leave it alone.
 */
package com.u17173.og173.etp.bi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.BiManager;
import com.u17173.og173.etp.bi.data.cache.RoleEventCache;
import com.u17173.og173.etp.bi.data.model.HeartbeatConfig;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.event.EventTrackPlatform;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;

import java.util.HashMap;
import java.util.Map;

public class BIEtp implements EventTrackPlatform {

    /**
     * Built lazily by getEventNameMap; it maps SDK event ids to BI event names.
     */
    public Map<String, String> eventNameMap;
    /**
     * Null until fetchHeartbeatConfig answers, and replaced by a new timer on each answer.
     */
    public HeartbeatTimer heartbeat;
    public HeartbeatConfig config;

    public BIEtp(String channelName) {
    }

    public final Map<String, String> getEventNameMap() {
        // The map is built on the first call. An id that is missing from it makes get return null,
        // and onEvent then drops the event.
        if (eventNameMap == null) {
            eventNameMap = new HashMap<>(16);
            eventNameMap.put("账号登录_点击邮箱登录", "account_login_click");
            eventNameMap.put("账号登录_完成邮箱登录", "account_login_success");
            eventNameMap.put("账号登录_点击游客登录", "account_login_fast_click");
            eventNameMap.put("账号登录_完成游客登录", "account_login_fast_success");
            eventNameMap.put("账号登录_点击注册", "account_login_reg_click");
            eventNameMap.put("账号登录_点击Facebook登录", "account_login_fb_click");
            eventNameMap.put("账号登录_完成Facebook登录", "account_login_fb_success");
            eventNameMap.put("账号登录_点击Google登录", "account_login_google_click");
            eventNameMap.put("账号登录_完成Google登录", "account_login_google_success");
            eventNameMap.put("注册_点击注册", "reg_click");
            eventNameMap.put("注册_完成注册", "reg_success");
            eventNameMap.put("支付_调用支付接口", "an_pay_game_click");
            eventNameMap.put("支付_完成GPB支付订单获取", "an_pay_gpb_trade");
            eventNameMap.put("支付_完成GPB支付票据消费", "an_pay_gpb_success");
            eventNameMap.put("自动登录_开始", "auto_login_start");
            eventNameMap.put("自动登录_完成", "auto_login_success");
        }
        return eventNameMap;
    }

    public final void uploadRole(final String roleTimingType, final Role role) {
        // The user id is read before the request, so a failed upload is cached under the user who
        // was current when it was sent, even if that user changes before the callback.
        final String userIdBeforeRequest = getUserId();
        BiManager.getInstance().getService().uploadRoleEvent(userIdBeforeRequest, roleTimingType, role, null, false, new ResponseCallback() {
            @Override
            public void onFail(Throwable throwable) {
                RoleEventCache.cacheRoleEvent(userIdBeforeRequest, roleTimingType, role, null);
            }

            @Override
            public void onSuccess(Response response) {
                // Each success flushes RoleEventCache, so cached events are retried after the next
                // upload that gets through, as well as at application init.
                RoleEventCache.uploadCachedRoleEvents();
            }
        });
    }

    public final void uploadEvent(String userId, final String eventName, final Map<String, String> values) {
        BiManager.getInstance().getService().uploadEvent(userId, eventName, values, false, new ResponseCallback() {
            @Override
            public void onFail(Throwable throwable) {
                // The event is cached with a null role and its values, which is the reverse of
                // uploadRole's entry: that one has a role and null values.
                RoleEventCache.cacheRoleEvent(userId, eventName, null, values);
            }

            @Override
            public void onSuccess(Response response) {
                RoleEventCache.uploadCachedRoleEvents();
            }
        });

    }

    public final void sendEvent(String eventName, Map<String, String> values) {
        // userId is null when no user is logged in, and the upload still goes ahead with it.
        uploadEvent(getUserId(), eventName, values);
    }
    
    public final void uploadInstallData(Map<String, Object> values) {
        // The installed flag is set only on success, so this upload is tried on each conversion
        // callback until one attempt succeeds, and is skipped after that.
        boolean isInstalled = OG173.getInstance().getCacheConfig().readBoolean("installed", false);
        if (!isInstalled) {
            BiManager.getInstance().getService().uploadInstall(values, new ResponseCallback() {
                @Override
                public void onFail(Throwable throwable) {
                    // Just give up failure data
                }
    
                @Override
                public void onSuccess(Response response) {
                    OG173.getInstance().getCacheConfig().saveBoolean("installed", true);
                }
            });
        }
    }

    @Override
    public void onApplicationInit(Application app) {
        // BiManager is initialised first because fetchHeartbeatConfig and the cache flush both
        // reach the service through BiManager.getInstance.
        BiManager.init(app, "https://bi.example");

        fetchHeartbeatConfig();

        RoleEventCache.uploadCachedRoleEvents();
    }

    @Override
    public void afterPermissionResultInit(Application app) {
    }

    @Override
    public void onException(Context context, Throwable throwable) {

    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> values) {
        // Example: the id that maps to an_pay_game_click is uploaded under that name, while an
        // unmapped id gives null, so nothing is sent.
        String eventName = getEventNameMap().get(eventId);
        if (!TextUtils.isEmpty(eventName)) {
            sendEvent(eventName, values);
        }
    }

    @Override
    public void onLoginSuccess(Context context, String broker, boolean isGuest) {
        // 拿到 user 之后开始倒计时
        if (heartbeat != null && heartbeat.hasHeartbeatTimes()) {
            heartbeat.start();
        }
        // all_login_success is sent whether or not a heartbeat started.
        sendEvent("all_login_success", null);
    }

    @Override
    public void onLogoutSuccess(Context context) {
        // 停止心跳上传
        if (heartbeat != null && heartbeat.hasHeartbeatTimes()) {
            // stop also clears the timer's user id, so a later start reads whichever user is
            // current then.
            heartbeat.stop();
        }
    }

    @Override
    public void onRegisterSuccess(Context context, String loginName, String userId, String method) {
        // This event is sent under the userId argument rather than the current user from
        // getUserId.
        uploadEvent(userId, "all_reg_success", null);
    }

    @Override
    public void onPayOrder(Context context, Order order, String method) {
    }

    @Override
    public void onPaySuccess(Context context) {

    }

    @Override
    public void onPayException(Context context, String errMsg, Order order, Purchase purchase) {
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // Role timings become the type codes "1" to "4". ROLE_UP_LEVEL and any other timing send
        // nothing, and a null timing throws NullPointerException.
        switch (timing) {
            case CREATE_ROLE:
                uploadRole("1", role);
                break;
            case ROLE_ENTER_GAME:
                uploadRole("2", role);
                break;
            case FINISH_GUIDE:
                uploadRole("3", role);
                break;
            case ROLE_LEVEL_ACHIEVED:
                uploadRole("4", role);
                break;
            default:
                break;
        }
    }
    
    public void uploadInstallOnAFConversionDataFinish(Map<String, Object> data) {
        // AppsFlyerEtp's conversion listener calls this with either the conversion data or a
        // one-entry error map.
        uploadInstallData(data);
    }
    
    public final void fetchHeartbeatConfig() {
        BiManager.getInstance().getService().getHeartbeatConfig(new ResponseCallback<HeartbeatConfig>() {
            @Override
            public void onFail(Throwable throwable) {
                // 失败的时候，初始化离线的时候的默认值
                config = new HeartbeatConfig();
                // Offline default: a single heartbeat after 300 seconds, after which the timer
                // finishes.
                config.intervalSec = 300;
                config.currentTimes = 1;

                heartbeat = new HeartbeatTimer(config);
            }

            @Override
            public void onSuccess(Response<HeartbeatConfig> response) {
                // The model is used as returned. HeartbeatTimer reads intervalSec and currentTimes
                // from it in its constructor, so it needs to be non-null.
                config = response.getModel();
                heartbeat = new HeartbeatTimer(config);
            }
        });
    }

    public final String getUserId() {
        User user = UserManager.getInstance().getUser();
        // Returns null when no user is logged in.
        return user != null ? user.id : null;
    }
}

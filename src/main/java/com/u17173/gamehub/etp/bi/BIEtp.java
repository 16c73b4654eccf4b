/*
 * Feeds game lifecycle events to a reporting backend. Application init settles the game id and
 * creates the online-time tracker, and permission-result init sets up the BI client and sends a
 * one-time install report. Event reports are cached on failure, and each success triggers the next
 * cached upload. Entering the game starts session timing and flushes cached events and leftover
 * online records, while logout and exit close the timed session.
 */
package com.u17173.gamehub.etp.bi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.etp.bi.cache.RoleEventCache;
import com.u17173.gamehub.etp.bi.data.BiManager;
import com.u17173.gamehub.event.EventTrackPlatform;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.util.StringUtil;

import java.util.Map;

/**
 * 数据平台 Etp.
 */
public class BIEtp implements EventTrackPlatform {
    public String baseUrl;
    /**
     * 自定义参数.
     */
    public String gameId;
    public String currentUserId;
    public String currentRoleId;

    public BIEtp(String value) {
        // The config holds a base URL and an optional game id joined by a double pipe: "X||42"
        // gives baseUrl X and gameId 42. "X" or "X||" sets only baseUrl, because split drops
        // trailing empty parts, and three or more parts also leave gameId unset.
        String[] values = value.split("\\|\\|");
        baseUrl = values[0];
        if (values.length == 2) {
            gameId = values[1];
        }

        GameHubLogger.getInstance().d("BI173Etp", "value=" + value);
        GameHubLogger.getInstance().d("BI173Etp", "mBaseUrl=" + baseUrl);
        GameHubLogger.getInstance().d("BI173Etp", "mGameId=" + gameId);
    }

    /**
     * Null-tolerant lookup used by onEvent; returns null when GameHub has no current user.
     */
    public final String getUserId() {
        User user = GameHub.getInstance().getUser();
        return user == null ? null : user.id;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {
        // 首先使用自定义的 game id 上报数据, 没有自定义则使用初始化配置中的 app id
        if (StringUtil.isEmpty(gameId)) {
            gameId = initConfig.appId;
        }

        // The tracker keeps gameId and later passes it as the first argument of reportOnline.
        OnlineTimeTracker.init(application, gameId);

        GameHubLogger.getInstance().d("BI173Etp", "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onEvent(Context context, final String eventName, final Map<String, String> params) {
        // Captured once so the report and any cached copy carry the same user id, even if the user
        // changes before the callback runs.
        final String userId = getUserId();

        // On failure the event is cached with a null role; successes here, in onRoleEvent, and a
        // role entering the game each call RoleEventCache.uploadNext.
        BiManager.getInstance().getApi().reportEvent(gameId, userId, eventName, params, false, new ResponseCallback() {
            @Override
            public void onFail(Throwable e) {
                // 缓存数据
                RoleEventCache.saveEvent(gameId, userId, eventName, null, params);
            }

            @Override
            public void onSuccess(Response response) {
                // 完成后触发下一次的缓存数据重发
                RoleEventCache.uploadNext();
            }
        });
    }

    @Override
    public void onException(Context context, Throwable t) {

    }

    @Override
    public void onExitApp(Context context) {
        // Requires onApplicationInit to have run first, because only OnlineTimeTracker.init
        // assigns the tracker instance.
        OnlineTimeTracker.getInstance().reportExit();
    }

    @Override
    public void onFinishGuide(Context context, Role role) {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLogoutSuccess() {
        // Unlike exit, logout also clears the tracker's running state, so timing stays off until
        // the next role enters the game.
        OnlineTimeTracker.getInstance().reportLogout();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onPayOrder(Order order) {

    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onPermissionResultInit(Application application, InitConfig initConfig) {
        // 初始化数据平台
        BiManager.init(application, baseUrl);

        // 激活上报
        boolean installed = GameHub.getInstance().getSpConfig().readBoolean("installed", false);
        // Only onSuccess sets the flag, so after a failed report installed stays false and the
        // next permission init sends the report again.
        if (!installed) {
            BiManager.getInstance().getApi().reportInstall(gameId, new ResponseCallback<String>() {
                @Override
                public void onFail(Throwable e) {
                }

                @Override
                public void onSuccess(Response<String> response) {
                    GameHub.getInstance().getSpConfig().saveBoolean("installed", true);
                }
            });
        }

        GameHubLogger.getInstance().d("BI173Etp", "onPermissionResultInit");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRoleEvent(Context context, final String eventName, final Role role, final Map<String, String> params) {
        // Reads the user without a null check, so a role event requires a logged-in user;
        // onUpdateRole has the same precondition.
        final String userId = GameHub.getInstance().getUser().id;
        BiManager.getInstance().getApi().reportRoleEvent(gameId, userId, eventName, role, params, false, new ResponseCallback<String>() {
            @Override
            public void onFail(Throwable e) {
                // 缓存数据
                RoleEventCache.saveEvent(gameId, userId, eventName, role, params);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // 完成后触发下一次的缓存数据重发
                RoleEventCache.uploadNext();
            }
        });
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onTokenVerifySuccess(User user) {

    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        currentUserId = GameHub.getInstance().getUser().id;
        currentRoleId = role.id;
        // The outcome of the role report is ignored: unlike event reports, a failure is neither
        // cached nor retried.
        BiManager.getInstance().getApi().reportRole(gameId, currentUserId, role, timing, new ResponseCallback<String>() {
            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onSuccess(Response<String> response) {

            }
        });

        // Only entering the game touches the tracker: start resets the span start to now, even if
        // a span is already open, and then cached events and leftover online records are sent.
        if (timing == RoleUpdateTimingEnum.ROLE_ENTER_GAME) {
            // 开始计时
            OnlineTimeTracker.getInstance().start(currentUserId, currentRoleId);
            // 优先调一遍发送缓存记录方法
            RoleEventCache.uploadNext();
            // 遍历上次遗留的数据记录
            OnlineTimeTracker.getInstance().resendRecords();
        }
    }
}

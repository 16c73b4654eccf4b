/*
 * Sends each tracking event to a list of EventTrackPlatform objects built by reflection from
 * InitConfig, and adds its own bookkeeping on top. init must run once before getInstance, which
 * otherwise returns null. The constructor needs OG173's cache config, because it restores the last
 * order saved under "temp_order". onPayOrder keeps that order in memory and in the cache, so a
 * later notifyPayException can pass it to every platform, even after a restart. onUpdateRole also
 * uploads the role to the server for a logged-in user and fires a one-time level-achieved event
 * per role.
 */
package com.u17173.overseas.go.event;

import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.config.InitConfig;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.exception.InstanceException;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.InstanceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件采集，管理各个收集平台。
 */
public class EventTrackManager implements EventTrackPlatform {

    public static EventTrackManager instance;
    public List<EventTrackPlatform> platforms = new ArrayList<>();
    /**
     * Last order given to onPayOrder, or the one restored from cache; it is null if neither
     * exists.
     */
    public Order pendingOrder;

    public EventTrackManager(InitConfig initConfig) {
        // 根据初始化信息，创建并添加平台到管理器。
        if (initConfig.etps != null && !initConfig.etps.isEmpty()) {
            createPlatforms(initConfig.etps);
        }
        // Restoring the order here means notifyPayException still reports the order placed before
        // an app restart.
        pendingOrder = OG173.getInstance().getCacheConfig().readObject("temp_order", Order.class);
    }

    public static EventTrackManager getInstance() {
        return instance;
    }

    public static void init(InitConfig initConfig) {
        instance = new EventTrackManager(initConfig);
    }

    /**
     * 根据类名，返回相应的平台。
     *
     * @param clazz 类名
     * @param <T>   类
     * @return 平台对象
     */
    public <T extends EventTrackPlatform> T getPlatform(Class<T> clazz) {
        // Matches the exact runtime class, so a subclass of clazz is not returned. The first match
        // wins, and null means no such platform was created.
        T platform = null;
        for (EventTrackPlatform each : platforms) {
            if (each.getClass() == clazz) {
                platform = (T) each;
                break;
            }
        }
        return platform;
    }

    public final String buildRoleKey(Role role) {
        // Joins zone and role id, so zoneId "s1" and id "1001" give "s1_1001". The same role id in
        // two zones therefore gets two keys.
        return role.zoneId + "_" + role.id;
    }

    public final void notifyLevelAchieved(Context context, Role role) {
        // Take an upload level of 10: a role at level 12 fires ROLE_LEVEL_ACHIEVED to every
        // platform and stores true under "s1_1001_finish_level". Later updates find that flag and
        // skip, and a role at level 9 fires nothing.
        int level = OG173.getInstance().getInitConfig().getUploadLevel();
        if (role.level >= level) {
            String key = buildRoleKey(role) + "_finish_level";
            boolean isAchievedOnce = OG173.getInstance().getSpConfig().readBoolean(key, false);
            if (!isAchievedOnce) {
                for (EventTrackPlatform platform : platforms) {
                    platform.onUpdateRole(context, role, RoleUpdateTimingEnum.ROLE_LEVEL_ACHIEVED);
                }
                OG173.getInstance().getSpConfig().saveBoolean(key, true);
            }
        }
    }

    public void trackEvent(Context context, String eventId) {
        // Sends an empty map, so platforms never receive null params from this path.
        onEvent(context, eventId, new HashMap<String, String>());
    }

    public void notifyPayException(Context context, String msg, Purchase purchase) {
        for (EventTrackPlatform platform : platforms) {
            platform.onPayException(context, msg, pendingOrder, purchase);
        }
    }

    /**
     * Each config entry is built from its class name and param. An entry that throws
     * InstanceException is printed and skipped, so the list keeps only the platforms that were
     * built, in config order, which is also the order in which every event reaches them.
     */
    public final void createPlatforms(List<InitConfig.EventTrackPlatform> platforms) {
        for (InitConfig.EventTrackPlatform config : platforms) {
            try {
                EventTrackPlatform platform = (EventTrackPlatform) InstanceUtil.newInstance(config.className, config.param);
                this.platforms.add(platform);
            } catch (InstanceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 权限结果返回后调用
     *
     * @param application {@link Application}
     */
    @Override
    public void afterPermissionResultInit(Application application) {
        for (EventTrackPlatform platform : platforms) {
            platform.afterPermissionResultInit(application);
        }
    }

    @Override
    public void onApplicationInit(Application application) {
        for (EventTrackPlatform et : platforms) {
            et.onApplicationInit(application);
        }
    }

    @Override
    public void onException(Context context, Throwable throwable) {
        for (EventTrackPlatform platform : platforms) {
            platform.onException(context, throwable);
        }
    }

    @Override
    public void onRegisterSuccess(Context context, String broker, String username, String userId) {
        for (EventTrackPlatform et : platforms) {
            et.onRegisterSuccess(context, broker, username, userId);
        }
    }

    @Override
    public void onLoginSuccess(Context context, String broker, boolean isGuest) {
        for (EventTrackPlatform et : platforms) {
            et.onLoginSuccess(context, broker, isGuest);
        }
    }

    @Override
    public void onLogoutSuccess(Context context) {
        for (EventTrackPlatform et : platforms) {
            et.onLogoutSuccess(context);
        }
    }

    @Override
    public void onPayOrder(Context context, Order order, String subject) {
        // The order is stored before the platforms run. A null order replaces the one in memory
        // but leaves the cached copy as it was.
        pendingOrder = order;
        for (EventTrackPlatform et : platforms) {
            et.onPayOrder(context, order, subject);
        }

        if (pendingOrder != null) {
            OG173.getInstance().getCacheConfig().saveObject("temp_order", pendingOrder);
        }
    }

    @Override
    public void onPayException(Context context, String message, Order order, Purchase purchase) {

    }

    @Override
    public void onPaySuccess(Context context) {
        for (EventTrackPlatform et : platforms) {
            et.onPaySuccess(context);
        }
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        for (EventTrackPlatform et : platforms) {
            et.onUpdateRole(context, role, timing);
        }
        // With no current user, neither the server upload nor the level check runs, though the
        // platforms have already received the event.
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // Neither callback looks at the response, so a failed upload does not stop the level
            // check below.
            DataManager.getInstance().getUserApi().updateRole(user.id, role.zoneId, role.zoneName, role.id, role.name, role.level, role.professionId, role.professionName, new ResponseCallback<Result>() {
                @Override
                public void onSuccess(Response<Result> response) {

                }

                @Override
                public void onFail(Throwable throwable) {

                }
            });
            notifyLevelAchieved(context, role);
        }

    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> params) {
        for (EventTrackPlatform platform : platforms) {
            platform.onEvent(context, eventId, params);
        }
    }
}

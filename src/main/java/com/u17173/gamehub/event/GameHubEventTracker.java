/*
 * Fans every event and lifecycle callback out to a list of tracking platforms, built from the
 * class names in the init config plus a logging platform when debug is on. init creates the one
 * shared instance and getInstance returns it. Custom events from onEvent are queued until
 * onPermissionResultInit marks the tracker ready. That call then replays the queue to every
 * platform, with the Application as context, and drops it. Every other callback goes to the
 * platforms as soon as it arrives, and role updates and guide completion also reach the server or
 * the channel extension.
 */
package com.u17173.gamehub.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.exception.InstanceException;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.logger.EventLogger;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.util.InstanceUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameHubEventTracker implements EventTrackPlatform {

    /**
     * Set by init; getInstance returns null until init has run, so init must come before any
     * tracking call.
     */
    public static GameHubEventTracker sInstance;

    /**
     * Configured platforms come first, in config order, then the debug logger; every fan-out loop
     * calls them in this order.
     */
    public List<EventTrackPlatform> platforms = new ArrayList<>();
    /**
     * Set to true only by onPermissionResultInit and never reset here; until then onEvent queues
     * instead of forwarding.
     */
    public boolean ready;
    /**
     * Created by the first queued event and set back to null after the replay, so it is null both
     * before any early event and after flushing.
     */
    public List<PendingEvent> pendingEvents;

    /**
     * A null or empty platform list leaves at most the debug logger, so the list can be empty and
     * every fan-out then does nothing.
     */
    public GameHubEventTracker(InitConfig initConfig) {
        List<InitConfig.EventTrackPlatform> etps = initConfig.etps;

        if (etps != null && !etps.isEmpty()) {
            initPlatforms(etps);
        }

        if (GameHubLogger.getInstance().isDebug()) {
            platforms.add(new EventLogger());
        }
    }

    public static GameHubEventTracker getInstance() {
        return sInstance;
    }

    public static void init(InitConfig initConfig) {
        sInstance = new GameHubEventTracker(initConfig);
    }

    /**
     * Each entry is built by reflection from its class name and parameter; an entry that throws
     * InstanceException is printed and skipped, so later entries are still added.
     */
    public final void initPlatforms(List<InitConfig.EventTrackPlatform> etps) {
        for (InitConfig.EventTrackPlatform etp : etps) {
            try {
                EventTrackPlatform platform = (EventTrackPlatform) InstanceUtil.newInstance(etp.className, etp.param);
                platforms.add(platform);
            } catch (InstanceException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (EventTrackPlatform platform : platforms) {
            platform.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onApplicationInit(Application app, InitConfig initConfig) {
        for (EventTrackPlatform platform : platforms) {
            platform.onApplicationInit(app, initConfig);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        for (EventTrackPlatform platform : platforms) {
            platform.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (EventTrackPlatform platform : platforms) {
            platform.onDestroy(activity);
        }
    }

    /**
     * Before ready, only the name and data are kept and the context is dropped; the replay uses
     * the Application instead. For example, events a then b sent early are replayed as a to every
     * platform, then b to every platform.
     */
    @Override
    public void onEvent(Context context, String event, Map<String, String> data) {
        if (!ready) {
            if (pendingEvents == null) {
                pendingEvents = new ArrayList<>();
            }

            PendingEvent pendingEvent = new PendingEvent();
            pendingEvent.name = event;
            // The map is stored by reference, so changes the caller makes to it before the replay
            // show up in the replayed event.
            pendingEvent.params = data;
            pendingEvents.add(pendingEvent);
        } else {
            for (EventTrackPlatform platform : platforms) {
                platform.onEvent(context, event, data);
            }
        }
    }

    @Override
    public void onException(Context context, Throwable e) {
        for (EventTrackPlatform platform : platforms) {
            platform.onException(context, e);
        }
    }

    @Override
    public void onExitApp(Context context) {
        for (EventTrackPlatform platform : platforms) {
            platform.onExitApp(context);
        }
    }

    /**
     * Platforms are told first, then the channel extension; GameHubExtend.init must have run, or
     * getInstance returns null here.
     */
    @Override
    public void onFinishGuide(Context context, Role role) {
        for (EventTrackPlatform platform : platforms) {
            platform.onFinishGuide(context, role);
        }

        GameHubExtend.getInstance().onFinishGuide(context, role);
    }

    @Override
    public void onLoginSuccess() {
        for (EventTrackPlatform platform : platforms) {
            platform.onLoginSuccess();
        }
    }

    @Override
    public void onLogoutSuccess() {
        for (EventTrackPlatform platform : platforms) {
            platform.onLogoutSuccess();
        }
    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (EventTrackPlatform platform : platforms) {
            platform.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (EventTrackPlatform platform : platforms) {
            platform.onPause(activity);
        }
    }

    @Override
    public void onPayOrder(Order order) {
        for (EventTrackPlatform platform : platforms) {
            platform.onPayOrder(order);
        }
    }

    @Override
    public void onPaySuccess() {
        for (EventTrackPlatform platform : platforms) {
            platform.onPaySuccess();
        }
    }

    /**
     * Platforms run their own init before ready flips, so the replayed events reach platforms that
     * are already initialised.
     */
    @Override
    public void onPermissionResultInit(Application app, InitConfig initConfig) {
        for (EventTrackPlatform platform : platforms) {
            platform.onPermissionResultInit(app, initConfig);
        }

        // Set before the replay, so any event sent from here on goes straight to the platforms
        // instead of the queue.
        ready = true;
        if (pendingEvents != null && pendingEvents.size() > 0) {
            for (PendingEvent pendingEvent : pendingEvents) {
                for (EventTrackPlatform platform : platforms) {
                    platform.onEvent(app, pendingEvent.name, pendingEvent.params);
                }
            }

            // With the queue cleared, a second call to this method replays nothing; ready stays
            // true.
            pendingEvents = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {
        for (EventTrackPlatform platform : platforms) {
            platform.onResume(activity);
        }
    }

    @Override
    public void onRoleEvent(Context context, String event, Role role, Map<String, String> extra) {
        for (EventTrackPlatform platform : platforms) {
            platform.onRoleEvent(context, event, role, extra);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (EventTrackPlatform platform : platforms) {
            platform.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (EventTrackPlatform platform : platforms) {
            platform.onStop(activity);
        }
    }

    @Override
    public void onTokenVerifySuccess(User user) {
        for (EventTrackPlatform platform : platforms) {
            platform.onTokenVerifySuccess(user);
        }
    }

    /**
     * After the platforms, the role is reported to the server under the current channel ID and the
     * logged-in user's id. GameHub must hold a user, since id is read straight off getUser(). Both
     * report callbacks are empty, so the outcome does not change what this method does.
     */
    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        for (EventTrackPlatform platform : platforms) {
            platform.onUpdateRole(context, role, timing);
        }

        // 更新角色信息到服务端
        String uid = GameHub.getInstance().getUser().id;
        String channelId = GameHubExtend.getInstance().getChannelId();
        DataManager.getInstance().getDataService().reportRole(channelId, uid, role, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

}

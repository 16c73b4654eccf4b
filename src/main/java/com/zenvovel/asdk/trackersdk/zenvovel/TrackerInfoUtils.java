/*
 * Converts plugin EventData into tracking entities. merge builds one JSON tree, and Gson maps it
 * onto the target class. The tree starts from the event's role info, then gets the current SDK
 * uid, then every event parameter on top, so a parameter sharing a role field's name replaces it.
 * The uid is a static volatile shared by all conversions: setSdkUid has to run first, or sdk_uid
 * is written as JSON null.
 */
package com.zenvovel.asdk.trackersdk.zenvovel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.track.entity.game.AchievementUnlocked;
import com.zenvovel.asdk.track.entity.game.PayInfo;
import com.zenvovel.asdk.track.entity.game.RoleInfo;
import com.zenvovel.asdk.track.entity.game.TutorialCompleted;
import com.zenvovel.asdk.track.entity.game.UserDefinedEvent;
import com.zenvovel.asdk.track.entity.sdk.SdkInfo;

import java.util.Map;

/**
 * 把插件接口的 EventData/SdkUserInfo 转成埋点实体: 角色字段, 当前 SDK 账号与事件参数按字段名合并.
 */
public class TrackerInfoUtils {
    private static volatile String sdkUid;

    public static void setSdkUid(String uid) {
        sdkUid = uid;
    }

    public static SdkInfo getSdkInfo(SdkUserInfo sdkUserInfo) {
        return new SdkInfo(sdkUserInfo.getUid(), sdkUserInfo.getUserName());
    }

    public static RoleInfo getRoleInfo(EventData eventData) {
        // Gson ignores keys with no matching field, so one merged tree can fill RoleInfo and each
        // of its subclasses.
        return GsonHelper.getGson().fromJson(merge(eventData), RoleInfo.class);
    }

    public static TutorialCompleted getTutorialCompleted(EventData eventData) {
        return GsonHelper.getGson().fromJson(merge(eventData), TutorialCompleted.class);
    }

    public static AchievementUnlocked getAchievementUnlocked(EventData eventData) {
        return GsonHelper.getGson().fromJson(merge(eventData), AchievementUnlocked.class);
    }

    public static PayInfo getPayInfo(EventData eventData) {
        return GsonHelper.getGson().fromJson(merge(eventData), PayInfo.class);
    }

    public static UserDefinedEvent getUserDefinedEvent(EventData eventData) {
        // The event id becomes the event type, and the event name becomes the name.
        UserDefinedEvent event = new UserDefinedEvent(eventData.getEventId(), eventData.getEventName());
        // The whole merged tree, including role fields and sdk_uid, becomes the parameter map, not
        // just getEventParams.
        event.setUserDefinedParams(GsonHelper.getGson().<Map<String, Object>>fromJson(merge(eventData),
                new TypeToken<Map<String, Object>>() {
                }.getType()));
        return event;
    }

    private static JsonObject merge(EventData eventData) {
        Gson gson = GsonHelper.getGson();
        // Without role info, the tree starts empty and holds only sdk_uid plus the parameters.
        JsonObject tree = eventData.getRoleInfo() == null ? new JsonObject()
                : gson.toJsonTree(eventData.getRoleInfo()).getAsJsonObject();
        tree.addProperty("sdk_uid", sdkUid);
        if (eventData.getEventParams() != null) {
            for (Map.Entry<String, Object> param : eventData.getEventParams().entrySet()) {
                // Each parameter value is turned into a JSON element. Params {step: 3} add step: 3
                // next to the role fields, and a duplicate key overwrites the earlier entry.
                tree.add(param.getKey(), gson.toJsonTree(param.getValue()));
            }
        }
        return tree;
    }
}

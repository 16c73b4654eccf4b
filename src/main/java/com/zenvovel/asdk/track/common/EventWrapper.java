/*
 * Turns SDK and game events into flat maps ready for reporting. Each factory picks an event type
 * string and a source (SDK or game), then hands its content object to event. event builds a
 * BaseEvent using that type as both type and name, serializes it and the content through the
 * shared Gson, and lays the content's keys over the common ones. User-defined events skip this
 * step and are serialized directly, since they already extend BaseEvent.
 */
package com.zenvovel.asdk.track.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.track.entity.game.AchievementUnlocked;
import com.zenvovel.asdk.track.entity.game.PayInfo;
import com.zenvovel.asdk.track.entity.game.ResourceChange;
import com.zenvovel.asdk.track.entity.game.RoleInfo;
import com.zenvovel.asdk.track.entity.game.TutorialCompleted;
import com.zenvovel.asdk.track.entity.game.UserDefinedEvent;
import com.zenvovel.asdk.track.entity.inner.BaseEvent;
import com.zenvovel.asdk.track.entity.sdk.SdkInfo;

import java.util.Map;

/**
 * 把事件内容包成上报用的 Map: 公共字段(BaseEvent)加上事件自己的字段.
 */
public class EventWrapper {

    public static Map<String, Object> activeEvent() {
        return event("active", BaseEvent.EVENT_SOURCE_SDK, null);
    }

    public static Map<String, Object> start() {
        return event("start", BaseEvent.EVENT_SOURCE_SDK, null);
    }

    public static Map<String, Object> sdkRegistration(SdkInfo sdkInfo) {
        return event("sdk_register", BaseEvent.EVENT_SOURCE_SDK, sdkInfo);
    }

    public static Map<String, Object> sdkLogin(SdkInfo sdkInfo) {
        return event("sdk_login", BaseEvent.EVENT_SOURCE_SDK, sdkInfo);
    }

    public static Map<String, Object> gameRegistrationEvent(RoleInfo roleInfo) {
        return event("game_register", BaseEvent.EVENT_SOURCE_GAME, roleInfo);
    }

    public static Map<String, Object> enterGameEvent(RoleInfo roleInfo) {
        return event("enter_game", BaseEvent.EVENT_SOURCE_GAME, roleInfo);
    }

    public static Map<String, Object> levelUp(RoleInfo roleInfo) {
        return event("role_level_up", BaseEvent.EVENT_SOURCE_GAME, roleInfo);
    }

    public static Map<String, Object> tutorialCompleted(TutorialCompleted tutorialCompleted) {
        return event("tutorial_completed", BaseEvent.EVENT_SOURCE_GAME, tutorialCompleted);
    }

    public static Map<String, Object> achievementUnlock(AchievementUnlocked achievementUnlocked) {
        return event("achievement_unlock", BaseEvent.EVENT_SOURCE_GAME, achievementUnlocked);
    }

    public static Map<String, Object> payEvent(PayInfo payInfo) {
        // pay_stage 1 becomes pay_request. Any other value, including 2 and an unset 0, becomes
        // pay_success.
        return event(payInfo.getPayStage() == 1 ? "pay_request" : "pay_success", BaseEvent.EVENT_SOURCE_GAME, payInfo);
    }

    public static Map<String, Object> resourceChange(ResourceChange resourceChange) {
        return event("resource_change", BaseEvent.EVENT_SOURCE_GAME, resourceChange);
    }

    public static Map<String, Object> userDefined(UserDefinedEvent userDefinedEvent) {
        // The source is set on the caller's own object, so the passed event is changed as well as
        // serialized.
        userDefinedEvent.setEvent_source(BaseEvent.EVENT_SOURCE_GAME);
        return toMap(userDefinedEvent);
    }

    private static Map<String, Object> event(String eventType, String source, Object content) {
        // The event type doubles as the event name for every event built here.
        BaseEvent baseEvent = new BaseEvent(eventType, eventType);
        baseEvent.setEvent_source(source);
        Map<String, Object> map = toMap(baseEvent);
        if (content != null) {
            // putAll lets a content field overwrite a common field that has the same JSON name.
            // Null content, as for active and start, leaves only the common fields.
            map.putAll(toMap(content));
        }
        return map;
    }

    private static Map<String, Object> toMap(Object object) {
        Gson gson = GsonHelper.getGson();
        // A JSON round trip. Fields become keys by their declared names, and null fields are
        // dropped by Gson's default. Numbers come back as Long or Double through GsonHelper's
        // policy, so an int 5 reads back as Long 5.
        return gson.fromJson(gson.toJson(object), new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}

/*
 * Carries one game event: an id and a name fixed at construction, plus role info and a parameter
 * map that stay null until set.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

import java.util.Map;

/**
 * 游戏事件: 事件 id 与名称, 角色信息, 事件参数.
 */
public class EventData {
    private final String eventId;
    private final String eventName;
    private RoleInfo roleInfo;
    private Map<String, Object> eventParams;

    public EventData(String eventId, String eventName) {
        this.eventId = eventId;
        this.eventName = eventName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public Map<String, Object> getEventParams() {
        return eventParams;
    }

    /**
     * The map is stored as given, not copied, so later changes by the caller show through.
     */
    public void setEventParams(Map<String, Object> eventParams) {
        this.eventParams = eventParams;
    }
}

/*
 * A custom event carrying the common BaseEvent fields plus a free-form parameter map. Gson writes
 * that map as the nested object user_defined_params.
 */
package com.zenvovel.asdk.track.entity.game;

import com.zenvovel.asdk.track.entity.inner.BaseEvent;

import java.util.Map;

/**
 * 自定义事件: 类型与名称由游戏给出, 参数原样上报.
 */
public class UserDefinedEvent extends BaseEvent {
    private Map<String, Object> user_defined_params;

    public UserDefinedEvent(String eventType, String eventName) {
        super(eventType, eventName);
    }

    public void setUserDefinedParams(Map<String, Object> userDefinedParams) {
        this.user_defined_params = userDefinedParams;
    }
}

package com.zenvovel.asdk.track.entity.inner;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.track.common.IdGenerator;

/**
 * Fields shared by every reported event, filled when the event is created.
 */
public class BaseEvent {
    public static final String EVENT_SOURCE_SDK = "sdk";
    public static final String EVENT_SOURCE_GAME = "game";
    private String event_type;
    private String event_name;
    private String event_source;
    private String install_id;
    private Integer network_type;
    private String network_operator;
    private Integer app_id;
    private Integer sub_app_id;
    private Integer channel_id;
    private Integer app_analytic_channel;
    private String app_sub_pack_id;
    private Long event_time;
    private Long event_mts;
    private String event_id;
    private String device_ua;
    private String data_version;


    /**
     * Device, network and app parameters are read at construction. An event keeps the values from
     * when it was created, even if it is uploaded much later.
     */
    public BaseEvent(String eventType, String eventName) {
        this.event_type = eventType;
        this.event_name = eventName;
        this.install_id = AppMsgHelper.getInstance().getInstallId();
        this.network_type = AppMsgHelper.getInstance().getNetworkType();
        this.network_operator = AppMsgHelper.getInstance().getNetworkOperator();
        this.app_id = AppParamsHelper.getInstance().getAppId();
        this.sub_app_id = AppParamsHelper.getInstance().getSubAppId();
        this.channel_id = AppParamsHelper.getInstance().getChannel();
        this.app_analytic_channel = AppParamsHelper.getInstance().getAnalyticChannel();
        this.app_sub_pack_id = AppParamsHelper.getInstance().getSubPackId();
        // Two separate clock reads: event_time in seconds, event_mts in milliseconds. For example,
        // 1234567 ms gives event_time 1234. The two values can straddle a tick.
        this.event_time = System.currentTimeMillis() / 1000;
        this.event_mts = System.currentTimeMillis();
        this.event_id = IdGenerator.nextEventId();
        this.device_ua = NetHelper.getInstance().getUserAgent();
        this.data_version = "v6";
    }

    public void setEvent_source(String event_source) {
        this.event_source = event_source;
    }
}

/*
 * Holds the heartbeat settings that getHeartbeatConfig parses from its response.
 */
package com.u17173.og173.etp.bi.data.model;

import com.u17173.json.JsonProperty;

/**
 * 心跳配置模型
 */
public class HeartbeatConfig {

    public int currentTimes;
    @JsonProperty("interval_sec")
    public int intervalSec;
}

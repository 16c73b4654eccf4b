package com.u17173.gamehub.config;

import java.util.List;

/**
 * GameHub 初始化配置, read from the asset gamehub_init_config.json; keys are the field names.
 */
public class InitConfig {

    /**
     * 应用编号
     */
    public String appId;
    /**
     * 应用密钥
     */
    public String appSecret;
    /**
     * 环境: 0 dev, 1 qa, 2 demo, 3 product (see EnvFactory)
     */
    public int env;
    public boolean debug;
    /**
     * 运营平台实现类
     */
    public String gopClassName;
    /**
     * 运营平台编号, used as the channel id
     */
    public String gopId;
    /**
     * 事件追踪平台
     */
    public List<EventTrackPlatform> etps;
    /**
     * 插件
     */
    public List<Plugin> plugins;

    /**
     * Built by class name; param goes to the (String) constructor, none means the no-arg one.
     */
    public static class EventTrackPlatform {
        public String className;
        public String param;
    }

    public static class Plugin {
        public String className;
        public String param;
    }
}

package com.u17173.gamehub.event;

import android.app.Application;

import com.u17173.gamehub.config.InitConfig;

/**
 * 事件追踪平台, loaded from the init config's etps.
 */
public interface EventTrackPlatform extends Event {

    /**
     * 在 Application 创建时调用.
     */
    void onApplicationInit(Application application, InitConfig initConfig);

    /**
     * 在 GameHub 初始化 (获取设备信息后) 调用.
     */
    void onPermissionResultInit(Application application, InitConfig initConfig);
}

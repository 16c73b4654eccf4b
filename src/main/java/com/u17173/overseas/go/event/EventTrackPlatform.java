/*
 * Adds two init hooks to Event, each given the Application.
 */
package com.u17173.overseas.go.event;

import android.app.Application;

/**
 * 事件统计平台，由 InitConfig.etps 按类名创建。
 */
public interface EventTrackPlatform extends Event {

    void onApplicationInit(Application application);

    void afterPermissionResultInit(Application application);
}

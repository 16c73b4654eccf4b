package com.u17173.gamehub.plugin;

import android.app.Application;

import com.u17173.gamehub.ActivityLifecycle;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;

/**
 * 插件, loaded from the init config's plugins.
 */
public interface Plugin extends ActivityLifecycle {

    void onApplicationInit(Application application, InitConfig initConfig);

    void onPermissionResultInit(Application application, InitConfig initConfig);

    /**
     * 服务器配置已同步; null when it could not be fetched.
     */
    void onSyncServerConfig(ServerConfig serverConfig);
}

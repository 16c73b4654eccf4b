/*
 * Lazily creates and hands out one shared UpdateService, backed by the EasyHttp client that
 * DataManager supplies.
 */
package com.u17173.gamehub.plugin.update.data;

import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.plugin.update.data.remote.UpdateServiceImpl;

/**
 * 更新服务代理类
 */
public class UpdateServiceManager {
    private static volatile UpdateServiceManager sInstance;

    private UpdateService mUpdateService;

    private UpdateServiceManager() {
        mUpdateService = new UpdateServiceImpl(DataManager.getInstance().getEasyHttp());
    }

    public static UpdateServiceManager getInstance() {
        // The volatile field makes the unlocked check see a fully built instance; the locked
        // recheck stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (UpdateServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new UpdateServiceManager();
                }
            }
        }
        return sInstance;
    }

    public UpdateService getUpdateService() {
        return mUpdateService;
    }
}

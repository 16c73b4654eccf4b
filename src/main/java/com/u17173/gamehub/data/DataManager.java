package com.u17173.gamehub.data;

import android.app.Application;
import android.net.Uri;

import com.u17173.game.solib.G173LibNative;
import com.u17173.gamehub.data.env.Env;
import com.u17173.gamehub.data.remote.HttpRemoteDataSource;
import com.u17173.gamehub.etp.bi.data.HeaderInterceptor;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.http.EasyHttp;

/**
 * GameHub 数据服务: one EasyHttp on the env's base URL, then its backup URL, then its backup IP
 * (sent with the base URL's host), every request carrying the signed User-Agent. Build it on the
 * main thread, where EasyHttp's callbacks are delivered.
 */
public class DataManager {

    private static DataManager sInstance;

    private final EasyHttp mEasyHttp;
    private final RemoteDataSource mDataService;

    public DataManager(Application app, Env env, G173LibNative lib) {
        mEasyHttp = new EasyHttp(app, env.getBaseUrl());
        mEasyHttp.addBackupBaseUrl(env.getBackupBaseUrl());
        mEasyHttp.addBackupBaseIP(env.getBackupIp(), Uri.parse(env.getBaseUrl()).getHost());
        mEasyHttp.addInterceptor(new HeaderInterceptor(lib));
        mEasyHttp.setDebug(GameHubLogger.getInstance().isDebug());
        mDataService = new HttpRemoteDataSource(mEasyHttp);
    }

    public static void init(Application app, Env env, G173LibNative lib) {
        sInstance = new DataManager(app, env, lib);
    }

    public static DataManager getInstance() {
        return sInstance;
    }

    public EasyHttp getEasyHttp() {
        return mEasyHttp;
    }

    public RemoteDataSource getDataService() {
        return mDataService;
    }
}

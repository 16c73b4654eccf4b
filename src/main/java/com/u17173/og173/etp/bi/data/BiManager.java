/*
 * Builds the one shared client for BI requests. init creates an EasyHttp for the given base url,
 * attaches a HeaderInterceptor backed by a RequestSigner, and wraps both in a RemoteBiApi. init
 * must run before getInstance, which returns null until then. OG173's init config must already be
 * set, because the constructor reads it.
 */
package com.u17173.og173.etp.bi.data;

import android.app.Application;

import com.u17173.http.EasyHttp;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.Environment;
import com.u17173.overseas.go.data.RequestSigner;
import com.u17173.og173.etp.bi.data.remote.RemoteBiApi;

/**
 * 用于 bi sdk 使用的数据访问的封装
 */
public class BiManager {

    public EasyHttp easyHttp;
    public BiApi service;
    public static BiManager instance;

    public BiManager(Application application, String url) {
        easyHttp = new EasyHttp(application, url);
        RequestSigner requestSigner = new RequestSigner();
        requestSigner.init(application, OG173.getInstance().getInitConfig());
        easyHttp.addInterceptor(new HeaderInterceptor(requestSigner));
        easyHttp.setDebug(OG173.getInstance().getInitConfig().debug);
        service = new RemoteBiApi(easyHttp, getAppId());
    }

    public static void init(Application application, String url) {
        instance = new BiManager(application, url);
    }

    public static BiManager getInstance() {
        return instance;
    }

    /**
     * The result is read once, in the constructor, and handed to RemoteBiApi; outside PRODUCT
     * every request carries the app id "test".
     */
    public final String getAppId() {
        return OG173.getInstance().getInitConfig().getEnv() == Environment.PRODUCT ? OG173.getInstance().getInitConfig().getAppId() : "test";
    }

    public BiApi getService() {
        return service;
    }
}

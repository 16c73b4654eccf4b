/*
 * Holds the environment id and app secret from InitConfig and forwards each signing call, with
 * them, to the native library. init must run first, because lib stays null until it does.
 */
package com.u17173.overseas.go.data;

import android.app.Application;

import com.u17173.game.solib.G173Lib;
import com.u17173.game.solib.G173LibNative;
import com.u17173.overseas.go.config.InitConfig;

/**
 * 请求与 UA 加签工具<br>
 * 签名算法在动态库内实现
 */
public class RequestSigner {
    public G173Lib lib;
    public int env;
    public String appSecret;

    public RequestSigner() {
    }


    //ua加签
    public String signUserAgent(String ua) {
        // Only the environment id goes with the UA; the app secret is used only for request
        // signatures.
        return lib.signUa(env, ua);
    }

    //请求加签
    public String signRequest(String url, String params) {
        return lib.sign(env, url, params, appSecret);
    }

    public void init(Application app, InitConfig config) {
        //根据服务器环境取值
        env = config.getEnv().getId();
        appSecret = config.getAppSecret();
        G173LibNative.init(app);
        lib = G173LibNative.getInstance();
    }
}

/*
 * Holds the process-wide BI client. init builds the single instance, which sets up the native
 * library, creates an EasyHttp against the base URL with a HeaderInterceptor and GameHub's debug
 * setting, and wraps the client in RemoteBiApi. getInstance returns null until init has run.
 */
package com.u17173.gamehub.etp.bi.data;

import android.app.Application;

import com.u17173.game.solib.G173LibNative;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.etp.bi.data.remote.RemoteBiApi;
import com.u17173.http.EasyHttp;

public class BiManager {

    public static BiManager instance;

    /**
     * Each call replaces the instance. The constructor reads GameHub's init config, so GameHub
     * must be set up before this is called.
     */
    public static void init(Application app, String baseUrl) {
        instance = new BiManager(app, baseUrl);
    }

    public static BiManager getInstance() {
        return instance;
    }

    public EasyHttp http;
    public BiApi api;

    public BiManager(Application app, String baseUrl) {

        // native library
        G173LibNative.init(app);

        // init http api
        http = new EasyHttp(app, baseUrl);

        // user-agent
        http.addInterceptor(new HeaderInterceptor(G173LibNative.getInstance()));

        // debug mode
        http.setDebug(GameHub.getInstance().getInitConfig().debug);

        // init api
        api = new RemoteBiApi(http);
    }

    public BiApi getApi() {
        return api;
    }
}

package com.zenvovel.dc;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.zenvovel.asdk.ZenvovelCore;
import com.u17173.gamehub.GameHubApplication;

public class GameApplication extends GameHubApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files are installed before ZenvovelCore.init, so SDK classes kept outside
        // the main dex can load during init.
        MultiDex.install(base);
        ZenvovelCore.init(base, ZenvovelTrackerDef.APP_ID, ZenvovelTrackerDef.APP_KEY);
        ZenvovelCore.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The ZenvovelCore hooks run after super in each callback, so the base application handles
        // the event first.
        ZenvovelCore.onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ZenvovelCore.onTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZenvovelCore.onConfigurationChanged(newConfig);
    }
}

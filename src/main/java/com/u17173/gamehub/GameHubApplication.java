/*
 * Application subclass that runs GameHub's application-time setup after the parent's onCreate.
 */
package com.u17173.gamehub;

import com.tencent.tpshell.TPShellApplication;

public class GameHubApplication extends TPShellApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        GameHub.getInstance().onApplicationInit(this);
    }
}

/*
 * Marks the environment as overseas and returns three fixed plain-HTTP endpoints sharing one
 * trailing path segment: primary and backup host names, plus a fallback addressed by IP.
 */
package com.u17173.gamehub.data.env;

public class OverseasQaEnv implements Env {

    @Override
    public boolean isOverseas() {
        return true;
    }

    @Override
    public String getBaseUrl() {
        return "http://lab-api.test.primary.example/c";
    }

    @Override
    public String getBackupBaseUrl() {
        return "http://api.test.backup.example/c";
    }

    @Override
    public String getBackupIp() {
        return "http://10.59.74.54/c";
    }
}

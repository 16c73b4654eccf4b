/*
 * Marks the environment as overseas and returns three fixed plain-HTTP endpoints sharing one
 * trailing path segment: primary and backup host names, plus a fallback addressed by IP.
 */
package com.u17173.gamehub.data.env;

public class OverseasDevEnv implements Env {

    @Override
    public boolean isOverseas() {
        return true;
    }

    @Override
    public String getBaseUrl() {
        return "http://api.dev.primary.example/c";
    }

    @Override
    public String getBackupBaseUrl() {
        return "http://api.dev.backup.example/c";
    }

    @Override
    public String getBackupIp() {
        return "http://10.5.17.23/c";
    }
}

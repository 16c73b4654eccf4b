/*
 * Marks the environment as overseas and returns three fixed HTTPS endpoints sharing one trailing
 * path segment: primary and backup host names, then a fallback addressed by IP.
 */
package com.u17173.gamehub.data.env;

public class OverseasProductEnv implements Env {

    @Override
    public boolean isOverseas() {
        return true;
    }

    @Override
    public String getBaseUrl() {
        return "https://api.primary.example/c";
    }

    @Override
    public String getBackupBaseUrl() {
        return "https://api.backup.example/c";
    }

    @Override
    public String getBackupIp() {
        return "https://203.0.113.20/c";
    }
}

/*
 * Reports the environment as overseas and supplies three fixed endpoints sharing one trailing path
 * segment: HTTPS primary and backup base URLs, plus a plain-HTTP fallback addressed by IP.
 */
package com.u17173.gamehub.data.env;

public class OverseasDemoEnv implements Env {

    @Override
    public boolean isOverseas() {
        return true;
    }

    @Override
    public String getBaseUrl() {
        return "https://demo-api.primary.example/c";
    }

    @Override
    public String getBackupBaseUrl() {
        return "https://demo-lab-api.backup.example/c";
    }

    @Override
    public String getBackupIp() {
        return "http://203.0.113.10/c";
    }
}

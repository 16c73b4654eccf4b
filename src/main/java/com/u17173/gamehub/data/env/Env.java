/*
 * Server addresses for one GameHub environment, which EnvFactory chooses by config index.
 */
package com.u17173.gamehub.data.env;

/**
 * GameHub 服务环境.
 */
public interface Env {

    boolean isOverseas();

    String getBaseUrl();

    String getBackupBaseUrl();

    String getBackupIp();
}

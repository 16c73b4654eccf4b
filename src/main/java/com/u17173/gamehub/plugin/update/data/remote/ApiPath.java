package com.u17173.gamehub.plugin.update.data.remote;

/**
 * update api 的 Path
 */
public interface ApiPath {

    /**
     * 检查新版本
     */
    String CHECK_NEW_VERSION = "/v1/misc/versionHandle";
}

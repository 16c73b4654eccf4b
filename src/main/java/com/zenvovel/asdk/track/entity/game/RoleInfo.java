package com.zenvovel.asdk.track.entity.game;

/**
 * 上报的角色信息: 游戏传入的角色字段加上当前 SDK 账号.
 */
public class RoleInfo extends com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo {
    private String sdk_uid;
}

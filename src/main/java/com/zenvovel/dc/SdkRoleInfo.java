package com.zenvovel.dc;

/**
 * Holds the role the game last sent with UpdatePlayer.
 */
public class SdkRoleInfo {
    private String serverId;//服务器ID
    private String serverName;//服务器名称
    private String id;//游戏角色ID
    private String id17173;//平台角色ID
    private String name;//角色名称
    private int level;//角色等级
    private String vipLevel;//VIP等级
    private String gender;//性别
    private String maxCombat;//战斗力
    private String createTime;//角色创建时间

    /**
     * Needs at least 10 entries in a fixed order: serverId, serverName, id, 17173Id, name, level,
     * vipLevel, gender, maxCombat, createTime. level must be a plain integer string.
     */
    public static SdkRoleInfo Create(String[] params) {
        SdkRoleInfo roleInfo = new SdkRoleInfo();
        roleInfo.serverId = params[0];
        roleInfo.serverName = params[1];
        roleInfo.id = params[2];
        roleInfo.id17173 = params[3];
        roleInfo.name = params[4];
        roleInfo.level = Integer.parseInt(params[5]);
        roleInfo.vipLevel = params[6];
        roleInfo.gender = params[7];
        roleInfo.maxCombat = params[8];
        roleInfo.createTime = params[9];
        return roleInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getId() {
        return id;
    }

    public String get17173Id() {
        return id17173;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getGender() {
        return gender;
    }

    public String getMaxCombat() {
        return maxCombat;
    }

    public String getCreateTime() {
        return createTime;
    }
}

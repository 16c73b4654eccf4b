package com.u17173.gamehub.etp.bi.data.model;

/**
 * 角色在线时长记录; timestamps in seconds as text.
 */
public class RoleOnline {
    public String uid;
    public String roleId;
    public String startTs;
    public String endTs;
    public int reportType;
}

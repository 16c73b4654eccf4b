/*
 * Role data passed to updateRole, reportRole and the customer service plugin.
 */
package com.u17173.gamehub.model;

/**
 * 角色信息.
 */
public class Role {
    public String zoneId;
    public String zoneName;
    public String id;
    public String name;
    public int level;
    public String professionId;
    public String professionName;
    public long power;
}

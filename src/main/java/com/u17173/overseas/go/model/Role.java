package com.u17173.overseas.go.model;

/**
 * 角色实体
 *
 */
public class Role {
    public String zoneId;         // 区服 ID
    public String zoneName;       // 区服名称
    public String id;             // 角色 ID
    public String name;           // 角色名称 
    public int level;             // 等级
    public String professionId;   // 职业 ID
    public String professionName; // 职业名称
    /**
     * Power is kept as text, while level is an int.
     */
    public String power;          // 战力值
}

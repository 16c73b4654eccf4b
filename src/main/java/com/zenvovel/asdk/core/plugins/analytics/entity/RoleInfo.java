/*
 * Collects role and account details through setters only; every field is a string that stays null
 * until its setter runs. Each camelCase setter writes the matching snake_case field, for example
 * setServerId writes server_id, and there are no getters.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

/**
 * 角色信息. 字段名即上报字段名, 埋点按字段名原样带出.
 */
public class RoleInfo {
    /**
     * Server, user and role fields come first. Values such as role_power, role_level and
     * create_time are kept as text, so the caller decides their format.
     */
    private String server_id;
    private String server_name;
    private String user_id;
    private String role_id;
    private String user_name;
    private String role_name;
    private String role_gender;
    private String role_power;
    private String role_level;
    private String create_time;
    private String vip_level;
    /**
     * Party fields describe the role's group; party_leader is a plain string like the rest, with
     * no boolean or numeric type.
     */
    private String party_id;
    private String party_name;
    private String party_role_id;
    private String party_role_name;
    private String party_level;
    private String party_leader;
    /**
     * profession_id and profession are set separately, so one can be present without the other.
     */
    private String profession_id;
    private String profession;
    /**
     * friendlist holds the whole list as a single string; any separator is up to the caller.
     */
    private String friendlist;
    private String intimacy;
    private String nexus_id;
    private String nexus_name;
    /**
     * The four balance fields are numbered slots with no type or unit fixed here.
     */
    private String balance1;
    private String balance2;
    private String balance3;
    private String balance4;

    /**
     * Setters do no checking, so null or empty input is stored as is, and a later call overwrites
     * the earlier value.
     */
    public void setServerId(String server_id) {
        this.server_id = server_id;
    }

    public void setServerName(String server_name) {
        this.server_name = server_name;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public void setRoleId(String role_id) {
        this.role_id = role_id;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public void setRoleName(String role_name) {
        this.role_name = role_name;
    }

    public void setRoleGender(String role_gender) {
        this.role_gender = role_gender;
    }

    public void setRolePower(String role_power) {
        this.role_power = role_power;
    }

    public void setRoleLevel(String role_level) {
        this.role_level = role_level;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    public void setVipLevel(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setPartyId(String party_id) {
        this.party_id = party_id;
    }

    public void setPartyName(String party_name) {
        this.party_name = party_name;
    }

    public void setPartyRoleId(String party_role_id) {
        this.party_role_id = party_role_id;
    }

    public void setPartyRoleName(String party_role_name) {
        this.party_role_name = party_role_name;
    }

    public void setPartyLevel(String party_level) {
        this.party_level = party_level;
    }

    public void setPartyLeader(String party_leader) {
        this.party_leader = party_leader;
    }

    public void setProfessionId(String profession_id) {
        this.profession_id = profession_id;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public void setNexusId(String nexus_id) {
        this.nexus_id = nexus_id;
    }

    public void setNexusName(String nexus_name) {
        this.nexus_name = nexus_name;
    }

    public void setBalance1(String balance1) {
        this.balance1 = balance1;
    }

    public void setBalance2(String balance2) {
        this.balance2 = balance2;
    }

    public void setBalance3(String balance3) {
        this.balance3 = balance3;
    }

    public void setBalance4(String balance4) {
        this.balance4 = balance4;
    }
}

/*
 * Holds the logged-in user's data. Annotated fields carry the JSON names given in @JsonProperty,
 * such as uid for id and username for name, and cacheTime is stamped by UserManager.saveUser.
 * Helper methods derive state from these fields: a bound phone, identity info being present, the
 * guest group, and whether both id and token are set.
 */
package com.u17173.overseas.go.model;

import com.u17173.json.JsonProperty;
import com.u17173.http.util.StringUtil;

/**
 * 用户信息实体
 */
public class User {

    /**
     * Flags for which social or email accounts are bound to this user.
     */
    public static class Social {
        public boolean google;
        public boolean facebook;
        public boolean email;
    }

    // 用户 ID
    @JsonProperty("uid")
    public String id;

    // 登录令牌
    public String token;

    public String group;

    // 游戏用户名
    @JsonProperty("username")
    public String name;

    // 绑定手机号
    @JsonProperty("phone")
    public String mobile;

    // 实名
    @JsonProperty("real_name")
    public String idName;

    // 身份证号码
    @JsonProperty("id_card")
    public String idNo;

    // 绑定社交账号信息
    public Social social;

    public int identity;

    // 设备id
    @JsonProperty("imei")
    public String deviceId;

    /**
     * 防沉迷开关
     */
    @JsonProperty("online_limit_switch")
    public int timeLimitSwitch;

    /**
     * 是否处于特权期
     */
    @JsonProperty("is_privilege_period")
    public int isPrivilegePeriod;

    /**
     * 是否注销
     */
    @JsonProperty("is_cancel")
    public boolean isCancel;

    /**
     * 缓存刷新时间
     */
    public long cacheTime;

    /**
     * 是否已绑定手机号
     *
     * @return true 已绑定手机号，false 未绑定手机号
     */
    public boolean isBindMobile() {
        return StringUtil.isNotEmpty(mobile);
    }

    /**
     * 是否已填写实名信息
     *
     * @return true 已填写实名和身份证号码，false 未填写
     */
    public boolean hasIdInfo() {
        return StringUtil.isNotEmpty(idName) && StringUtil.isNotEmpty(idNo);
    }

    /**
     * 判断该用户是否为游客用户
     *
     * @return true 游客用户，false 非游客用户，如邮箱用户
     */
    public boolean isGuest() {
        // group must be non-null here. Any group other than exactly "guest" counts as non-guest.
        return group.equals("guest");
    }

    public boolean isValid() {
        // A user missing either the id or the token is not valid.
        return StringUtil.isNotEmpty(id)
                && StringUtil.isNotEmpty(token);
    }
}

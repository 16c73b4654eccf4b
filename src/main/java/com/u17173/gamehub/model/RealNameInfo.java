package com.u17173.gamehub.model;

import java.util.Map;

/**
 * 实名制信息
 */
public class RealNameInfo {

    /**
     * 玩家年龄
     */
    public int age;

    /**
     * 游客身份
     */
    public boolean isGuest;

    /**
     * 已经实名
     */
    public boolean isRealName;

    /**
     * 额外参数
     */
    public Map<String, Object> extraParams;

}

package com.u17173.overseas.go.model;

/**
 * 角色同步时机
 */
public enum RoleUpdateTimingEnum {
    /**
     * 创建角色
     */
    CREATE_ROLE,
    /**
     * 进入游戏
     */
    ROLE_ENTER_GAME,
    /**
     * 角色升级
     */
    ROLE_UP_LEVEL,
    /**
     * 完成新手引导
     */
    FINISH_GUIDE,
    /**
     * 第一次到达指定等级点，需要通知
     */
    ROLE_LEVEL_ACHIEVED
}

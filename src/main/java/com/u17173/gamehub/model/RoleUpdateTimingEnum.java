package com.u17173.gamehub.model;

/**
 * 角色更新时机; the value is sent as report_type.
 */
public enum RoleUpdateTimingEnum {
    ROLE_CREATE(1),
    ROLE_ENTER_GAME(2),
    ROLE_LEVEL_UP(3);

    private final int value;

    RoleUpdateTimingEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Passed to GameOperationPlatform.onTokenVerifySuccess once the token has been verified.
 */
package com.u17173.gamehub.model;

/**
 * 游戏侧验证通过的用户.
 */
public class User {
    public String id;
    public String name;
}

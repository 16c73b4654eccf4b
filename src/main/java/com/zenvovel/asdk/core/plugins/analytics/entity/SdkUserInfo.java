/*
 * Plain mutable pair of account uid and user name, both null until set, with no checks on input.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

/**
 * SDK 账号信息.
 */
public class SdkUserInfo {
    private String uid;
    private String userName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

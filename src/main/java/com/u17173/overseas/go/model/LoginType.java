package com.u17173.overseas.go.model;

/**
 * 登录方式
 */
public interface LoginType {
    /**
     * 设备登录
     */
    String DEVICE = "device";

    /**
     * 邮箱登录
     */
    String ACCOUNT = "account";
    
    /**
     * Facebook 登录
     */
    String FACEBOOK = "facebook";
    
    /**
     * Google 登录
     */
    String GOOGLE = "google";
}

package com.u17173.overseas.go.event;

/**
 * 注册方式定义。
 */
public interface RegisterType {

    /**
     * 设备注册
     */
    String DEVICE = "device";

    /**
     * 邮箱注册
     */
    String ACCOUNT = "account";
    
    /**
     * Facebook 注册
     */
    String FACEBOOK = "facebook";
    
    /**
     * Google 注册
     */
    String GOOGLE = "google";
    
}

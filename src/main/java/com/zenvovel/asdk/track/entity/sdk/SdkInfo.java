/*
 * Immutable account id and user name. Gson writes them by field name as sdk_uid and sdk_user_name.
 */
package com.zenvovel.asdk.track.entity.sdk;

/**
 * SDK 账号注册/登录信息.
 */
public class SdkInfo {
    private final String sdk_uid;
    private final String sdk_user_name;

    public SdkInfo(String sdkUid, String sdkUserName) {
        this.sdk_uid = sdkUid;
        this.sdk_user_name = sdkUserName;
    }
}

/*
 * Pre-registration confirmation outcome: success, or an error code with its message.
 */
package com.u17173.overseas.go;

/**
 * 预注册奖励确认结果回调。
 */
public interface PreRegisterResultCallback {

    void onSuccess();

    void onError(int code, String message);
}

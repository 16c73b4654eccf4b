/*
 * Payment outcome: success, an error code with its message, or a cancel.
 */
package com.u17173.overseas.go;

/**
 * 支付结果回调，错误码见 BillingErrorCode。
 */
public interface PayResultCallback {

    void onSuccess();

    void onError(int code, String message);

    void onCancel();
}

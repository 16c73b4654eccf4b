/*
 * Confirm listener for the network-error dialog of automatic login: confirming restarts the whole
 * login flow on the SDK instance and activity held by the AutoLoginCallback.
 */
package com.u17173.overseas.go;

import com.u17173.overseas.go.widget.ConfirmDialog;

public class RetryCallback implements ConfirmDialog.ConfirmListener {
    public final AutoLoginCallback autoLoginCallback;

    public RetryCallback(AutoLoginCallback autoLoginCallback) {
        this.autoLoginCallback = autoLoginCallback;
    }

    // retry 重新登录
    @Override
    public void onConfirm() {
        autoLoginCallback.og173.login(autoLoginCallback.activity);
    }
}

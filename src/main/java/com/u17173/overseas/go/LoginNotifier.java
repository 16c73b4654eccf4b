/*
 * Receives a login's outcome: a LoginResult, a LoginException, or a cancel.
 */
package com.u17173.overseas.go;

import com.u17173.overseas.go.exception.LoginException;
import com.u17173.overseas.go.model.LoginResult;

/**
 * 登录结果通知。
 */
public interface LoginNotifier {

    void onSuccess(LoginResult result);

    void onError(LoginException e);

    void onCancel();
}

/*
 * Login outcome: a LoginResult on success, a LoginException with its code, or a cancel.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.model.LoginResult;

public interface LoginNotifier {

    void onSuccess(LoginResult result);

    void onError(LoginException e);

    void onCancel();
}

/*
 * Logout outcome: onSuccess, or onError with a LogoutException.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.LogoutException;

public interface LogoutNotifier {

    void onSuccess();

    void onError(LogoutException e);
}

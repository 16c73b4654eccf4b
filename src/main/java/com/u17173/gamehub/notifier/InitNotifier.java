/*
 * Initialization outcome: onSuccess, or onError with an InitException and its cause.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.InitException;

public interface InitNotifier {

    void onSuccess();

    void onError(InitException e);
}

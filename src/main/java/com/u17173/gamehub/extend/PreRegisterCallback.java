/*
 * Outcome callback: onSuccess with no data, or onError with a code and message.
 */
package com.u17173.gamehub.extend;

public interface PreRegisterCallback {

    void onSuccess();

    void onError(int code, String message);
}

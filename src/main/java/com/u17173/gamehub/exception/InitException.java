/*
 * Checked error passed to InitNotifier.onError, keeping the underlying cause.
 */
package com.u17173.gamehub.exception;

public class InitException extends Exception {

    public InitException(String message, Throwable cause) {
        super(message, cause);
    }
}

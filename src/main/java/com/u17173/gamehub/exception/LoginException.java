/*
 * Checked error passed to LoginNotifier.onError, with a public numeric code beside the message.
 */
package com.u17173.gamehub.exception;

public class LoginException extends Exception {

    public int code;

    public LoginException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}

/*
 * Passed to PayResultNotifier.onError, with the numeric code kept apart from the message.
 */
package com.u17173.gamehub.exception;

/**
 * -2001: 无网络或下单失败.
 */
public class PayException extends Exception {

    public int code;

    public PayException(int code, String message) {
        super(message);
        this.code = code;
    }
}

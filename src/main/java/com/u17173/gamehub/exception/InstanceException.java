/*
 * Checked exception that carries a message and the cause it wraps.
 */
package com.u17173.gamehub.exception;

public class InstanceException extends Exception {

    public InstanceException(String message, Throwable cause) {
        super(message, cause);
    }
}

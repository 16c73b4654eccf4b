/*
 * Checked exception carrying no message or cause; only its type marks the failure.
 */
package com.u17173.http.exception;

public class UnknownException extends Exception {

    public UnknownException() {
        super();
    }
}

/*
 * Checked exception carrying a message that describes a problem with a request.
 */
package com.u17173.http.exception;

public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}

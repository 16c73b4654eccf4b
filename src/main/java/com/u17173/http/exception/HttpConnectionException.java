/*
 * Checked exception signalling a connection failure, optionally wrapping the underlying cause.
 */
package com.u17173.http.exception;

public class HttpConnectionException extends Exception {

    public HttpConnectionException() {
        super();
    }

    public HttpConnectionException(Throwable e) {
        super(e);
    }
}

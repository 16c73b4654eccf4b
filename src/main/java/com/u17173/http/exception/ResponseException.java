/*
 * Checked exception holding a numeric code and an error string. Neither value reaches the
 * superclass, so getMessage() returns null and callers read getError() instead.
 */
package com.u17173.http.exception;

public class ResponseException extends Exception {

    private int mCode;
    private String mError;

    public ResponseException(int code, String error) {
        this.mCode = code;
        this.mError = error;
    }

    public int getCode() {
        return mCode;
    }

    public String getError() {
        return mError;
    }
}

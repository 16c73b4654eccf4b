/*
 * Receives a request's outcome: the response on success, or the failure.
 */
package com.u17173.http;

public interface ResponseCallback<T> {

    void onSuccess(Response<T> response);

    void onFail(Throwable t);
}

package com.u17173.http;

/**
 * Hears every request's final outcome, before its callback.
 */
public interface ResponseListener {

    <T> void onSuccess(Request request, Response<T> response);

    void onError(Throwable throwable);
}

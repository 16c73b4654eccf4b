package com.u17173.http;

/**
 * Decides whether EasyHttp sends a request again; true resubmits it.
 */
public interface RetryController {

    <T> boolean checkSuccess(Request request, Response<T> response);

    boolean checkFail(Request request, Throwable throwable);
}

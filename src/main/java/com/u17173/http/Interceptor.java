package com.u17173.http;

/**
 * Runs before each request is sent; the request it returns replaces the given one.
 */
public interface Interceptor {

    Request intercept(Request request);
}

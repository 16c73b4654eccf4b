/*
 * Holds one HTTP result set at construction: the status code, the response headers, the raw body
 * text and the model converted from that body. No setters change them afterwards.
 */
package com.u17173.http;

import java.util.List;
import java.util.Map;

public class Response<T> {
    private int mCode;
    private Map<String, List<String>> mHeaders;
    private String mBody;
    private T mModel;

    public Response(int code, Map<String, List<String>> headers, String body, T model) {
        mCode = code;
        mHeaders = headers;
        mBody = body;
        mModel = model;
    }

    public int getCode() {
        return mCode;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    public T getModel() {
        return mModel;
    }
}

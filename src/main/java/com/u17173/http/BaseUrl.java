package com.u17173.http;

/**
 * One entry of EasyHttp's failover list.
 */
public class BaseUrl {
    public String baseUrl;

    public BaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}

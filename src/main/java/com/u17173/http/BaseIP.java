/*
 * An IP base URL plus the host name sent as the Host header.
 */
package com.u17173.http;

public class BaseIP extends BaseUrl {
    public String host;

    public BaseIP(String ip, String host) {
        super(ip);
        this.host = host;
    }
}

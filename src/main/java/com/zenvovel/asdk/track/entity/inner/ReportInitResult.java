package com.zenvovel.asdk.track.entity.inner;

/**
 * 上报初始化结果: 之后上报请求头 Report-Token 的值.
 */
public class ReportInitResult {
    private String token;

    public String getToken() {
        return token;
    }
}

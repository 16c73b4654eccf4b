package com.u17173.gamehub.model;

/**
 * 登录结果: the GameHub access token and the channel it was got through.
 */
public class LoginResult {
    public String accessToken;
    public String channelId;
}

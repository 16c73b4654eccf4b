/*
 * Carries the authorization, user agent and app ID that go with a login result, set at
 * construction and read through getters. toJson hands the object to EasyJson. There, userAgent and
 * clientAppId carry @JsonProperty names user_agent and app_id, while authorization has no
 * annotation.
 */
package com.u17173.overseas.go.model;

import com.u17173.json.EasyJson;
import com.u17173.json.JsonProperty;
import com.u17173.json.exception.ModelConvertException;

/**
 * 登录结果附加参数
 */
public class LoginResultParams {
    /**
     * 票据
     */
    public String authorization;

    /**
     * UA
     */
    @JsonProperty("user_agent")
    public String userAgent;

    /**
     * 应用 ID
     */
    @JsonProperty("app_id")
    public String clientAppId;

    public LoginResultParams(String authorization, String userAgent, String clientAppId) {
        this.authorization = authorization;
        this.userAgent = userAgent;
        this.clientAppId = clientAppId;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getClientAppId() {
        return clientAppId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Any conversion failure reaches the caller as ModelConvertException.
     */
    public String toJson() throws ModelConvertException {
        return EasyJson.toJson(this);
    }
}

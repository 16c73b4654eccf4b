/*
 * Signs each request it intercepts and adds common headers. intercept copies the request's params
 * into a sorted map, adds a timestamp and the app id, and signs their concatenation with the
 * RequestSigner. It then attaches Authorization when a token is set, a signed User-Agent,
 * Accept-Language and Time-Zone. DataManager sets and clears the token, including after
 * RetryHandler refreshes it.
 */
package com.u17173.overseas.go.data;

import com.u17173.http.Interceptor;
import com.u17173.http.Request;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.util.LanguageUtil;
import com.u17173.http.util.StringUtil;
import com.u17173.overseas.go.util.TimeUtil;
import com.u17173.overseas.go.util.TimeZoneUtil;

import java.util.Map;
import java.util.TreeMap;

public class AuthInterceptor implements Interceptor {
    /**
     * Null means no Authorization header is added; RetryHandler compares the header value taken
     * from this field with the user's stored token.
     */
    public String token;
    public RequestSigner signer;

    public AuthInterceptor(RequestSigner signer) {
        this.signer = signer;
    }

    public void clearToken() {
        token = null;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public synchronized Request intercept(Request request) {
        Request.Builder builder = new Request.Builder(request);
        // 添加公共参数与签名
        Map<String, Object> params = new TreeMap<>();
        if (request.getParams() != null && request.getParams().size() > 0) {
            params.putAll(request.getParams());
        }
        params.put("timestamp", TimeUtil.getCurrentTimeSecondValue());
        params.put("app_id", OG173.getInstance().getInitConfig().getAppId());
        builder.params(params);

        StringBuilder sbUrlParams = new StringBuilder();
        // Keys and values are joined with no separator. For example, {timestamp=5, app_id=x, a=1}
        // gives "a1app_idxtimestamp5".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sbUrlParams.append(entry.getKey());
            sbUrlParams.append(entry.getValue());
        }
        String sign = signer.signRequest(request.getPath(), sbUrlParams.toString());
        // The sign is put in only after the string is built, so it is never part of its own input.
        params.put("sign", sign);

        // 添加 Header 参数
        // Authorization
        if (token != null) {
            builder.addHeader("Authorization", token);
        }
        // UA
        String ua = UserAgentInfo.getInstance().getUserAgent();
        if (StringUtil.isNotEmpty(ua)) {
            String time = TimeUtil.getTimeSecond();
            // The header value is ua, time and a signature over ua and time, joined by "+"; the
            // time is read again for each request.
            builder.addHeader("User-Agent", ua + "+" + time + "+" + signer.signUserAgent(ua + time));
        }
        // Accept-Language
        builder.addHeader("Accept-Language", LanguageUtil.getAcceptLanguage());
        // Time-Zone
        builder.addHeader("Time-Zone", TimeZoneUtil.getTimeZone());

        return builder.build();
    }
}

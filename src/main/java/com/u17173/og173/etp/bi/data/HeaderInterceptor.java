/*
 * Rewrites each outgoing request through a copying builder, adding a signed User-Agent header, an
 * Accept-Language header and a Time-Zone header, using the signer passed in by BiManager.
 */
package com.u17173.og173.etp.bi.data;

import com.u17173.http.Interceptor;
import com.u17173.http.Request;
import com.u17173.http.util.StringUtil;
import com.u17173.overseas.go.data.RequestSigner;
import com.u17173.overseas.go.data.UserAgentInfo;
import com.u17173.overseas.go.util.LanguageUtil;
import com.u17173.overseas.go.util.TimeUtil;
import com.u17173.overseas.go.util.TimeZoneUtil;

/**
 * 用于初始化设置统一的Header
 */
public class HeaderInterceptor implements Interceptor {

    public RequestSigner requestSigner;

    public HeaderInterceptor(RequestSigner requestSigner) {
        this.requestSigner = requestSigner;
    }

    @Override
    public Request intercept(Request request) {
        Request.Builder builder = new Request.Builder(request);
        String userAgent = UserAgentInfo.getInstance().getUserAgent();
        // With an empty user agent the User-Agent header is skipped, but the other two headers are
        // still added. Example: agent "UA" at time T gives "UA+T+" followed by the signature of
        // "UAT", where agent and time are joined with no separator.
        if (StringUtil.isNotEmpty(userAgent)) {
            String currTime = TimeUtil.getTimeSecond();
            builder.addHeader("User-Agent", userAgent + "+" + currTime + "+" + requestSigner.signUserAgent(userAgent + currTime));
        }
        builder.addHeader("Accept-Language", LanguageUtil.getAcceptLanguage());
        builder.addHeader("Time-Zone", TimeZoneUtil.getTimeZone());
        return builder.build();
    }
}

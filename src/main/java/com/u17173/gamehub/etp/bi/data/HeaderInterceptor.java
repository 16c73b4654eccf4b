package com.u17173.gamehub.etp.bi.data;

import com.u17173.game.solib.G173Lib;
import com.u17173.gamehub.data.UserAgent;
import com.u17173.overseas.go.util.LanguageUtil;
import com.u17173.gamehub.util.TimeUtil;
import com.u17173.overseas.go.util.TimeZoneUtil;
import com.u17173.http.Interceptor;
import com.u17173.http.Request;
import com.u17173.http.util.StringUtil;

/**
 * Adds three headers to each outgoing BI request: a signed User-Agent, Accept-Language, and
 * Time-Zone.
 */
public class HeaderInterceptor implements Interceptor {

    public G173Lib lib;

    public HeaderInterceptor(G173Lib lib) {
        this.lib = lib;
    }

    @Override
    public Request intercept(Request request) {
        Request.Builder builder = new Request.Builder(request);

        String userAgent = UserAgent.getInstance().getValue();
        // With an empty user agent the User-Agent header is skipped, but the language and time
        // zone headers are still added.
        if (StringUtil.isNotEmpty(userAgent)) {
            String time = TimeUtil.getTimeSecond();
            // The value is ua, "+", the seconds, "+", and a signature over ua joined to the same
            // seconds. For example, ua "X" at time "100" gives "X+100+" followed by lib.signUa(0,
            // "X100").
            builder.addHeader("User-Agent", userAgent + "+" + time + "+" + lib.signUa(0, userAgent + time));
        }

        // 添加自定义的语言 header
        builder.addHeader("Accept-Language", LanguageUtil.getAcceptLanguage());

        // 时区
        builder.addHeader("Time-Zone", TimeZoneUtil.getTimeZone());

        return builder.build();
    }
}

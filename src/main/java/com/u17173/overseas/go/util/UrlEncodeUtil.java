/*
 * Encodes text as application/x-www-form-urlencoded with UTF-8, so a space becomes a plus sign.
 */
package com.u17173.overseas.go.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UTF-8 URL 编码。
 */
public class UrlEncodeUtil {

    public static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }
}

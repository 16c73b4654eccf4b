/*
 * Builds the query-string suffix for a URL: a leading question mark followed by URL-encoded
 * key=value pairs joined with ampersands, or an empty string for null or empty params.
 */
package com.u17173.http;

import com.u17173.http.util.MapUtil;

import java.util.Map;

public class QueryParamConverter implements ParamConverter {

    /**
     * 将Map转换成URL后面的字符串，
     * GET请求使用
     */
    @Override
    public String convert(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        if (params.size() == 0) {
            return "";
        }
        return "?" + MapUtil.flat(params, "&", true);
    }
}

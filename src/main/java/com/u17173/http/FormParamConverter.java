/*
 * Renders request parameters as an ampersand-joined key=value form body without URL-encoding
 * values; null or empty input gives an empty string.
 */
package com.u17173.http;

import com.u17173.http.util.MapUtil;

import java.util.Map;

public class FormParamConverter implements ParamConverter {

    /**
     * 将Map转换成标准表单参数
     */
    @Override
    public String convert(Map<String, Object> params) {

        if (params == null) {
            return "";
        }

        if (params.size() == 0) {
            return "";
        }


        return MapUtil.flat(params, "&", false);
    }
}

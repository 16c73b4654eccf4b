/*
 * Converts between maps and comma-separated key=value text; toString URL-encodes each value but
 * toMap does no decoding, so a round trip returns encoded values.
 */
package com.u17173.gamehub.util;

import com.u17173.http.util.StringUtil;
import com.u17173.overseas.go.util.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Map工具类
 */
public class MapUtil {

    public static Map<String, String> toMap(String text) {
        int equalsIndex;
        if (StringUtil.isEmpty(text)) {
            return new HashMap<>(0);
        }
        // Splits on every comma, so a raw comma inside a value cuts it. An item without '=' is
        // dropped, and a repeated key keeps its last value; for example "a=1,b,c=x=y" gives {a=1,
        // c=x=y}.
        String[] dict = text.split(",");
        Map<String, String> map = new HashMap<>(dict.length);
        for (String item : dict) {
            equalsIndex = item.indexOf("=");
            if (equalsIndex != -1) {
                map.put(item.substring(0, equalsIndex), item.substring(equalsIndex + 1));
            }
        }
        return map;
    }

    public static String toString(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (Map.Entry<String, String> item : map.entrySet()) {
            stringBuilder.append(item.getKey()).append("=").append(encodeValue(item.getValue()));
            // Comparing the counter with the size keeps a comma from following the last entry; an
            // empty map gives an empty string.
            if (++i < map.size()) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }


    public static String encodeValue(String value) {
        try {
            return UrlEncodeUtil.encode(value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }
}

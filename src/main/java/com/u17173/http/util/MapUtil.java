/*
 * Flattens a map into key=value pairs joined by a given separator, optionally URL-encoding each
 * value as UTF-8; it serves both query strings and form bodies.
 */
package com.u17173.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class MapUtil {

    /**
     * Map拼接成字符串
     *
     * @param map      Map集合
     * @param ampersand key-value之间的连接符
     * @param encode   是否要进行URLencode
     * @return 拼接参数
     */
    public static String flat(Map<String, Object> map, String ampersand, boolean encode) {

        StringBuilder sb = new StringBuilder();
        // Counting from 1 puts the separator after every pair but the last. For example, {q=a b,
        // n=1} with "&" and encoding on gives "q=a+b&n=1" in iteration order, since URLEncoder
        // turns a space into a plus. Keys are never encoded, and a null value throws
        // NullPointerException.
        int index = 1;
        int length = map.size();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            sb.append(key);
            sb.append("=");
            if (encode) {
                try {
                    String encodeValue = URLEncoder.encode(value.toString(), "utf-8");
                    sb.append(encodeValue);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    sb.append(value);
                }
            } else {
                sb.append(value.toString());
            }
            if (index < length) {
                sb.append(ampersand);
            }
            index++;
        }

        return sb.toString();
    }
}

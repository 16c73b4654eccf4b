/*
 * Converts event params between a map and one string of key=value pairs joined by commas,
 * URL-encoding only the values. RemoteBiApi sends that string, and RoleEventCache stores it and
 * later decodes it back into a map.
 */
package com.u17173.og173.etp.bi.util;

import android.net.Uri;
import android.text.TextUtils;

import com.u17173.overseas.go.util.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EventParamUtil {

    /**
     * If the encoding is unsupported, the raw value is returned unchanged.
     */
    public static String urlEncode(String value) {
        try {
            value = UrlEncodeUtil.encode(value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 参数编码
     *
     * @param rawParams 参数为 null 时返回 ""
     */
    public static String encodeParams(Map<String, String> rawParams) {
        if (rawParams == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        // Entries follow the map's iteration order, and a comma goes only between entries.
        // Example: {a: 1, b: 2} gives "a=1,b=2". Keys are written raw, so they must not contain
        // ',' or '='.
        for (Map.Entry<String, String> entry : rawParams.entrySet()) {
            builder.append(entry.getKey()).append("=").append(urlEncode(entry.getValue()));
            index++;
            if (index < rawParams.size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 解析编码后的参数
     *
     * @param encodedParam 编码后的参数，参数不合法则忽略该参数的解析
     * @return 解析后的参数，参数个数为0则返回空的map
     */
    public static Map<String, String> decodeParams(String encodedParam) {
        if (TextUtils.isEmpty(encodedParam)) {
            return new HashMap<>(0);
        }
        String[] params = encodedParam.split(",");
        Map<String, String> decodedParams = new HashMap<>(params.length);
        for (String param : params) {
            // Splitting at the first '=' lets a value hold '=', and pieces with no '=' are
            // dropped. Example: "a=1,b,c=x=y" gives {a: 1, c: x=y}.
            int index = param.indexOf("=");
            if (index == -1) {
                continue;
            }
            String key = param.substring(0, index);
            String value = param.substring(index + 1);
            // Values are URL-decoded, as encodeParams encoded them; for a repeated key the last
            // one wins.
            decodedParams.put(key, Uri.decode(value.replace('+', ' ')));
        }
        return decodedParams;
    }
}

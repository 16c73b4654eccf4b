/*
 * Reads a map entry as text. A null map also gives an empty string, and other values use
 * String.valueOf, so Long 5 becomes "5".
 */
package com.zenvovel.asdk.core.util;

import java.util.Map;

/**
 * Map 取值.
 */
public class MapWrapper {

    /**
     * 缺少该键或值为 null 时返回空串
     */
    public static String getStr(String key, Map<String, Object> map) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}

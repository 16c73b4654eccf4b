/*
 * Serializes a parameter map into a JSON object string by hand, recursing into nested maps and
 * writing lists as arrays. Strings are escaped, while numbers and booleans are written bare.
 * Entries appear in the map's own iteration order.
 */
package com.u17173.http;

import java.util.List;
import java.util.Map;

public class PayloadParamConverter implements ParamConverter {
    /**
     * 将Map转换为符合JSON规范的字符串，
     * 请求参数Content-Type为application-json时使用
     */
    @Override
    public String convert(Map<String, Object> params) {
        return paramToJson(params);
    }

    /**
     * An empty map gives "{}". The index counter puts a comma after every entry but the last, so
     * {a=1, b=[x, true]} becomes {"a":1,"b":["x",true]}.
     */
    private String paramToJson(Map<String, Object> params) {
        StringBuilder jsonSb = new StringBuilder();
        jsonSb.append("{");
        int index = 0;
        int totalNum = params.size();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            jsonSb.append("\"");
            jsonSb.append(key);
            jsonSb.append("\":");
            // List elements go through appendValue, so a list inside a list reaches the
            // unknown-type branch and throws, while maps inside a list are serialized.
            if (value instanceof List) {
                List list = (List) value;
                jsonSb.append("[");
                for (int i = 0; i < list.size(); i++) {
                    appendValue(jsonSb, list.get(i));
                    if (i < list.size() - 1) {
                        jsonSb.append(",");
                    }
                }
                jsonSb.append("]");
            } else {
                appendValue(jsonSb, value);
            }

            if (++index < totalNum) {
                jsonSb.append(",");
            }
        }
        jsonSb.append("}");
        return jsonSb.toString();
    }

    /**
     * Writes one scalar or nested map. Any other type, such as a list at this level, a Character
     * or a BigDecimal, throws IllegalArgumentException and aborts the whole conversion.
     */
    private void appendValue(StringBuilder jsonSb, Object value) {
        if (value == null) {
            jsonSb.append("null");
        } else if (value instanceof Boolean) {
            Boolean booleanObj = (Boolean) value;
            jsonSb.append(booleanObj.booleanValue());
        } else if (value instanceof Short) {
            Short shortObj = (Short) value;
            jsonSb.append(shortObj.shortValue());
        } else if (value instanceof Integer) {
            Integer intObj = (Integer) value;
            jsonSb.append(intObj.intValue());
        } else if (value instanceof Long) {
            Long longObj = (Long) value;
            jsonSb.append(longObj.longValue());
        } else if (value instanceof Float) {
            Float floatObj = (Float) value;
            jsonSb.append(floatObj.floatValue());
        } else if (value instanceof Double) {
            Double doubleObj = (Double) value;
            jsonSb.append(doubleObj.doubleValue());
        } else if (value instanceof String) {
            String string = (String) value;
            jsonSb.append("\"");
            jsonSb.append(escapeString(string));
            jsonSb.append("\"");
        } else if (value instanceof Map) {
            Map mapObj = (Map) value;
            jsonSb.append(paramToJson(mapObj));
        } else {
            throw new IllegalArgumentException("unknown type");
        }
    }

    /**
     * 转义字符串中的JSON特殊字符
     */
    private String escapeString(String string) {
        // Escapes only the quote, backslash, newline, carriage return and tab, e.g. a"b becomes
        // a\"b. Every other character, including other control characters and non-ASCII text, is
        // copied unchanged.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
}

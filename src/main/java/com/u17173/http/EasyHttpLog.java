/*
 * Writes a debug-level trace of one HTTP exchange to the Android log under a single tag. It logs a
 * start banner, the request method, URL and headers, and, for body-carrying methods, the
 * parameters as rendered by the form or payload converter. It then logs the response status,
 * headers and body, followed by an end banner. The body arrives already read as a string, and only
 * the status code and header fields come from the connection, so the response must be available on
 * it when this runs.
 */
package com.u17173.http;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EasyHttpLog {

    private static final String TAG = "EasyHttp";


    /**
     * The body is logged after its backslash-u escapes are turned back into characters. An
     * IOException from reading the status code is printed and cuts the response section short, but
     * the end banner is still written.
     */
    static void print(Request request, URL url, HttpURLConnection conn, String body) {

        Log.d(TAG, "*********************" + TAG + " Log Start*********************");

        Log.d(TAG, "-------------------Request------------------>");
        Log.d(TAG, request.getMethod() + " " + url.toString());

        // 读取请求HTTP头
        if (request.getHeaders().size() > 0) {
            Log.d(TAG, "-->Header:");
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                Log.d(TAG, entry.getKey() + ": " + entry.getValue());
            }
        }

        // Only POST, PUT and PATCH log a body, and only when there is at least one parameter; the
        // method names are compared case-sensitively.
        if (request.getMethod().equals("POST") || request.getMethod().equals("PUT") || request.getMethod().equals("PATCH")) {
            if (request.getParams() != null && request.getParams().size() > 0) {
                Log.d(TAG, "-->Body:");
                // Matches the request's whole content type string exactly, so any other value,
                // including one with extra parameters, falls to the default branch.
                switch (request.getHeaders().get("Content-Type")) {
                    case "application/x-www-form-urlencoded":
                        Log.d(TAG, new FormParamConverter().convert(request.getParams()));
                        break;
                    case "application/octet-stream":
                    case "application/json":
                        Log.d(TAG, new PayloadParamConverter().convert(request.getParams()));
                        break;
                    default:
                        Log.d(TAG, "不支持" + request.getHeaders().get("Content-Type") + "日志打印");
                        break;
                }
            }
        }

        try {
            Log.d(TAG, "<------------------Response------------------");
            // 读取服务器返回状态
            Log.d(TAG, conn.getResponseCode() + "");
            // 读取服务器返回HTTP头
            Log.d(TAG, "<--Header");
            printHeader(conn.getHeaderFields());
            // 读取服务器返回信息
            Log.d(TAG, "<--Body");
            Log.d(TAG, unicodeToString(body));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "*********************" + TAG + " Log End*********************");
    }


    /**
     * Logs one line per response header, with several values for the same name joined by
     * getValues.
     */
    private static void printHeader(Map<String, List<String>> headerFields) {
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            String header = entry.getKey();
            String value = getValues(entry.getValue());
            Log.d(TAG, header + ": " + value);
        }
    }


    /**
     * Joins values with semicolons and no trailing separator, e.g. ["a", "b", "c"] gives "a;b;c"
     * and an empty list gives "".
     */
    private static String getValues(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            sb.append(values.get(i));
            if (i < values.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }


    public static String unicodeToString(String text) {

        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(text);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            text = text.replace(matcher.group(1), ch + "");
        }

        return text;
    }
}

package com.u17173.overseas.go.util;

import java.util.Locale;

/**
 * 请求头 Accept-Language 的语言标签。
 */
public class LanguageUtil {

    /**
     * 如 en-US、zh-TW
     */
    public static String getAcceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}

package com.u17173.gamehub.util;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The device language as a language tag, e.g. "en-US".
     */
    public static String getAcceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}

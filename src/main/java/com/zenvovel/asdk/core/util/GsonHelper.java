/*
 * Holds one shared Gson whose number strategy reads integral JSON numbers into Object slots as
 * Long and others as Double. That way 1700000000 stays 1700000000 instead of becoming 1.7E9.
 */
package com.zenvovel.asdk.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * 共用的 Gson; 读成 Object 的整数保持为 Long, 事件时间不会变成浮点数.
 */
public class GsonHelper {
    private static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    public static Gson getGson() {
        return gson;
    }
}

/*
 * Keeps the application context of whatever context init receives, for looking up resources by
 * name.
 */
package com.zenvovel.asdk.core.util;

import android.content.Context;

/**
 * 按名称查找本包资源.
 */
public class ResUtils {
    private static Context context;

    public static void init(Context context) {
        ResUtils.context = context.getApplicationContext();
    }
}

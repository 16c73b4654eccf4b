package com.zenvovel.asdk.core.util;

import android.content.Context;

/**
 * SDK 提示, 以 Application 为 Context.
 */
public class ToastHelper {
    private static Context context;

    public static void init(Context context) {
        ToastHelper.context = context.getApplicationContext();
    }
}

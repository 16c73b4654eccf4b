/*
 * Looks up resources by name in the context's own package. The string methods return an empty
 * string when there is no context or no such resource, instead of failing.
 */
package com.u17173.overseas.go.util;

import android.content.Context;

import com.u17173.overseas.go.ActivityHolder;
import com.u17173.page.dialog.util.ResourceUtil;

/**
 * 按名称查找应用包内的资源。
 */
public class ResUtil {

    public static int getId(Context context, String name) {
        return ResourceUtil.getId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceUtil.getLayout(context, name);
    }

    public static int getStringId(Context context, String name) {
        // getIdentifier returns 0 when no string has this name.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * 找不到时返回 ""
     */
    public static String getString(Context context, String name) {
        if (context == null) {
            return "";
        }
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * 使用当前持有的 activity 查找
     */
    public static String getString(String name) {
        // With no held activity, the result is an empty string.
        return getString(ActivityHolder.getInstance().get(), name);
    }
}

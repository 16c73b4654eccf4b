/*
 * Resolves resource names to ids or values in the app's own package through
 * Resources.getIdentifier, beside the layout and style lookups it inherits.
 */
package com.u17173.gamehub.util;

import android.content.Context;

import com.u17173.page.dialog.util.ResourceUtil;

/**
 * Looks resources up by name in the app's package (getId comes from ResourceUtil).
 */
public class ResUtil extends ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getStyleId(Context context, String name) {
        return getStyle(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name, so callers get 0 rather than an
        // exception.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        // An unknown name yields id 0, and getString(0) throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * The colour value, not its id.
     */
    public static int getColor(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        // This two-argument getColor needs API 23 or later.
        return context.getResources().getColor(id, context.getTheme());
    }
}

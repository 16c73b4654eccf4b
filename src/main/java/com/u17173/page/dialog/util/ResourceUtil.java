/*
 * Resolves resource IDs by name at run time, looking in the context's own package for ids, layouts
 * and styles.
 */
package com.u17173.page.dialog.util;

import android.content.Context;

public class ResourceUtil {
    public static int getId(Context context, String idName) {
        // A null context yields 0, the same value getIdentifier returns when no resource of that
        // name and type exists, so callers cannot tell the two cases apart.
        if (context == null) {
            return 0;
        } else {
            return context.getResources().getIdentifier(idName, "id", context.getPackageName());
        }
    }

    public static int getLayout(Context context, String layoutName) {
        if (context == null) {
            return 0;
        } else {
            return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        }
    }

    public static int getStyle(Context context, String styleName) {
        if (context == null) {
            return 0;
        } else {
            return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
        }
    }
}

/*
 * From Android 9 (P) on, a process whose name differs from the package name gets its process name
 * as the WebView data directory suffix. The main process keeps the default directory.
 */
package com.zenvovel.asdk.core.util;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

/**
 * WebView 兼容: Android 9 起多进程不能共用 WebView 数据目录, 非主进程用进程名作目录后缀.
 */
public class WebViewUtils {

    public static void compatibleVebView(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (processName != null && !application.getPackageName().equals(processName)) {
                // The platform only accepts this call before any WebView is created in the
                // process, so this must run early, such as from Application startup.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}

/*
 * Shows short success or failure toasts with a custom layout, built on the current activity from
 * ActivityHolder. The public methods take plain text or a string resource name, find the current
 * activity and hand the text to showFailToast or showSuccessToast. Those inflate the matching
 * layout and get a toast from createToast, which passes each toast to ToastHook on Android 7.1.
 * Nothing is shown when no activity is available, and the resource methods also skip names that
 * resolve to empty text.
 */
package com.u17173.overseas.go.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.http.util.StringUtil;

public class ToastHelper {
    public static ToastHelper instance;

    /**
     * Created on the first call and shared by every later caller.
     */
    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }

        return instance;
    }

    // 仅针对toast 兼容 7.1系统添加的hook
    public final Toast createToast() {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return null;
        }

        // The toast is built on the current activity rather than on the context the caller passed;
        // with no activity the result is null and the caller returns without showing anything.
        Toast toast = new Toast(activity);
        // 7.1 上替换 toast 内部的 handler，吞掉其分发消息时抛出的异常
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastHook.hookToast(toast);
        }

        return toast;
    }

    public final void showFailToast(Context context, String text) {
        View view = LayoutInflater.from(context)
                .inflate(ResUtil.getLayoutId(context, "og173_toast_fail"), null);
        TextView messageView = view.findViewById(ResUtil.getId(context, "tvMessage"));
        messageView.setText(text);

        Toast toast = createToast();
        if (toast == null) {
            return;
        }
        // Centred and moved down by one eighth of the screen height: on a display 1920 pixels tall
        // the offset is 240 pixels.
        toast.setGravity(Gravity.CENTER, 0, context.getResources().getDisplayMetrics().heightPixels / 8);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public void showFailText(String text) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null) {
            showFailToast(activity, text);
        }
    }

    public void showFailResWithSuffix(String name, String suffix) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null) {
            String text = ResUtil.getString(activity, name);
            if (!StringUtil.isEmpty(text)) {
                // The suffix is added only when the resource text is non-empty: text "Saved" with
                // suffix " (3)" shows "Saved (3)".
                showFailToast(activity, text + suffix);
            }
        }
    }

    public void showFailRes(String name) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null) {
            String text = ResUtil.getString(activity, name);
            if (!StringUtil.isEmpty(text)) {
                showFailToast(activity, text);
            }
        }
    }

    public final void showSuccessToast(Context context, String text) {
        View view = LayoutInflater.from(context)
                .inflate(ResUtil.getLayoutId(context, "og173_toast_success"), null);
        TextView messageView = view.findViewById(ResUtil.getId(context, "tvMessage"));
        messageView.setText(text);

        Toast toast = createToast();
        if (toast == null) {
            return;
        }
        // Same placement and duration as the failure toast; only the inflated layout differs.
        toast.setGravity(Gravity.CENTER, 0, context.getResources().getDisplayMetrics().heightPixels / 8);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public void showSuccessText(String text) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null) {
            showSuccessToast(activity, text);
        }
    }


    public void showSuccessRes(String name) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null) {
            String text = ResUtil.getString(activity, name);
            if (!StringUtil.isEmpty(text)) {
                showSuccessToast(activity, text);
            }
        }
    }
}

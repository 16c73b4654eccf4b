/*
 * Keeps one loading dialog over whichever activity ActivityHolder reports, and rebuilds it when
 * that activity has gone. show and setMessage both go through getDialog, which creates the dialog
 * lazily and replaces it when its activity is finishing or destroyed. dismiss may be called from
 * any thread and reposts itself to the main thread. The message is stored on the dialog, so it can
 * be set before the dialog's views exist.
 */
package com.u17173.overseas.go.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.R;

public class LoadingManager {
    public LoadingDialog dialog;

    public LoadingManager() {

    }

    /**
     * Returns null when no activity is available; setMessage and show check for that and then do
     * nothing.
     */
    public final LoadingDialog createDialog() {
        Activity topActivity = ActivityHolder.getInstance().get();
        if (topActivity == null) {
            return null;
        }

        return new LoadingDialog(topActivity);
    }

    public void setMessage(String message) {
        LoadingDialog progressDialog = getDialog();
        if (progressDialog != null) {
            progressDialog.setText(message);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                // A dialog must be dismissed on the main thread, so a call from any other thread
                // is posted there and runs this method again.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    dialog.dismiss();
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final LoadingDialog getDialog() {
        if (dialog == null) {
            dialog = createDialog();
        }

        if (dialog != null) {
            Activity activity = dialog.getActivity();
            // isDestroyed exists only from API 17, so on older versions only a finishing or
            // missing activity triggers the rebuild.
            if (activity == null
                    || activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                dismiss();
                dialog = null;
                dialog = createDialog();
            }
        }

        return dialog;
    }

    public void show() {
        Dialog progressDialog = getDialog();
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public static class LoadingDialog extends Dialog {
        public String message;
        public TextView messageView;
        public Activity activity;

        public LoadingDialog(@NonNull Activity activity) {
            super(activity, R.style.OG173ProgressDialog);
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        /**
         * Before onCreate has run, messageView is null, so the text is only stored; onCreate
         * applies it once the view exists.
         */
        public void setText(String text) {
            this.message = text;
            if (messageView != null) {
                messageView.setText(message);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Window window = getWindow();
            // requestWindowFeature must come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.og173_loading);
            // The window is made full screen and stretched to its parent's size, and a tap outside
            // still cancels it.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
            setCanceledOnTouchOutside(true);

            messageView = findViewById(R.id.tvMessage);
            messageView.setText(message);
        }
    }
}

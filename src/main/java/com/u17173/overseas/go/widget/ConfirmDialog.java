/*
 * Builds a modal dialog with one message and one button, centred over an activity. create sets up
 * the window and stores the text and listener on the instance. onCreate, run when the dialog is
 * first shown, inflates the layout and binds those stored values, so they must be set before the
 * first show.
 */
package com.u17173.overseas.go.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.u17173.overseas.go.R;
import com.u17173.page.dialog.util.ResourceUtil;

public class ConfirmDialog extends Dialog {
    public String message;
    public String buttonText;
    public ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog(@NonNull Context context, int style) {
        super(context, style);
    }

    public static ConfirmDialog create(Activity activity, String message, String buttonText, ConfirmListener listener) {
        // The style is found by name at runtime, and the owner activity is set because onCreate
        // resolves its layout through that activity.
        ConfirmDialog dialog = new ConfirmDialog(activity, ResourceUtil.getStyle(activity, "GO17173Dialog"));
        dialog.setOwnerActivity(activity);
        // Tapping outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.message = message;
        dialog.buttonText = buttonText;
        dialog.listener = listener;

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(getOwnerActivity(), "og173_error_dialog"));

        TextView messageView = findViewById(R.id.tvMessage);
        Button confirmButton = findViewById(R.id.btnConfirm);
        messageView.setText(message);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, and the dialog is dismissed only on this
                // branch, so a click with no listener leaves it open.
                if (listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
            }
        });
    }
}

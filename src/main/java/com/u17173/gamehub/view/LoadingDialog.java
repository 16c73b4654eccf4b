/*
 * Shows a full-screen, untitled dialog with an image that spins until the dialog is dismissed;
 * touching outside it closes it. The view is bound and the spin started when the dialog is first
 * created, and dismiss stops the spin.
 */
package com.u17173.gamehub.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.u17173.gamehub.R;
import com.u17173.gamehub.util.ResUtil;

/**
 * 加载中Dialog
 * 1、支持点击返回关闭Dialog。
 * 2、支持点击空白关闭Dialog
 */
public class LoadingDialog extends Dialog {
    public ImageView loadingView;
    public Animation rotateAnimation;

    public LoadingDialog(Activity activity) {
        super(activity, R.style.GamehubDialog);
        // onCreate passes the owner activity to ResUtil to look up the layout and view IDs.
        setOwnerActivity(activity);
    }

    public final Animation getRotateAnimation() {
        if (rotateAnimation == null) {
            // Created once and then reused: it turns a full circle around the view's centre every
            // 1500 ms, at constant speed, without end.
            rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1500L);
        }
        return rotateAnimation;
    }

    @Override
    public void dismiss() {
        // loadingView is set only in onCreate, so a dialog never shown has none. The running
        // rotation is cancelled before the window goes away.
        if (loadingView != null && loadingView.getAnimation() != null) {
            loadingView.getAnimation().cancel();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "gamehub_dialog_loading"));
        // 全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 点击空白时关闭
        setCanceledOnTouchOutside(true);

        loadingView = findViewById(ResUtil.getId(getOwnerActivity(), "ivLoading"));
        loadingView.startAnimation(getRotateAnimation());
    }
}

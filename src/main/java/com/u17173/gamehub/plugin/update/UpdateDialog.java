/*
 * Full-screen, non-cancelable dialog that shows an app update, styles itself from one of several
 * resource sets, and on confirm opens either the store page or a download URL. Resources and
 * navigation go through the owner activity, so instances should come from newInstance, which sets
 * the owner before the dialog is shown. A forced update hides cancel and stays open after
 * confirming; every close also finishes the owner activity.
 */
package com.u17173.gamehub.plugin.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.plugin.update.model.Update;
import com.u17173.gamehub.util.ResUtil;
import com.u17173.gamehub.view.FullScreenDialog;
import com.u17173.http.util.NetworkUtil;

import java.util.Objects;

public class UpdateDialog extends FullScreenDialog {

    private Update mUpdate;

    private TextView mTvContent;

    private TextView mTvUpdate;

    private TextView mTvCancel;

    private LinearLayout mLinBackground;

    /**
     * Sets the owner so onCreate can resolve the layout and ids through it, and turns off cancel
     * so back presses and outside taps do not close the dialog.
     */
    public static UpdateDialog newInstance(Activity activity, Update update) {
        UpdateDialog dialog = new UpdateDialog(activity, update);
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);

        return dialog;
    }

    public UpdateDialog(@NonNull Context context, Update update) {
        super(context, ResUtil.getStyleId(context,"GamehubDialog"));
        mUpdate = update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(getOwnerActivity(),"gamehub_dialog_update"));
        initView();
    }

    private void initView() {
        // Views are found by resource name through ResUtil, so these names must match the ids in
        // the layout.
        mLinBackground = findViewById(ResUtil.getId(getOwnerActivity(),"linUpdate"));
        mTvContent = findViewById(ResUtil.getId(getOwnerActivity(),"tvContent"));
        mTvUpdate = findViewById(ResUtil.getId(getOwnerActivity(),"btnUpdate"));
        mTvCancel = findViewById(ResUtil.getId(getOwnerActivity(),"btnCancel"));

        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloadApk();
                // For a forced update the dialog is still showing after the store or URL opens;
                // otherwise it closes and finishes the owner.
                if (!mUpdate.force) {
                    dismissDialog();
                }
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // With cancel hidden and setCancelable(false), a forced update gives no way to close the
        // dialog.
        mTvCancel.setVisibility(mUpdate.force ? View.GONE : View.VISIBLE);

        // Maps dialogStyle 1 to 5 to a resource suffix, and any other value, including 0, falls
        // back to "default". For example, style 3 loads gamehub_dialog_bg_god and the matching
        // color and button resources.
        switch (mUpdate.dialogStyle) {
            case 1:
                setupViewStyle("science");
                break;
            case 2:
                setupViewStyle("magic");
                break;
            case 3:
                setupViewStyle("god");
                break;
            case 4:
                setupViewStyle("anim");
                break;
            case 5:
                setupViewStyle("history");
                break;
            default:
                setupViewStyle("default");
                break;
        }

    }

    /**
     * Builds six resource names from the suffix, so every style needs a background, a content
     * color, and a text color and background for each button, all named with that suffix.
     */
    private void setupViewStyle(String style) {
        int drawableId = ResUtil.getDrawableId(getOwnerActivity(),"gamehub_dialog_bg_" + style);
        int updateTextColor = ResUtil.getColor(getOwnerActivity(),"gamehub_update_content_" + style);
        int positiveBtnColor = ResUtil.getColor(getOwnerActivity(),"gamehub_update_positive_btn_" + style);
        int positiveBtnDrawable = ResUtil.getDrawableId(getOwnerActivity(),"gamehub_positive_btn_bg_" + style);
        int cancelBtnColor = ResUtil.getColor(getOwnerActivity(),"gamehub_update_cancel_btn_" + style);
        int cancelBtnDrawable = ResUtil.getDrawableId(getOwnerActivity(),"gamehub_cancel_btn_bg_" + style);

        mLinBackground.setBackgroundResource(drawableId);
        mTvContent.setTextColor(updateTextColor);
        mTvUpdate.setTextColor(positiveBtnColor);
        mTvUpdate.setBackgroundResource(positiveBtnDrawable);
        mTvCancel.setTextColor(cancelBtnColor);
        mTvCancel.setBackgroundResource(cancelBtnDrawable);
    }



    private void downloadApk() {
        // With no connection it only shows a toast and returns; the click handler still dismisses
        // a non-forced dialog afterwards.
        if (!NetworkUtil.isNetworkConnected(getOwnerActivity())) {
            String text = ResUtil.getString(getOwnerActivity(),"gamehub_network_unavailable");
            Toast.makeText(getOwnerActivity(), text, Toast.LENGTH_SHORT).show();
            return;
        }

        // Overseas builds open this package's page in the store app, limited to it by setPackage;
        // other builds open mUpdate.url in any app that handles it.
        if (GameHub.getInstance().getEnv().isOverseas()) {
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
                marketIntent.setPackage("com.android.vending");
                Objects.requireNonNull(getOwnerActivity()).startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse(mUpdate.url));
                Objects.requireNonNull(getOwnerActivity()).startActivity(urlIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also finishes the owner, so the hosting activity closes with the dialog; the isFinishing
     * check skips a second finish.
     */
    private void dismissDialog() {
        dismiss();
        if (getOwnerActivity() != null && !getOwnerActivity().isFinishing()) {
            getOwnerActivity().finish();
        }
    }
}

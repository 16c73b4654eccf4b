/*
 * Full-screen dialog that shows the given text, closes when the close icon is tapped, and is
 * skinned by the dialog_style int in SpConfig. onCreate runs at show and reads the owner activity,
 * so setOwnerActivity must be called first.
 */
package com.u17173.gamehub.announce;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.util.ResUtil;
import com.u17173.gamehub.view.FullScreenDialog;

/**
 * 公告窗口 (layout gamehub_dialog_announce), in the dialog style the server config set.
 */
public class AnnounceDialog extends FullScreenDialog {

    /**
     * The index matches ServerConfig.dialogStyle. Each name is a suffix for drawable and color
     * resources that are looked up by name.
     */
    private static final String[] STYLES = {"default", "science", "magic", "god", "anim", "history"};

    private final String mContent;

    public AnnounceDialog(Activity activity, String content) {
        super(activity, ResUtil.getStyleId(activity, "GamehubDialog"));
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getOwnerActivity();
        setContentView(ResUtil.getLayoutId(activity, "gamehub_dialog_announce"));

        int dialogStyle = GameHub.getInstance().getSpConfig().readInt("dialog_style", 0);
        // Zero, negative and out-of-range values fall back to default. For example, 2 picks magic
        // and 6 picks default.
        String style = dialogStyle > 0 && dialogStyle < STYLES.length ? STYLES[dialogStyle] : STYLES[0];

        // For example, style magic loads gamehub_dialog_bg_magic, so adding a style needs
        // resources with its suffix.
        findViewById(ResUtil.getId(activity, "relAnnounce"))
                .setBackgroundResource(ResUtil.getDrawableId(activity, "gamehub_dialog_bg_" + style));
        TextView tvContent = findViewById(ResUtil.getId(activity, "tvContent"));
        tvContent.setText(mContent);
        tvContent.setTextColor(ResUtil.getColor(activity, "gamehub_update_content_" + style));
        ImageView ivClose = findViewById(ResUtil.getId(activity, "ivClose"));
        ivClose.setImageResource(ResUtil.getDrawableId(activity, "gamehub_dialog_close_" + style));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

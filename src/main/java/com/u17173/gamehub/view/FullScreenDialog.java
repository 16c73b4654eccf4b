/*
 * Dialog base class that drops the title bar and stretches its window over the whole screen,
 * hiding the status bar.
 */
package com.u17173.gamehub.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全屏 Dialog: no title, the window fills the screen; subclasses set their content after
 * super.onCreate.
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature throws once content has been added, so no setContentView may run
        // before this line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // MATCH_PARENT in both directions makes the window cover the screen instead of taking the
        // default dialog size.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

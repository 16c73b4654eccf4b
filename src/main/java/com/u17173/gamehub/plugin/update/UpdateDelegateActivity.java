/*
 * Hosts the update dialog. It reads the serialized Update from its launch intent under UPDATE_INFO
 * and shows the dialog over itself, and the dialog finishes this activity when it closes. Back
 * presses are swallowed.
 */
package com.u17173.gamehub.plugin.update;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.u17173.gamehub.plugin.update.model.Update;

public class UpdateDelegateActivity extends Activity {

    public static final String UPDATE_INFO = "update_info";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递过来的版本更新信息
        Update update = (Update) getIntent().getSerializableExtra(UPDATE_INFO);

        // 显示更新窗口
        UpdateDialog dialog = UpdateDialog.newInstance(this, update);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

}

/*
 * Second forget-password page: it shows the email from the first page read-only and takes the
 * captcha and new password. The email and captcha key arrive through onRestoreState, which the
 * code lets run before or after attachView. submitReset validates the inputs and hands the key,
 * captcha and password to the presenter. On success the presenter calls finish and popPage, and
 * both clear the captcha and password boxes.
 */
package com.u17173.overseas.go.page.user.password.forget;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.util.EditorActionUtil;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;

/**
 * 重置密码
 */
public class ForgetPasswordFragment extends BasePage<ForgetPasswordPresenter> implements ForgetPasswordView {
    /**
     * Filled in attachView; the email box only mirrors the email field and is never read back.
     */
    public EditText emailInput, captchaInput;
    public EditText passwordInput;
    // 用来保存忘记密码的邮箱
    public String email;
    // 验证码 key
    public String captchaKey;

    public ForgetPasswordFragment(DialogHost dialogHost) {
        super(dialogHost);
    }

    @Override
    public void popPage(Bundle params) {
        // Runs after the base pop and empties the captcha and password boxes. The email box is
        // left alone because onRestoreState resets it.
        super.popPage(params);
        passwordInput.setText("");
        captchaInput.setText("");
    }

    @Override
    public void attachView(View v) {
        super.attachView(v);

        emailInput = v.findViewById(ResUtil.getId(getActivity(), "etEmail"));
        captchaInput = InputBoxFactory.createInputCaptcha(v,
                ResUtil.getId(getActivity(), "vgInputCaptcha"),
                ResUtil.getStringId(getActivity(), "og173_user_input_captcha_hint")).editText;
        passwordInput = InputBoxFactory.createInputPwd(
                v,
                ResUtil.getId(getActivity(), "vgInputPassword"),
                ResUtil.getStringId(getActivity(), "og173_user_input_login_pwd_hint")
        );

        // 设定 IME 按钮
        EditorActionUtil.setNextAndDone(emailInput, captchaInput, passwordInput);

        emailInput.setText(email);
        // 邮箱不可编辑
        emailInput.setEnabled(false);

        v.findViewById(ResUtil.getId(getActivity(), "btnSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReset();
            }
        });
    }

    @Override
    public void onRestoreState(Bundle state) {
        super.onRestoreState(state);
        // Bundle.getString gives null for a missing key, so either field can end up null;
        // submitReset sends captchaKey as is.
        email = state.getString("email");
        captchaKey = state.getString("captcha_key");
        // If attachView has not run yet, its own setText(email) fills the box once the view
        // exists.
        if (emailInput != null) {
            emailInput.setText(email);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // 关闭后清空输入框
        passwordInput.setText("");
        captchaInput.setText("");
    }

    /**
     * Read by the presenter after a successful reset and sent back to the previous page under the
     * account key.
     */
    @Override
    public String getAccount() {
        return email;
    }

    @Override
    public ForgetPasswordPresenter createModel() {
        return new ForgetPasswordPresenterImpl(this, DataManager.getInstance().getUserApi());
    }

    /**
     * The captcha is checked before the password, so when both are invalid only the captcha error
     * is shown. The request goes out only when both checks pass.
     */
    public final void submitReset() {
        try {
            String captcha = FieldChecker.getCaptcha(captchaInput);
            String password = FieldChecker.getPassword(passwordInput);
            EventTrackManager.getInstance().trackEvent(getActivity(), "忘记密码_点击密码重置");
            getModel().resetPassword(captchaKey, captcha, password);
        } catch (IllegalArgumentException e) {
            ToastHelper.getInstance().showFailText(e.getMessage());
        }
    }
}

/*
 * First page of the forget-password flow: it takes an email, checks it and asks its presenter to
 * send a reset captcha there. attachView builds the input and wires the submit button to
 * submitEmail. createModel gives the presenter this page as its view plus the user API from
 * DataManager. finish empties the box so the page opens blank next time.
 */
package com.u17173.overseas.go.page.user.password.forget;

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
 * 忘记密码第一页，邮箱输入框
 */
public class ForgetEmailFragment extends BasePage<ForgetEmailPresenter> implements ForgetEmailView {

    /**
     * Set in attachView; finish and submitEmail both read it, so they rely on attachView having
     * run first.
     */
    public EditText emailInput;

    public ForgetEmailFragment(DialogHost host) {
        super(host);
    }

    @Override
    public void attachView(View v) {
        super.attachView(v);

        // The factory builds the email box inside the vgInputEmail container, and only its
        // EditText is kept.
        emailInput = InputBoxFactory.createInputEmail(v,
                ResUtil.getId(getActivity(), "vgInputEmail"),
                ResUtil.getStringId(getActivity(), "og173_user_input_email_hint")).editText;

        // 设定 IME 按钮
        EditorActionUtil.setNextAndDone(emailInput);

        // 提交按钮
        getPageView().findViewById(ResUtil.getId(getActivity(), "btnSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEmail();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();

        // 关闭后清空输入框
        emailInput.setText("");
    }

    @Override
    public ForgetEmailPresenter createModel() {
        return new ForgetEmailPresenterImpl(this, DataManager.getInstance().getUserApi());
    }

    /**
     * Validation comes first. If FieldChecker throws IllegalArgumentException, its message becomes
     * a failure toast and neither the event nor the captcha request goes out.
     */
    public final void submitEmail() {
        try {
            String email = FieldChecker.getEmail(emailInput);
            EventTrackManager.getInstance().trackEvent(getActivity(), "忘记密码_点击发送验证码");
            getModel().sendCaptcha(email);
        } catch (IllegalArgumentException e) {
            ToastHelper.getInstance().showFailText(e.getMessage());
        }
    }
}

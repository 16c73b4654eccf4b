/*
 * Page for binding an email and password to the current account. attachView builds the email and
 * password input boxes and wires the bind button to submit. submit checks both fields through
 * FieldChecker and hands the values to the presenter built in createModel. An
 * IllegalArgumentException from the checks is shown as a failure toast with its message, and no
 * request is sent. On a successful bind the presenter pops this page with a refresh flag.
 */
package com.u17173.overseas.go.page.user.account.email;

import android.view.View;
import android.widget.EditText;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.util.EditorActionUtil;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;

/**
 * 绑定邮箱
 */
public class EmailBindDialog extends BasePage<EmailBindPresenter> implements EmailBindView {

    /**
     * 邮箱输入框
     */
    public EditText emailInput;

    /**
     * 密码输入框
     */
    public EditText passwordInput;

    public EmailBindDialog(DialogHost host) {
        super(host);
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);

        // 邮箱输入框
        emailInput = InputBoxFactory.createInputEmail(rootView,
                ResUtil.getId(getActivity(), "vgInputEmail"),
                ResUtil.getStringId(getActivity(), "og173_user_input_email_hint")).editText;

        // 密码输入框
        passwordInput = InputBoxFactory.createInputPwd(rootView,
                ResUtil.getId(getActivity(), "vgInputPassword"),
                ResUtil.getStringId(getActivity(), "og173_user_input_login_pwd_hint"));

        // 设置键盘下一步完成按钮
        EditorActionUtil.setNextAndDone(emailInput, passwordInput);

        // 提交绑定
        rootView.findViewById(ResUtil.getId(getActivity(), "btnBind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public EmailBindPresenter createModel() {
        // The presenter gets the user API from the DataManager singleton.
        return new EmailBindPresenterImpl(this, DataManager.getInstance().getUserApi());
    }

    /**
     * The email is read first, so if getEmail throws, the password is never checked; bindEmail
     * runs only when both calls return without throwing.
     */
    public final void submit() {
        try {
            String email = FieldChecker.getEmail(emailInput);
            String pwd = FieldChecker.getPassword(passwordInput);
            getModel().bindEmail(email, pwd);
        } catch (IllegalArgumentException e) {
            ToastHelper.getInstance().showFailText(e.getMessage());
        }
    }

}

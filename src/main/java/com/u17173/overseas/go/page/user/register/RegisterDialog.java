/*
 * Email registration page. attachView adds the email and password inputs to their layout
 * containers and links the keyboard from one to the other, and the two agreement links open page
 * 10 with a tag and a URL. When page 10 returns, onSaveState ticks the checkbox whose tag comes
 * back true. submit checks the email, then the password, then both checkboxes, and passes the pair
 * to the model's register; the presenter built in createModel then calls onRegisterSuccess, which
 * pops this page with the new account and password.
 */
package com.u17173.overseas.go.page.user.register;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.util.EditorActionUtil;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;

/**
 * 邮箱注册页（页面 2）。用户协议与隐私政策在协议页（页面 10）阅读并同意后勾选，两者都勾选才能提交。
 */
public class RegisterDialog extends BasePage<RegisterPresenter> implements RegisterView {

    /**
     * Each constant serves both as the checked_type sent to page 10 and as the boolean key read
     * back in onSaveState, so one value ties a link to its checkbox.
     */
    private static final String CHECKED_PROTOCOL = "checked_protocol";
    private static final String CHECKED_PRIVACY = "checked_privacy";

    public EditText emailInput;
    public EditText passwordInput;
    public CheckBox cbProtocol;
    public CheckBox cbPrivacy;

    public RegisterDialog(DialogHost host) {
        super(host);
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);

        // The email factory returns a holder, so the EditText is taken from it; the password
        // factory returns the EditText directly and creates it hidden.
        emailInput = InputBoxFactory.createInputEmail(rootView,
                ResUtil.getId(getActivity(), "vgInputEmail"),
                ResUtil.getStringId(getActivity(), "og173_user_input_email_hint")).editText;
        passwordInput = InputBoxFactory.createInputPwd(rootView,
                ResUtil.getId(getActivity(), "vgInputPassword"),
                ResUtil.getStringId(getActivity(), "og173_user_input_login_pwd_hint"));
        // Email gets the Next action and a focus link to password, and password gets Done; this
        // relies on the ids InputBoxFactory assigns.
        EditorActionUtil.setNextAndDone(emailInput, passwordInput);

        cbProtocol = rootView.findViewById(ResUtil.getId(getActivity(), "cbProtocol"));
        cbPrivacy = rootView.findViewById(ResUtil.getId(getActivity(), "cbPrivacy"));
        rootView.findViewById(ResUtil.getId(getActivity(), "tvProtocol")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement(CHECKED_PROTOCOL, OG173.getInstance().getInitConfig().protocolUrl);
            }
        });
        rootView.findViewById(ResUtil.getId(getActivity(), "tvPrivacy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement(CHECKED_PRIVACY, OG173.getInstance().getInitConfig().privacyUrl);
            }
        });
        rootView.findViewById(ResUtil.getId(getActivity(), "btnRegister")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public final void openAgreement(String checkedType, String url) {
        Bundle args = new Bundle();
        args.putString("checked_type", checkedType);
        args.putString("url", url);
        navigateTo(10, args);
    }

    /**
     * 协议页返回时带回已同意的协议
     */
    @Override
    public void onSaveState(Bundle saveState) {
        super.onSaveState(saveState);
        // Only a true value ticks a box; a missing key reads as false and leaves the box as it is,
        // so returning never unticks anything. The checkbox fields are set in attachView, which
        // must have run first.
        if (saveState != null) {
            if (saveState.getBoolean(CHECKED_PROTOCOL)) {
                cbProtocol.setChecked(true);
            }
            if (saveState.getBoolean(CHECKED_PRIVACY)) {
                cbPrivacy.setChecked(true);
            }
        }
    }

    public final void submit() {
        try {
            String email = FieldChecker.getEmail(emailInput);
            String password = FieldChecker.getPassword(passwordInput);
            // Agreements are checked only after both fields pass, so with a bad email and unticked
            // boxes the email message is the one shown.
            if (!cbProtocol.isChecked() || !cbPrivacy.isChecked()) {
                ToastHelper.getInstance().showFailRes("og173_user_register_agreement_unchecked");
                return;
            }
            getModel().register(email, password);
        } catch (IllegalArgumentException e) {
            ToastHelper.getInstance().showFailText(e.getMessage());
        }
    }

    @Override
    public void onRegisterSuccess(String email, String password) {
        Bundle outState = new Bundle();
        outState.putString("register_user_account", email);
        outState.putString("register_user_password", password);
        popPage(outState);
    }

    @Override
    public RegisterPresenter createModel() {
        return new RegisterPresenterImpl(this, DataManager.getInstance().getUserApi());
    }
}

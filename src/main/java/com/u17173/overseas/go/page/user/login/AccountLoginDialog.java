/*
 * Runs the email login page: attachView builds the email and password boxes, binds each button to
 * a presenter call or a page change, and fills in the last used account. Presenter work goes
 * through getModel(), which returns the LoginPresenter that createModel builds with this page as
 * its LoginPage, so its loading, hide and close calls land back on this dialog. submitLogin is the
 * one path for email login, used both by the login button and by onSaveState when a newly
 * registered account and password arrive. The two input fields are assigned only in attachView, so
 * popPage and onSaveState need it to have run first.
 */
package com.u17173.overseas.go.page.user.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.EditorActionUtil;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.http.util.StringUtil;
import com.u17173.overseas.go.widget.ToastHelper;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;

/**
 * 账号登录界面。
 *
 */
public class AccountLoginDialog extends BasePage<LoginView> implements LoginPage {
    // 邮箱输入框。
    public EditText emailInput;
    // 密码输入框。
    public EditText passwordInput;

    public AccountLoginDialog(DialogHost parent) {
        super(parent);
    }

    @Override
    public LoginView createModel() {
        // The presenter receives this page as its view, so a finished login closes this dialog
        // through that reference.
        return new LoginPresenter(this, DataManager.getInstance().getUserApi());
    }

    @Override
    public void popPage(Bundle params) {
        // The inputs are emptied after the base pop, so a page shown again from the same instance
        // starts blank, including any remembered last account.
        super.popPage(params);
        // 清空输入框。
        emailInput.setText("");
        passwordInput.setText("");
    }

    @Override
    public void attachView(View rootView) {
        // The base attach runs before the inputs are built, because the input factory reads the
        // page through getPageView().
        super.attachView(rootView);
        // 邮箱输入框。
        emailInput = InputBoxFactory.createAutoCompleteInputAccount(getPageView(), ResUtil.getId(getActivity(), "vgInputEmail"),
                ResUtil.getStringId(getActivity(), "og173_user_input_email_hint"), UserManager.getInstance().getAccounts());
        // 密码输入框，用于登录。
        passwordInput = InputBoxFactory.createInputPwd(getPageView(), ResUtil.getId(getActivity(), "vgInputPassword"),
                ResUtil.getStringId(getActivity(), "og173_user_input_login_pwd_hint"));
        // 键盘点击事件：Next + Done
        EditorActionUtil.setNextAndDone(emailInput, passwordInput);
        // 登录按钮，用于邮箱登录。
        rootView.findViewById(ResUtil.getId(getActivity(), "btnAccountLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the auto-submit in onSaveState share the same validation and
                // tracking in submitLogin.
                submitLogin();
            }
        });
        // Facebook 登录图标，用于启动 Facebook 登录。
        rootView.findViewById(ResUtil.getId(getActivity(), "ivFacebookLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the presenter call, so it is recorded even when the
                // presenter stops at its network check.
                EventTrackManager.getInstance().trackEvent(getActivity(), "账号登录_点击Facebook登录");
                getModel().startFacebookLogin();
            }
        });
        // Google 登录图标，用于启动 Google 登录。
        rootView.findViewById(ResUtil.getId(getActivity(), "ivGoogleLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked even if the presenter then refuses because the network or Play services
                // are unavailable.
                EventTrackManager.getInstance().trackEvent(getActivity(), "账号登录_点击Google登录");
                getModel().startGoogleLogin();
            }
        });
        // 快速游客登录，用于游客登录。
        rootView.findViewById(ResUtil.getId(getActivity(), "btnQuickLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter shows no form here; the guest ID comes from the device.
                EventTrackManager.getInstance().trackEvent(getActivity(), "账号登录_点击游客登录");
                getModel().quickLogin();
            }
        });
        // 忘记密码，打开忘记密码界面。
        rootView.findViewById(ResUtil.getId(getActivity(), "tvForgetPassword")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackManager.getInstance().trackEvent(getActivity(), "账号登录_点击忘记密码");
                // No presenter call is made for this link; only the page changes.
                navigateTo(3);
            }
        });
        // 注册，打开注册界面。
        rootView.findViewById(ResUtil.getId(getActivity(), "tvRegister")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackManager.getInstance().trackEvent(getActivity(), "账号登录_点击注册");
                navigateTo(2);
            }
        });
        // 初始化，填入上次登陆的用户名。
        String lastAccount = UserManager.getInstance().getLastAccount();
        // A null or empty stored account leaves the email box as the factory made it.
        if (StringUtil.isNotEmpty(lastAccount)) {
            emailInput.setText(lastAccount);
        }
    }

    @Override
    public void onSaveState(Bundle saveState) {
        super.onSaveState(saveState);
        // A null bundle skips both prefill paths.
        if (saveState != null) {
            // 填入传入的账号，并清空密码。
            String account = saveState.getString("account");
            // An account on its own only prefills: the password is wiped and focused so the user
            // types it, and nothing is submitted.
            if (StringUtil.isNotEmpty(account)) {
                emailInput.setText(account);
                passwordInput.setText("");
                passwordInput.requestFocus();
            }
            // 自动填充并提交注册的用户。
            String newRegisterAccount = saveState.getString("register_user_account");
            String newRegisterPassword = saveState.getString("register_user_password");
            if (StringUtil.isNotEmpty(newRegisterAccount) && StringUtil.isNotEmpty(newRegisterPassword)) {
                emailInput.setText(newRegisterAccount);
                passwordInput.setText(newRegisterPassword);
                submitLogin();
            }
        }
    }

    /**
     * 提交登录。
     */
    public final void submitLogin() {
        // FieldChecker reports bad input by throwing IllegalArgumentException; the message becomes
        // the failure toast, and in that case no event is tracked and no request is sent.
        try {
            // 检查输入。
            String email = FieldChecker.getEmail(emailInput);
            String pwd = FieldChecker.getPassword(passwordInput);

            // 上报事件。
            EventTrackManager.getInstance().trackEvent(getActivity(), "账号登录_点击邮箱登录");

            // 登录。
            getModel().loginWithEmail(email, pwd);
        } catch (IllegalArgumentException e) {
            ToastHelper.getInstance().showFailText(e.getMessage());
        }
    }
}

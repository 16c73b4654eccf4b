/*
 * Sends the email-binding request and chains the follow-up steps. bindEmail shows loading and
 * calls the user API. A failure hides loading and passes the error, with the view, to
 * ErrorHandler. On success the returned login data goes to BindUtil, the email is saved as an
 * account, and the user is reloaded. Only after the reload succeeds is loading hidden, a success
 * toast shown, and the page popped with a "refresh_user" flag for the page beneath.
 */
package com.u17173.overseas.go.page.user.account.email;

import android.os.Bundle;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.BindUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;

public class EmailBindPresenterImpl implements EmailBindPresenter {

    public EmailBindView view;
    public UserApi repository;

    public EmailBindPresenterImpl(EmailBindView view, UserApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void bindEmail(final String email, String password) {
        view.showLoading(ResUtil.getString("og173_user_loading_bind"));
        repository.bindEmailAccount(email, password, new ResponseCallback<Result<Login>>() {
            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                ErrorHandler.handleErrorWithLogin(e, view);
            }

            @Override
            public void onSuccess(Response<Result<Login>> response) {
                Result<Login> model = response.getModel();

                // 邮箱绑定
                BindUtil.onBindSuccess(model.data);

                // 保存账户
                UserManager.getInstance().addAccount(email);

                // 刷新用户
                UserManager.getInstance().refreshUser(new UserManager.UserInfoCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(User user) {
                        view.hideLoading();
                        ToastHelper.getInstance().showSuccessRes("og173_user_toast_bind_success");

                        // 通知账号管理刷新
                        Bundle outState = new Bundle();
                        // Receiving pages check only that the "refresh_user" key is present, not
                        // its value, so the key name must stay identical on both sides.
                        outState.putBoolean("refresh_user", true);
                        view.popPage(outState);
                    }

                    @Override
                    public void onConnectionError() {
                    }
                });
            }
        });
    }

}

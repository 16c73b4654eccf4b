/*
 * Sends the reset-password captcha request for an email and drives the first forget-password page
 * from its result. It shows a loading dialog and calls the user API with the resetPassword
 * purpose. On failure it passes the error to ErrorHandler along with the view. On success it shows
 * a toast and navigates on, carrying the email and the server's captcha key, which the reset step
 * later sends back with the password.
 */
package com.u17173.overseas.go.page.user.password.forget;

import android.os.Bundle;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Captcha;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;

public class ForgetEmailPresenterImpl implements ForgetEmailPresenter {

    public ForgetEmailView view;
    public UserApi repository;

    public ForgetEmailPresenterImpl(ForgetEmailView view, UserApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void sendCaptcha(final String account) {
        // A loading dialog is shown here, and both callbacks call hideLoading before anything else.
        view.showLoading(ResUtil.getString("og173_user_loading_send_captcha_email"));

        repository.getCaptcha("resetPassword", account, new ResponseCallback<Result<Captcha>>() {
            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                ErrorHandler.handleErrorWithLogin(e, view);
            }

            @Override
            public void onSuccess(Response<Result<Captcha>> response) {
                view.hideLoading();

                ToastHelper.getInstance().showSuccessRes("og173_user_toast_send_captcha_email_success");

                Captcha captcha = response.getModel().data;
                // The keys email and captcha_key are the ones
                // ForgetPasswordFragment.onRestoreState reads, so renaming either side breaks the
                // other.
                Bundle params = new Bundle();
                params.putString("email", account);
                params.putString("captcha_key", captcha.key);
                view.navigateTo(4, params);

                // 事件统计
                EventTrackManager.getInstance().trackEvent(view.getActivity(), "忘记密码_完成验证码发送");
            }
        });
    }
}

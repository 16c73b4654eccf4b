/*
 * Submits a captcha-based password reset and drives the second forget-password page from the
 * result. Failures go to ErrorHandler with the view. On success it shows a toast, finishes the
 * page and pops back, passing the reset email as account.
 */
package com.u17173.overseas.go.page.user.password.forget;

import android.os.Bundle;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;

public class ForgetPasswordPresenterImpl implements ForgetPasswordPresenter {

    public ForgetPasswordView view;
    public UserApi repository;

    public ForgetPasswordPresenterImpl(ForgetPasswordView view, UserApi repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * The API takes the password first and then the key and captcha, which differs from this
     * method's own parameter order. Keep the argument order straight when editing.
     */
    @Override
    public void resetPassword(String captchaKey, String captcha, String password) {
        view.showLoading(ResUtil.getString("og173_user_loading_password_reset"));

        // The request sends the password, captcha key and captcha. Both callbacks hide the loading
        // dialog first.
        repository.resetPasswordWithCode(password, captchaKey, captcha, new ResponseCallback<Result>() {
            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                ErrorHandler.handleErrorWithLogin(e, view);
            }

            @Override
            public void onSuccess(Response<Result> response) {
                view.hideLoading();
                ToastHelper.getInstance().showSuccessRes("og173_user_toast_reset_success");
                // getAccount is read after finish. That still works because finish clears only the
                // captcha and password boxes, not the email field.
                view.finish();
                Bundle bundle = new Bundle();
                bundle.putString("account", view.getAccount());
                view.popPage(bundle);

                // 事件统计
                EventTrackManager.getInstance().trackEvent(view.getActivity(), "忘记密码_完成密码重置");
            }
        });
    }
}

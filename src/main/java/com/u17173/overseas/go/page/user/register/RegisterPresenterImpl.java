/*
 * Runs email registration against UserApi behind a loading indicator; on success it remembers the
 * email as an account, records registration events with the returned user id, then tells the view.
 */
package com.u17173.overseas.go.page.user.register;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.event.RegisterType;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.ResUtil;

/**
 * 注册成功后记住账号，交给登录页自动登录。
 */
public class RegisterPresenterImpl implements RegisterPresenter {

    public RegisterView view;
    public UserApi repository;

    public RegisterPresenterImpl(RegisterView view, UserApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void register(final String email, final String password) {
        // Both callbacks hide the loading indicator first, so it does not stay up whatever the
        // outcome.
        view.showLoading(ResUtil.getString("og173_user_loading_register"));
        repository.registerByEmail(email, password, new ResponseCallback<Result<User>>() {
            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                // Error display is left to ErrorHandler, given this view.
                ErrorHandler.handleErrorWithLogin(e, view);
            }

            @Override
            public void onSuccess(Response<Result<User>> response) {
                view.hideLoading();
                // The account list, the registration events and the page-returning callback run in
                // that order, so the email is already stored when the view pops.
                UserManager.getInstance().addAccount(email);
                EventTrackManager.getInstance().onRegisterSuccess(view.getActivity(), email,
                        response.getModel().data.id, RegisterType.ACCOUNT);
                EventTrackManager.getInstance().trackEvent(view.getActivity(), "账号注册_注册成功");
                view.onRegisterSuccess(email, password);
            }
        });
    }
}

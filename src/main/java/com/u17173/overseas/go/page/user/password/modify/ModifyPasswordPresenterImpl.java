/*
 * Sends the change-password request and handles its result. Failures go to ErrorHandler with the
 * view. On success the dialog is closed, LoginHelper logs the user out, a success toast is shown
 * and the event is tracked, so the session ends after a change.
 */
package com.u17173.overseas.go.page.user.password.modify;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.page.user.login.LoginHelper;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;

public class ModifyPasswordPresenterImpl implements ModifyPasswordPresenter {
    public ModifyPasswordView view;
    public UserApi repository;

    public ModifyPasswordPresenterImpl(ModifyPasswordView view, UserApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // Both callbacks hide the loading dialog first, as on the forget-password pages.
        view.showLoading(ResUtil.getString(view.getActivity(), "og173_user_loading_modify"));

        repository.changePassword(oldPassword, newPassword, new ResponseCallback<Result>() {
            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                ErrorHandler.handleErrorWithLogin(e, view);
            }

            @Override
            public void onSuccess(Response<Result> response) {
                view.hideLoading();
                view.close();

                // 退出登录
                LoginHelper.logout();
                ToastHelper.getInstance().showSuccessRes("og173_user_toast_modify_password_success");

                // 事件统计
                EventTrackManager.getInstance().trackEvent(view.getActivity(), "账号管理_完成密码修改");
            }
        });
    }
}

/*
 * Undoes a pending account cancellation. restoreAccount shows loading and sends the recover
 * request. On failure it hides loading and passes the error, with the view, to ErrorHandler. On
 * success it toasts the server's message, clears isCancel on the stored user and saves it back,
 * closes the page and tracks completion.
 */
package com.u17173.overseas.go.page.user.hint;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;

public class AccountCancelPresenterImpl implements AccountCancelPresenter {

    public AccountCancelView view;
    public UserApi repository;

    public AccountCancelPresenterImpl(AccountCancelView view, UserApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void restoreAccount() {
        view.showLoading(ResUtil.getString("og173_user_loading_restore_account"));
        // The request sent here is the API's recoverAccount call. On success, clearing the local
        // flag is what marks the account as restored.
        repository.recoverAccount(new ResponseCallback<Result>() {
            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                ErrorHandler.handleErrorWithLogin(e, view);
            }

            @Override
            public void onSuccess(Response<Result> response) {
                view.hideLoading();

                Result result = response.getModel();
                // The toast text is the message from the server's result, not a local string.
                ToastHelper.getInstance().showSuccessText(result.message);

                // 取消注销状态
                User user = UserManager.getInstance().getUser();
                // Needs a stored user when the response arrives, because the result of getUser is
                // used directly.
                user.isCancel = false;
                // Saving through UserManager makes later reads of the user see isCancel as false.
                UserManager.getInstance().saveUser(user);

                // 退出页面
                view.close();

                // 埋点
                EventTrackManager.getInstance().trackEvent(view.getActivity(), "账号注销提示_完成注销撤回");
            }
        });
    }
}

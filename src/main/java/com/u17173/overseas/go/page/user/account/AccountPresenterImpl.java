/*
 * Ends the session for the account page. logout closes the page, logs the user out through
 * UserUtil with a null argument, then records a completed-logout tracking event using the view's
 * activity.
 */
package com.u17173.overseas.go.page.user.account;

import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.util.UserUtil;

public class AccountPresenterImpl implements AccountPresenter {

    public AccountView view;

    public AccountPresenterImpl(AccountView view, UserApi repository) {
        this.view = view;
    }

    @Override
    public void logout() {
        view.close();
        UserUtil.logout(null);
        EventTrackManager.getInstance().trackEvent(view.getActivity(), "账号管理_完成退出登录");
    }

}

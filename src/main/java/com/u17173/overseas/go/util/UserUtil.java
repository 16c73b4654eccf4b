/*
 * Merges server user data into the local user and logs the user out. logout always clears local
 * login state through LoginHelper: after a guest or member logout request when a valid user
 * exists, otherwise at once.
 */
package com.u17173.overseas.go.util;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.page.user.login.LoginHelper;

/**
 * 用户信息合并与退出登录。
 */
public class UserUtil {

    /**
     * 用服务器返回的用户信息更新本地用户，token 与 cacheTime 保留本地值
     */
    public static void updateUser(User target, User source) {
        // target and source must be non-null; fields not assigned below keep their target values.
        target.id = source.id;
        target.group = source.group;
        target.name = source.name;
        target.mobile = source.mobile;
        target.idName = source.idName;
        target.idNo = source.idNo;
        target.social = source.social;
        target.identity = source.identity;
        target.deviceId = source.deviceId;
        target.timeLimitSwitch = source.timeLimitSwitch;
        target.isPrivilegePeriod = source.isPrivilegePeriod;
        target.isCancel = source.isCancel;
    }

    /**
     * 退出登录：通知服务器（游客与会员各自的接口）后清除本地登录状态，callback 可为 null
     */
    public static void logout(final ResponseCallback<Result> callback) {
        User user = UserManager.getInstance().getUser();
        if (user == null || !user.isValid()) {
            // Without a valid user, no request is sent and callback is not called.
            LoginHelper.logout();
            return;
        }
        ResponseCallback<Result> onServerLogout = new ResponseCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> response) {
                // Local logout runs before the caller's callback in both outcomes, so the callback
                // already sees the cleared state, and a failed request still logs out.
                LoginHelper.logout();
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                LoginHelper.logout();
                if (callback != null) {
                    callback.onFail(throwable);
                }
            }
        };
        // Guests and members use separate logout endpoints.
        if (user.isGuest()) {
            DataManager.getInstance().getUserApi().logoutGuest(onServerLogout);
        } else {
            DataManager.getInstance().getUserApi().logoutMember(onServerLogout);
        }
    }
}

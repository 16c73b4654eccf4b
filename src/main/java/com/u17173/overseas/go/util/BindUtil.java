/*
 * After an email bind, puts the server's new authorization token into DataManager and into the
 * stored user, then saves that user; a current user must exist, since its token field is written
 * directly.
 */
package com.u17173.overseas.go.util;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;

/**
 * 绑定邮箱后换用服务器返回的新令牌。
 */
public class BindUtil {

    public static void onBindSuccess(Login login) {
        String authorization = login.getAuthorization();
        DataManager.getInstance().setToken(authorization);
        User user = UserManager.getInstance().getUser();
        user.token = authorization;
        UserManager.getInstance().saveUser(user);
    }
}

package com.u17173.overseas.go.page.user.register;

import com.u17173.page.dialog.base.PageContext;

/**
 * 注册页
 */
public interface RegisterView extends PageContext {

    /**
     * 注册成功，回到登录页并用新账号登录
     */
    void onRegisterSuccess(String email, String password);
}

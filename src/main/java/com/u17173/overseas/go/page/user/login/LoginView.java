package com.u17173.overseas.go.page.user.login;

import com.u17173.page.dialog.base.PageModel;

/**
 * 登录页面的逻辑接口。
 *
 */
public interface LoginView extends PageModel {
    /**
     * 启动 Google 登录。
     */
    void startGoogleLogin();

    /**
     * 快速登录。
     */
    void quickLogin();

    /**
     * 邮箱登录。
     *
     * @param email    邮箱。
     * @param password 密码。
     */
    void loginWithEmail(String email, String password);

    /**
     * 启动 Facebook 登录。
     */
    void startFacebookLogin();
}

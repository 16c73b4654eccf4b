/*
 * Contract for the first forget-password page: request a reset captcha by email.
 */
package com.u17173.overseas.go.page.user.password.forget;

import com.u17173.page.dialog.base.PageModel;

/**
 * 忘记密码第一页，发送邮箱验证码
 */
public interface ForgetEmailPresenter extends PageModel {

    void sendCaptcha(String email);
}

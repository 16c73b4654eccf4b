/*
 * Contract for resetting a password with the captcha key, the entered captcha and the new
 * password.
 */
package com.u17173.overseas.go.page.user.password.forget;

import com.u17173.page.dialog.base.PageModel;

/**
 * 忘记密码第二页，重置密码
 */
public interface ForgetPasswordPresenter extends PageModel {

    void resetPassword(String captchaKey, String captcha, String password);
}

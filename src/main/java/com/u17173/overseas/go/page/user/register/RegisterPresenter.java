/*
 * Presenter contract for the email registration page, called with input that has already passed
 * the page's checks.
 */
package com.u17173.overseas.go.page.user.register;

import com.u17173.page.dialog.base.PageModel;

public interface RegisterPresenter extends PageModel {

    /**
     * 邮箱注册
     */
    void register(String email, String password);
}

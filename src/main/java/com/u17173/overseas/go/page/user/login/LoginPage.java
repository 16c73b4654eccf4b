package com.u17173.overseas.go.page.user.login;

import com.u17173.page.dialog.base.PageContext;

/**
 * 登录页面。
 *
 */
public interface LoginPage extends PageContext {
}

/*
 * Page side of the reset step; it adds the email being reset as the account.
 */
package com.u17173.overseas.go.page.user.password.forget;

import com.u17173.page.dialog.base.PageContext;

public interface ForgetPasswordView extends PageContext {

    String getAccount();
}

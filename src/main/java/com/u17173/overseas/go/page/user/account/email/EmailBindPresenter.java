/*
 * Contract the email-bind page uses to send an email and password.
 */
package com.u17173.overseas.go.page.user.account.email;

import com.u17173.page.dialog.base.PageModel;

public interface EmailBindPresenter extends PageModel {
    void bindEmail(String email, String password);
}

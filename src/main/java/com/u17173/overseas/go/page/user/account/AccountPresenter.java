/*
 * Contract that the account page calls to end the signed-in session.
 */
package com.u17173.overseas.go.page.user.account;

import com.u17173.page.dialog.base.PageModel;

public interface AccountPresenter extends PageModel {
    void logout();
}

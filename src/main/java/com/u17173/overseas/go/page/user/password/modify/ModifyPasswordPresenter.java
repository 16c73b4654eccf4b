/*
 * Contract for changing a password, given the current one and the new one.
 */
package com.u17173.overseas.go.page.user.password.modify;

import com.u17173.page.dialog.base.PageModel;

public interface ModifyPasswordPresenter extends PageModel {

    void changePassword(String oldPassword, String newPassword);
}

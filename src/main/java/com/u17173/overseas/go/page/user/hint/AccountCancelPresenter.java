/*
 * Contract for undoing a pending account cancellation from the prompt.
 */
package com.u17173.overseas.go.page.user.hint;

import com.u17173.page.dialog.base.PageModel;

public interface AccountCancelPresenter extends PageModel {
    void restoreAccount();
}

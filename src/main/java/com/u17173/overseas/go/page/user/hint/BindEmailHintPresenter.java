/*
 * Empty model contract for the bind-email prompt, which uses no presenter.
 */
package com.u17173.overseas.go.page.user.hint;

import com.u17173.page.dialog.base.PageModel;

public interface BindEmailHintPresenter extends PageModel {
}

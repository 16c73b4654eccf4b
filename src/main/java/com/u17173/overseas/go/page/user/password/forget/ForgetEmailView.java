package com.u17173.overseas.go.page.user.password.forget;

import com.u17173.page.dialog.base.PageContext;

/**
 * Adds nothing to PageContext. The presenter uses only its loading, navigation and activity
 * calls.
 */
public interface ForgetEmailView extends PageContext {
}

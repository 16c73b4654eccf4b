/*
 * Page side of the password change; it needs nothing beyond PageContext.
 */
package com.u17173.overseas.go.page.user.password.modify;

import com.u17173.page.dialog.base.PageContext;

public interface ModifyPasswordView extends PageContext {
}

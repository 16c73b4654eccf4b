/*
 * Marker type giving the account presenter page operations such as close.
 */
package com.u17173.overseas.go.page.user.account;

import com.u17173.page.dialog.base.PageContext;

public interface AccountView extends PageContext {
}

/*
 * Marker type through which the email-bind presenter shows loading and pops this page.
 */
package com.u17173.overseas.go.page.user.account.email;

import com.u17173.page.dialog.base.PageContext;

public interface EmailBindView extends PageContext {
}

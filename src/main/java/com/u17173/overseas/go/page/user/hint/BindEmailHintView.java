/*
 * Marker type for the bind-email prompt's page context.
 */
package com.u17173.overseas.go.page.user.hint;

import com.u17173.page.dialog.base.PageContext;

public interface BindEmailHintView extends PageContext {
}

/*
 * Operations a dialog page uses on its container: navigation with Bundle data, the loading
 * indicator, closing and page state queries.
 */
package com.u17173.page.dialog;

import android.app.Activity;
import android.os.Bundle;

public interface DialogHost {

    Activity getActivity();

    void navigateTo(int pageId, Bundle data);

    void popPage(Bundle data);

    void showLoading(String message);

    void hideLoading();

    void close();

    int getPageCount();

    boolean isDismissable();
}

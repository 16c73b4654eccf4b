package com.u17173.page.dialog.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Operations a page needs from its host: navigation, pops, toasts, closing.
 */
public interface PageContext {
    Activity getActivity();

    void navigateTo(int templateId, Bundle args);

    void popPage(Bundle data);

    void showToast(String text);

    void refresh();

    void close();
    
    void finish();
}

package com.u17173.page.dialog.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Operations a page needs from its host: navigation, pops, loading, closing.
 */
public interface PageContext {
    Activity getActivity();

    void navigateTo(int templateId, Bundle args);

    void popPage(Bundle data);

    void showLoading(String text);

    void hideLoading();

    void close();
    
    void finish();
}

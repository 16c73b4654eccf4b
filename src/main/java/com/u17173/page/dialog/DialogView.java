package com.u17173.page.dialog;

import android.os.Bundle;
import android.view.View;

/**
 * A page is also a DialogHost, so it can navigate, show loading and close.
 */
public interface DialogView extends DialogHost {

    void attachView(View view);

    void onRestoreState(Bundle savedInstanceState);

    void onSaveState(Bundle outState);

    void hide();

    void show();
}

package com.u17173.page.dialog;

import android.view.ViewStub;

/**
 * Holds a page, its view stub, and whether the stub is already inflated.
 */
public class DialogContainer {

    /**
     * The dialog view.
     */
    public DialogView page;

    /**
     * The view stub.
     */
    public ViewStub stub;

    public boolean inflated;
}

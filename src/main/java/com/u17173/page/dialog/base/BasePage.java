/*
 * Abstract page shown inside a dialog host. Subclasses supply their model through createModel, and
 * each navigation, pop, loading, close and page-count request is passed straight to the DialogHost
 * given at construction. Once attachView receives the inflated view, the page finds its vgPage
 * container and sets up the back and close buttons from the host's page count and dismissable
 * flag. show and hide then toggle that container's visibility.
 */
package com.u17173.page.dialog.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.DialogView;
import com.u17173.page.dialog.util.ResourceUtil;

/**
 * Base for one page shown inside a dialog host; navigation, loading and closing are all
 * forwarded to the host.
 */
public abstract class BasePage<T extends PageModel> implements DialogView {

    /**
     * Host given at construction; every navigation, loading, closing and page-count call on this
     * page goes through it.
     */
    public DialogHost context;
    public T model;
    public ViewGroup pageView;

    public BasePage(DialogHost context) {
        this.context = context;
        // createModel runs inside this super constructor, so a subclass override executes before
        // the subclass's own field initializers and constructor body and must not rely on them.
        model = createModel();
    }

    public abstract T createModel();

    @Override
    public Activity getActivity() {
        return context.getActivity();
    }

    public void navigateTo(int templateId) {
        navigateTo(templateId, null);
    }

    @Override
    public void navigateTo(int templateId, Bundle data) {
        context.navigateTo(templateId, data);
    }
    
    /**
     * 弹出当前 Page 到上一个 Page
     * 
     * @param data Page 的共享数据，用于个 Page 间传递数据
     */
    @Override
    public void popPage(Bundle data) {
      context.popPage(data);
    }

    @Override
    public void attachView(View view) {
        // pageView stays null until this runs, so show and hide must only be called after
        // attachView; a layout without a vgPage view leaves it null as well.
        pageView = view.findViewById(ResourceUtil.getId(getActivity(), "vgPage"));
        initButtons(view);
    }

    public ViewGroup getPageView() {
        return pageView;
    }

    @Override
    public void show() {
        pageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        pageView.setVisibility(View.GONE);
    }

    public T getModel() {
        return model;
    }

    @Override
    public void showLoading(String text) {
        context.showLoading(text);
    }

    @Override
    public void hideLoading() {
        context.hideLoading();
    }

    @Override
    public void onSaveState(Bundle data) {
        // do nothing
    }

    @Override
    public void onRestoreState(Bundle data) {
        // do nothing
    }

    /**
     * A layout without a btnBack view is skipped; otherwise a click on the visible button pops
     * this page with no data through finish.
     */
    public final void initBackButton(View view) {
        View btnBack = view.findViewById(ResourceUtil.getId(getActivity(), "btnBack"));
        if (btnBack != null) {
            // The page count comes from the host; when it equals 1 the back button is hidden and
            // gets no listener.
            if (getPageCount() == 1) {
                btnBack.setVisibility(View.GONE);
            } else {
                btnBack.setVisibility(View.VISIBLE);
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    public final void initCloseButton(View view) {
        View btnClose = view.findViewById(ResourceUtil.getId(getActivity(), "btnClose"));
        if (btnClose != null) {
            // A host that is not dismissable gets its close button hidden with no listener
            // attached; a dismissable one closes the whole host on click.
            if (context.isDismissable()) {
                btnClose.setVisibility(View.VISIBLE);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
            } else {
                btnClose.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void close() {
        context.close();
    }

    public void finish() {
        // Same as popPage with no Bundle, so no shared data is handed back.
        context.popPage(null);
    }

    public final void initButtons(View view) {
        initBackButton(view);
        initCloseButton(view);
    }

    @Override
    public int getPageCount() {
        return context.getPageCount();
    }
    
    @Override
    public boolean isDismissable() {
        return context.isDismissable();
    }
}

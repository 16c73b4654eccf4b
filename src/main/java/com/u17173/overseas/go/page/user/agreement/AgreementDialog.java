/*
 * Shows an agreement web page and reports acceptance back to the previous page. onRestoreState
 * reads the target url and a result key from the incoming bundle. attachView sets up a transparent
 * WebView with JavaScript and DOM storage enabled. Both methods call loadUrl, which does nothing
 * until the WebView exists. Tapping agree pops the page with the result key set to true.
 */
package com.u17173.overseas.go.page.user.agreement;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.u17173.overseas.go.util.LanguageUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.page.dialog.base.PageModel;

/**
 * 协议页面
 */
public class AgreementDialog extends BasePage {

    public AgreementDialog(@NonNull DialogHost host) {
        super(host);
    }

    public WebView webView;
    public String checkedType;
    public String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);

        webView = rootView.findViewById(ResUtil.getId(getActivity(), "webView"));
        adjustWebViewHeight(webView);

        // 透明背景
        webView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        loadUrl();

        rootView.findViewById(ResUtil.getId(getActivity(), "btnAgree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle outState = new Bundle();
                // The key is the "checked_type" value passed in, so the caller chooses which entry
                // comes back true.
                outState.putBoolean(checkedType, true);
                popPage(outState);
            }
        });
    }

    /**
     * 调整webview高度
     */
    public final void adjustWebViewHeight(WebView webView) {
        // 竖屏下webview高度占屏幕高度的70%
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            // Example: a display 2000 pixels high gives 1400; the int cast drops any fraction. In
            // landscape the layout height is left unchanged.
            layoutParams.height = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.7);
            webView.setLayoutParams(layoutParams);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onRestoreState(Bundle inState) {
        super.onRestoreState(inState);
        checkedType = inState.getString("checked_type");
        url = inState.getString("url");
        loadUrl();
    }

    @Nullable
    @Override
    public PageModel createModel() {
        // This page has no presenter, so getModel is not used here.
        return null;
    }

    public final void loadUrl() {
        if (webView != null) {
            // The language goes in a "lan" query parameter; "?" is always added, so url is
            // expected to carry no query string of its own.
            String loadUrl = url + "?lan=" + LanguageUtil.getAcceptLanguage();
            webView.loadUrl(loadUrl);
        }
    }
}

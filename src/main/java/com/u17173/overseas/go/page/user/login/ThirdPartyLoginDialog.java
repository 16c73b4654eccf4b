/*
 * Shows a login page offering only Facebook and Google sign-in, backed by the same LoginPresenter
 * as the account page. Each tap records its event and then starts the provider flow through
 * getModel(), so the presenter's network and Play services checks and its loading and close calls
 * all apply to this page. Resource IDs are looked up with ResourceUtil here rather than ResUtil.
 */
package com.u17173.overseas.go.page.user.login;

import android.view.View;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.page.dialog.util.ResourceUtil;

/**
 * 第三方登录界面。
 *
 */
public class ThirdPartyLoginDialog extends BasePage<LoginView> implements LoginPage {
    public ThirdPartyLoginDialog(DialogHost parent) {
        super(parent);
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
        rootView.findViewById(ResourceUtil.getId(getActivity(), "flFacebookLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackManager.getInstance().trackEvent(getActivity(), "账号登录_点击Facebook登录");
                getModel().startFacebookLogin();
            }
        });
        rootView.findViewById(ResourceUtil.getId(getActivity(), "flGoogleLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackManager.getInstance().trackEvent(getActivity(), "账号登录_点击Google登录");
                getModel().startGoogleLogin();
            }
        });
    }

    @Override
    public LoginView createModel() {
        // The presenter gets this page as its LoginPage, so a finished login closes this dialog.
        return new LoginPresenter(this, DataManager.getInstance().getUserApi());
    }
}

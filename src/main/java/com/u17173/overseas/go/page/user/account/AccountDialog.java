package com.u17173.overseas.go.page.user.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u17173.overseas.go.R;
import com.u17173.overseas.go.data.DataManager2;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;

/**
 * 账号管理
 */
public class AccountDialog extends BasePage<AccountPresenter> implements AccountView {

    public TextView userNameView;
    public TextView switchAccountView;

    public AccountDialog(DialogHost host) {
        super(host);
    }

    /**
     * With no signed-in user this returns right after the base setup, so userNameView and
     * switchAccountView stay unset and no click listener is attached.
     */
    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);

        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        // 绑定邮箱提示
        LinearLayout bindEmailHintView = rootView.findViewById(R.id.llBindEmailHint);

        // 用户名
        userNameView = rootView.findViewById(R.id.tvUserName);

        // 邮箱
        TextView emailView = rootView.findViewById(R.id.tvEmail);

        // 邮箱绑定状态
        TextView emailBindStatusView = rootView.findViewById(R.id.tvEmailBindStatus);

        // Facebook 绑定状态
        TextView facebookBindStatusView = rootView.findViewById(R.id.tvFacebookBindStatus);

        // Google 绑定状态
        TextView googleBindStatusView = rootView.findViewById(R.id.tvGoogleBindStatus);

        // 切换账号
        switchAccountView = rootView.findViewById(R.id.tvSwitchAccount);

        showUser(user);

        // 切换账号
        switchAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String eventName = "账号管理_点击退出登录";
                EventTrackManager.getInstance().trackEvent(getActivity(), eventName);

                getModel().logout();
            }
        });
    }

    /**
     * Needs attachView to have set userNameView first.
     */
    public void showUser(User user) {
        // 显示用户名
        userNameView.setText(user.name);
    }

    /**
     * The email-binding page pops with "refresh_user" after a successful bind and a reloaded user.
     * Here the name is redrawn from UserManager and the completed binding is tracked; with no
     * stored user nothing happens.
     */
    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (outState != null && outState.containsKey("refresh_user")) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                showUser(user);
                String eventName = "账号管理_完成邮箱绑定";
                EventTrackManager.getInstance().trackEvent(getActivity(), eventName);
            }
        }
    }

    @Override
    public AccountPresenter createModel() {
        return new AccountPresenterImpl(this, DataManager2.getInstance().getUserApi());
    }
}

package com.u17173.overseas.go.page.user.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u17173.overseas.go.R;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;

/**
 * 账号管理
 */
public class AccountDialog extends BasePage<AccountPresenter> implements AccountView {

    public TextView userNameView;
    public TextView switchAccountView;
    public LinearLayout bindEmailHintView;
    public TextView emailView;
    public TextView emailBindStatusView;
    public TextView facebookBindStatusView;
    public TextView googleBindStatusView;
    public View modifyPasswordView;

    public AccountDialog(DialogHost host) {
        super(host);
    }

    /**
     * With no signed-in user this returns right after the base setup, so the account views stay
     * unset and no click listener is attached.
     */
    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);

        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        // 绑定邮箱提示
        bindEmailHintView = rootView.findViewById(R.id.llBindEmailHint);

        // 用户名
        userNameView = rootView.findViewById(R.id.tvUserName);

        // 邮箱
        emailView = rootView.findViewById(R.id.tvEmail);

        // 邮箱绑定状态
        emailBindStatusView = rootView.findViewById(R.id.tvEmailBindStatus);

        // Facebook 绑定状态
        facebookBindStatusView = rootView.findViewById(R.id.tvFacebookBindStatus);

        // Google 绑定状态
        googleBindStatusView = rootView.findViewById(R.id.tvGoogleBindStatus);

        // 切换账号
        switchAccountView = rootView.findViewById(R.id.tvSwitchAccount);

        // 修改密码
        modifyPasswordView = rootView.findViewById(R.id.tvModifyPassword);

        showUser(user);

        // 绑定邮箱
        bindEmailHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(6);
            }
        });

        // 修改密码
        modifyPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(7);
            }
        });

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
     * Needs attachView to have set the views first. Without an email the hint to bind one is shown;
     * with one, the password can be changed.
     */
    public void showUser(User user) {
        // 显示用户名
        userNameView.setText(user.name);

        // 邮箱与绑定状态
        User.Social social = user.social != null ? user.social : new User.Social();
        emailView.setText(social.email ? user.name : "");
        bindEmailHintView.setVisibility(social.email ? View.GONE : View.VISIBLE);
        modifyPasswordView.setVisibility(social.email ? View.VISIBLE : View.GONE);
        emailBindStatusView.setText(bindStatus(social.email));
        facebookBindStatusView.setText(bindStatus(social.facebook));
        googleBindStatusView.setText(bindStatus(social.google));
    }

    public final String bindStatus(boolean bound) {
        return ResUtil.getString(getActivity(), bound ? "og173_user_bind_status_bound" : "og173_user_bind_status_unbound");
    }

    /**
     * The email-binding page pops with "refresh_user" after a successful bind and a reloaded user.
     * Here the user from UserManager is redrawn (name, email and bind states) and the completed
     * binding is tracked; with no stored user nothing happens.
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
        return new AccountPresenterImpl(this, DataManager.getInstance().getUserApi());
    }
}

/*
 * Handles the three outcomes of refreshing a stored user during automatic login; each tracks an
 * event and dismisses the loading indicator as its last step. On success the refreshed fields are
 * merged into the stored user, and that stored object goes down the login success path. An invalid
 * token clears the stored user and opens the login dialog. A network error keeps the user and
 * shows a retry dialog whose confirm runs the whole login again through RetryCallback.
 */
package com.u17173.overseas.go;

import android.app.Activity;

import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.page.user.login.LoginHelper;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.util.UserUtil;
import com.u17173.overseas.go.widget.ConfirmDialog;
import com.u17173.overseas.go.widget.LoadingManager;
import com.u17173.overseas.go.widget.ToastHelper;
import com.u17173.overseas.go.event.EventTrackManager;

public class AutoLoginCallback implements UserManager.UserInfoCallback {

    public final OG173 og173;
    public final Activity activity;
    /**
     * The user that was loaded before the refresh; it is updated in place and passed on, rather
     * than the object returned by the server.
     */
    public final User cachedUser;
    public final LoadingManager loadingManager;

    public AutoLoginCallback(OG173 og173, Activity activity, User cachedUser, LoadingManager manager) {
        this.og173 = og173;
        this.activity = activity;
        this.cachedUser = cachedUser;
        this.loadingManager = manager;
    }

    @Override
    public void onSuccess(User user) {
        // 自动登录成功
        EventTrackManager.getInstance().trackEvent(activity, "自动登录_完成");
        // 更新成功返回的用户信息
        UserUtil.updateUser(cachedUser, user);
        // 处理登录成功
        LoginHelper.handleLoginSuccess(cachedUser);
        loadingManager.dismiss();
    }

    @Override
    public void onFailure() {
        // 自动登录失败
        EventTrackManager.getInstance().trackEvent(activity,"自动登录_Token过期");
        ToastHelper.getInstance().showFailRes("og173_user_token_invalid_hint");
        // Clearing before the dialog opens matters because the dialog's dismiss listener reports
        // cancel only when no valid user is stored; with the old user still present, closing the
        // dialog would report nothing.
        UserManager.getInstance().clearUser();
        OG173.showLoginDialogFor(og173, activity);
        loadingManager.dismiss();
    }

    @Override
    public void onConnectionError() {
        // 网络错误不清除Token、用户，提示用户查看网络，尝试重连。
        EventTrackManager.getInstance().trackEvent(activity,"自动登录失败");
        ConfirmDialog.create(activity, ResUtil.getString("og173_data_network_error"), ResUtil.getString("og173_user_retry"),
                // 弹出 retry
                new RetryCallback(this)
        ).show();
        loadingManager.dismiss();
    }
}

/*
 * Holds the static steps that LoginPresenter's login paths run once a user is saved, and the
 * teardown used on logout and on failed user fetches. handleLoginSuccess packs the user's token,
 * the user agent and the app ID into a LoginResult for the login notifier, records the login, and
 * may open a follow-up user dialog depending on account state. logout clears state, notifies the
 * logout notifier, then records the event. Event tracking and dialogs need a current activity from
 * ActivityHolder, while the notifiers are called without one.
 */
package com.u17173.overseas.go.page.user.login;

import android.app.Activity;

import com.u17173.json.exception.ModelConvertException;
import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.UserAgentInfo;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.exception.LoginException;
import com.u17173.overseas.go.model.LoginResult;
import com.u17173.overseas.go.model.LoginResultParams;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserDialog;
import com.u17173.overseas.go.page.user.UserManager;

/**
 * 登录助手。
 *
 */
public class LoginHelper {
    /**
     * 登录成功后的处理函数。
     *
     * @param user 用户信息。
     */
    public static void handleLoginSuccess(User user) {
        LoginResultParams params = new LoginResultParams(
                user.token,
                UserAgentInfo.getInstance().getUserAgent(),
                OG173.getInstance().getInitConfig().getAppId()
        );
        // A ModelConvertException while turning the params' JSON into a LoginResult goes to the
        // login notifier as a LoginException, and then no tracking or dialog follows.
        try {
            LoginResult loginResult = new LoginResult(params.toJson());

            // 回调通知登录成功。
            if (OG173.getInstance().getLoginNotifier() != null) {
                OG173.getInstance().getLoginNotifier().onSuccess(loginResult);
            }

            Activity activity = ActivityHolder.getInstance().get();
            // Without an activity the notifier has already been told of success, but tracking and
            // any dialog are skipped.
            if (activity == null) {
                return;
            }

            // 上报事件，登录成功。
            EventTrackManager.getInstance().onLoginSuccess(
                    activity,
                    user.name,
                    user.isGuest()
            );

            // 按账号状态弹出提示界面。
            UserDialog dialog = null;
            // The cancelled-account check comes first. Example: isCancel true shows dialog 9 even
            // for a guest; isCancel false with a guest whose quick login has expired shows dialog
            // 8, made non-cancelable; anything else shows no dialog.
            if (user.isCancel) {
                // 上报事件。
                EventTrackManager.getInstance().trackEvent(activity, "账号注销提示_显示提示");
                // 显示账号注销对话框。
                dialog = UserDialog.create(activity, 9);
            } else if (user.isGuest() && UserManager.getInstance().isQuickLoginExpired()) {
                // 上报事件。
                EventTrackManager.getInstance().trackEvent(activity, "绑定邮箱提示_显示提示");
                // 显示绑定邮箱提示对话框。
                dialog = UserDialog.create(activity, 8);
                dialog.setCancelable(false);
            }
            if (dialog != null) {
                dialog.show();
            }
        } catch (ModelConvertException e) {
            e.printStackTrace();
            if (OG173.getInstance().getLoginNotifier() != null) {
                OG173.getInstance().getLoginNotifier().onError(new LoginException());
            }
        }
    }

    /**
     * 登出。
     *
     * <ul>
     * <li>清除用户信息</li>
     * <li>清除 Facebook 登录信息</li>
     * <li>回调 LogoutNotifier</li>
     * <li>回调事件通知 Tracker</li>
     * </ul>
     */
    public static void logout() {
        // 清除登录信息。
        clearLoginState();

        // 回调通知退出成功。
        if (OG173.getInstance().getLogoutNotifier() != null) {
            // The notifier runs before the activity check, so it fires even when no activity is
            // held.
            OG173.getInstance().getLogoutNotifier().onComplete();
        }

        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return;
        }

        // 上报登出事件。
        EventTrackManager.getInstance().onLogoutSuccess(activity);
    }

    /**
     * 清除登录状态信息。
     */
    public static void clearLoginState() {
        // The four steps run in order inside one try, so an exception from any step skips the
        // steps after it and is only printed, never rethrown.
        try {
            DataManager.getInstance().clearToken();
            UserManager.getInstance().clearUser();
            FacebookLoginHelper.getInstance().logOut();
            GoogleLoginHelper.getInstance().signOut(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除登录状态信息。
     */
    public static void clearLoginStateSilently() {
        // Delegates straight to clearLoginState, with no notifier or tracking, unlike logout.
        clearLoginState();
    }
}

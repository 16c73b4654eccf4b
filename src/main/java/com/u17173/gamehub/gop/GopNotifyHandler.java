/*
 * Turns channel login, logout and payment outcomes into calls on GameHub's notifiers, and on
 * success also informs the event tracker. Most handlers post this work to the main thread through
 * MainThreadController. onLoginSuccess instead trades the channel's uid, CP user id and token for
 * an access token from the server, showing a loading dialog over the current activity while it
 * waits. When the request ends it notifies GameHub and, on success, the tracker, checks
 * announcements and closes the dialog.
 */
package com.u17173.gamehub.gop;

import android.app.Activity;

import com.u17173.gamehub.ActivityHolder;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.MainThreadController;
import com.u17173.gamehub.announce.AnnounceHelper;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.LogoutException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.model.LoginResult;
import com.u17173.gamehub.view.LoadingDialog;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.data.model.Result;

public class GopNotifyHandler {

    public static void onLoginCancel() {
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getLoginNotifier().onCancel();
            }
        });
    }

    /**
     * Wraps the cause in a LoginException with code 0 and a fixed message, so callers see the
     * channel error only as its cause.
     */
    public static void onLoginError(Throwable throwable) {
        MainThreadController.getInstance().postToMainThread(() -> {
            GameHub.getInstance().getLoginNotifier().onError(new LoginException(
                    0, "gp173 login fail", throwable
            ));
        });
    }

    //去后台请求token信息
    public static void onLoginSuccess(String uid,String cpUserId,String token) {
        // A held activity is needed for the dialog; with none, no request is sent and no notifier
        // is called.
        final Activity activity = ActivityHolder.getInstance().get();
        if (activity != null) {
            final LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();
            //获取渠道id
            final String channelId = GameHubExtend.getInstance().getChannelId();
            // The request uses the channel ID fetched just above, and the same value is copied
            // into the LoginResult alongside the token.
            DataManager.getInstance().getDataService().login(uid, cpUserId, token, channelId, new ResponseCallback<Result<Login>>() {
                @Override
                public void onSuccess(Response<Result<Login>> response) {
                    // The access token is the one the server returns, not the channel token passed
                    // in.
                    LoginResult loginResult = new LoginResult();
                    loginResult.accessToken = response.getModel().data.token;
                    loginResult.channelId = channelId;
                    GameHub.getInstance().getLoginNotifier().onSuccess(loginResult);
                    // The tracker is told after GameHub's login notifier and before the
                    // announcement check; the dialog is dismissed last.
                    GameHubEventTracker.getInstance().onLoginSuccess();

                    // 检查公告
                    AnnounceHelper.checkAnnounce();
                    dialog.dismiss();
                }

                @Override
                public void onFail(Throwable t) {
                    // Uses the same code 0 and message as onLoginError, with the server failure as
                    // the cause; the dialog closes on both paths.
                    GameHub.getInstance().getLoginNotifier().onError(new LoginException(
                            0, "gp173 login fail", t)
                    );
                    dialog.dismiss();
                }
            });
        }
    }


    public static void onLogoutError(LogoutException logoutException) {
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getLogoutNotifier().onError(logoutException);
            }
        });
    }

    /**
     * The game's logout notifier runs before the tracker, both inside one main-thread task.
     */
    public static void onLogoutSuccess() {
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getLogoutNotifier().onSuccess();
                GameHubEventTracker.getInstance().onLogoutSuccess();
            }
        });
    }

    public static void onPayCancel() {
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getPayResultNotifier().onCancel();
            }
        });
    }

    public static void onPayError(final PayException payException) {
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getPayResultNotifier().onError(payException);
            }
        });
    }


    /**
     * Same order as logout: the pay notifier first, then the tracker, which forwards onPaySuccess
     * to every platform.
     */
    public static void onPaySuccess() {
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getPayResultNotifier().onSuccess();
                GameHubEventTracker.getInstance().onPaySuccess();
            }
        });
    }

}

/*
 * Carries out the login actions behind the login pages: email, guest, Facebook and Google. Each
 * path obtains an Authorization token from UserApi, keeps it in authToken and on DataManager, and
 * then loads the user; the load copies authToken onto the User, saves it in UserManager and runs
 * LoginHelper.handleLoginSuccess. Email and social logins load through fetchUserInfo with a
 * per-path callback and event name, while guest login uses guestLogin and getCurrentUser. The page
 * gets loading, hide and close calls through the LoginPage reference, and a failed user load
 * clears all login state.
 */
package com.u17173.overseas.go.page.user.login;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.DeviceIdUtil;
import com.u17173.overseas.go.util.GooglePlayUtil;
import com.u17173.http.util.NetworkUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;

/**
 * 登录界面逻辑。
 *
 */
public class LoginPresenter implements LoginView {
    // 登录页面。
    public LoginPage view;
    // 数据仓库。
    public UserApi repository;
    /**
     * Set by each login response and read by the user load that follows, which copies it onto the
     * saved User.
     */
    public String authToken;

    public LoginPresenter(LoginPage view, UserApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loginWithEmail(final String email, String password) {
        // 检查网络不是有效。
        if (!NetworkUtil.isNetworkConnected(view.getActivity())) {
            // Returns before any loading dialog is shown, so there is nothing to hide.
            ToastHelper.getInstance().showFailRes("og173_network_unavailable");
            return;
        }

        view.showLoading(ResUtil.getString("og173_user_loading_login"));

        this.repository.loginByEmail(email, password, new ResponseCallback<Result<Login>>() {
            @Override
            public void onSuccess(Response<Result<Login>> response) {
                // Loading is hidden as soon as the login call returns, so the profile request runs
                // with none shown; fetchUserInfo hides it again on either outcome.
                view.hideLoading();
                Login login = response.getModel().data;
                authToken = login.getAuthorization();

                // Stored on DataManager before the profile request that follows immediately.
                DataManager.getInstance().setToken(authToken);

                // 获取用户信息。
                fetchUserInfo(new LoginSuccessCallback() {
                    // Runs only after the profile load succeeds, so a failed load never adds the
                    // email to the accounts that AccountLoginDialog offers for autocomplete.
                    @Override
                    public void onSuccess() {
                        // 添加用户。
                        UserManager.getInstance().addAccount(email);
                    }
                }, "账号登录_完成邮箱登录");
            }

            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                // Only email login hands the page itself to the error handler; the other paths
                // pass just the error or a code callback.
                ErrorHandler.handleErrorWithLogin(e, view);
            }
        });
    }

    @Override
    public void startFacebookLogin() {
        if (!NetworkUtil.isNetworkConnected(view.getActivity())) {
            ToastHelper.getInstance().showFailRes("og173_network_unavailable");
            return;
        }

        // No loading dialog is shown before the Facebook UI. Cancel and error therefore only show a
        // failure toast and don't hide the loading dialog.
        FacebookLoginHelper.getInstance().login(view.getActivity(), new FacebookLoginHelper.FacebookLoginCallback() {
            @Override
            public void onSuccess(AccessToken accessToken) {
                // Also reached when the helper answered from a cached token without showing the
                // Facebook screen.
                EventTrackManager.getInstance().trackEvent(view.getActivity(), "账号登录_完成Facebook授权");

                // The Facebook access token, not an ID token, is what loginByFacebook receives.
                loginWithFacebook(accessToken.getToken());
            }

            @Override
            public void onCancel() {
                ToastHelper.getInstance().showFailRes("og173_user_login_cancel");
            }

            @Override
            public void onError(FacebookException error) {
                ToastHelper.getInstance().showFailRes("og173_user_login_error");
            }
        });
    }

    @Override
    public void quickLogin() {
        // 检查网络不是有效。
        if (!NetworkUtil.isNetworkConnected(view.getActivity())) {
            ToastHelper.getInstance().showFailRes("og173_network_unavailable");
            return;
        }

        view.showLoading(ResUtil.getString("og173_user_loading_login"));

        // 获取游客 ID。
        String guestId = DeviceIdUtil.getQuickLoginId(view.getActivity());
        // The guest ID is read after loading is shown, so it shares the loading dialog with the
        // request.
        this.repository.loginAsGuest(guestId, new ResponseCallback<Result<Login>>() {
            @Override
            public void onSuccess(Response<Result<Login>> response) {
                OG173Logger.getInstance().log("SimpleLogin", "response");
                Login login = response.getModel().data;
                authToken = login.getAuthorization();

                DataManager.getInstance().setToken(authToken);

                // The response's isNew flag is passed on so a new guest is recorded as a device
                // registration once the user has loaded.
                guestLogin(login.isNew());
            }

            @Override
            public void onFail(Throwable e) {
                OG173Logger.getInstance().log("SimpleLogin", "onFail");
                // Unlike email login, errors go to plain handleError, and hideLoading runs after it.
                ErrorHandler.handleError(e);
                view.hideLoading();
            }
        });
    }

    @Override
    public void startGoogleLogin() {
        if (!NetworkUtil.isNetworkConnected(view.getActivity())) {
            ToastHelper.getInstance().showFailRes("og173_network_unavailable");
            return;
        }

        // 检查 Google 功能是否可用。
        if (!GooglePlayUtil.isServiceAvailable(view.getActivity())) {
            // Checked only after the network, so an offline device sees the network message first.
            ToastHelper.getInstance().showFailRes("og173_user_google_login_unavailable");
            return;
        }

        // 请求 Google 登录。
        GoogleLoginHelper.getInstance().signIn(new GoogleLoginHelper.GoogleLoginCallback() {
            @Override
            public void onSuccess(GoogleSignInAccount account) {
                EventTrackManager.getInstance().trackEvent(view.getActivity(), "账号登录_完成Google授权");

                // The account's ID token is what loginByGoogle receives.
                loginWithGoogle(account.getIdToken());
            }

            @Override
            public void onError(ApiException error) {
                ToastHelper.getInstance().showFailRes("og173_user_login_error");
            }

            @Override
            public void onCancel() {
                ToastHelper.getInstance().showFailRes("og173_user_login_cancel");
            }
        });
    }

    /**
     * 使用 Facebook Token 进行登录。
     */
    public final void loginWithFacebook(String fbToken) {
        // Loading appears only now, after the Facebook step has produced a token.
        view.showLoading(ResUtil.getString("og173_user_loading_login"));
        this.repository.loginByFacebook(fbToken, new ResponseCallback<Result<Login>>() {
            @Override
            public void onSuccess(Response<Result<Login>> response) {
                final Login login = response.getModel().data;
                authToken = login.getAuthorization();

                DataManager.getInstance().setToken(authToken);

                // 获取用户信息。
                fetchUserInfo(new LoginSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // isNew is read from the login response, kept final for this callback.
                        // getUser() returns the user just loaded, because fetchUserInfo saves it
                        // before calling back.
                        if (login.isNew()) {
                            String userId = UserManager.getInstance().getUser().id;
                            EventTrackManager.getInstance().onRegisterSuccess(view.getActivity(), "", userId, "facebook");
                        }
                    }
                }, "账号登录_完成Facebook登录");
            }

            @Override
            public void onFail(Throwable e) {
                // 返回 422 时，清除 Facebook 登录信息。
                ErrorHandler.handleErrorWithCallback(e, new ErrorHandler.ErrorCallback() {
                    @Override
                    public void onError(ResponseException exception) {
                        // Only a 422 clears the Facebook session, so the next attempt cannot reuse
                        // the cached token that FacebookLoginHelper.login would otherwise pass
                        // straight through; other errors keep the session.
                        if (exception.getCode() == 422) {
                            FacebookLoginHelper.getInstance().logOut();
                        }
                    }
                });

                // In both social paths hideLoading runs after the error handler.
                view.hideLoading();
            }
        });
    }

    /**
     * 使用 Google Token 进行登录。
     */
    public final void loginWithGoogle(String googleIdToken) {
        view.showLoading(ResUtil.getString("og173_user_loading_login"));
        this.repository.loginByGoogle(googleIdToken, new ResponseCallback<Result<Login>>() {
            @Override
            public void onSuccess(Response<Result<Login>> response) {
                final Login login = response.getModel().data;
                authToken = login.getAuthorization();

                DataManager.getInstance().setToken(authToken);

                fetchUserInfo(new LoginSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // Same rule as the Facebook path, with google as the registration source.
                        if (login.isNew()) {
                            String userId = UserManager.getInstance().getUser().id;
                            EventTrackManager.getInstance().onRegisterSuccess(view.getActivity(), "", userId, "google");
                        }
                    }
                }, "账号登录_完成Google登录");
            }

            @Override
            public void onFail(Throwable e) {
                // 返回 422 时，清除 Google 登录信息。
                ErrorHandler.handleErrorWithCallback(e, new ErrorHandler.ErrorCallback() {
                    @Override
                    public void onError(ResponseException exception) {
                        if (exception.getCode() == 422) {
                            // Only a 422 signs out of Google; other error codes keep the Google
                            // account signed in.
                            GoogleLoginHelper.getInstance().signOut(null);
                        }
                    }
                });

                view.hideLoading();
            }
        });
    }

    /**
     * 获取游客用户信息，成功后保存到 UserManager。
     */
    public final void guestLogin(final boolean isNew) {
        this.repository.getCurrentUser(new ResponseCallback<Result<User>>() {
            @Override
            public void onSuccess(Response<Result<User>> response) {
                User user = response.getModel().data;
                // The login response's token is attached before saving, so both UserManager and
                // the LoginResult built in handleLoginSuccess carry it.
                user.token = authToken;
                UserManager.getInstance().saveUser(user);
                // Runs after saveUser, since handleLoginSuccess checks UserManager's quick-login
                // expiry for guests.
                LoginHelper.handleLoginSuccess(user);

                view.hideLoading();
                view.close();

                // Registration and the completion event are both recorded after the page closes,
                // using the page's activity.
                if (isNew) {
                    EventTrackManager.getInstance().onRegisterSuccess(view.getActivity(), "", user.id, "device");
                }

                // 上报事件，登录成功。
                EventTrackManager.getInstance().trackEvent(view.getActivity(), "账号登录_完成游客登录");
            }

            @Override
            public void onFail(Throwable e) {
                // The token set on DataManager is already in place, so all login state, including
                // provider sessions, is wiped before the error is shown.
                LoginHelper.clearLoginStateSilently();
                ErrorHandler.handleError(e);

                view.hideLoading();
            }
        });
    }

    /**
     * 获取当前用户信息，登录成功后回调 LoginSuccessCallback。
     *
     * @param callback  登录成功后回调 Callback。
     * @param trackName 上报事件名。
     */
    public final void fetchUserInfo(final LoginSuccessCallback callback, final String trackName) {
        this.repository.getUserProfile(new ResponseCallback<Result<User>>() {
            @Override
            public void onSuccess(Response<Result<User>> response) {
                // Here loading is hidden and the view closed before the user is saved, the reverse
                // of guestLogin. Both still save before the callback runs.
                view.hideLoading();
                view.close();

                User user = response.getModel().data;
                user.token = authToken; // 保存 Token。
                UserManager.getInstance().saveUser(user);
                LoginHelper.handleLoginSuccess(user);

                // A null callback skips straight to tracking under the given event name.
                if (callback != null) {
                    callback.onSuccess();
                }

                // 上报事件，登录成功。
                EventTrackManager.getInstance().trackEvent(view.getActivity(), trackName);
            }

            @Override
            public void onFail(Throwable e) {
                // Same teardown as a failed guest load: the stored token and provider sessions are
                // cleared before the error is shown.
                LoginHelper.clearLoginStateSilently();
                ErrorHandler.handleError(e);

                view.hideLoading();
            }
        });
    }

    /**
     * 登录成功的回调。
     */
    public interface LoginSuccessCallback {
        /**
         * 回调函数。
         */
        void onSuccess();
    }
}

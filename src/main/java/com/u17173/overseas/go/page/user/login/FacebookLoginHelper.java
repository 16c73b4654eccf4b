/*
 * Wraps the Facebook SDK login as a lazily created singleton that passes each login attempt's
 * outcome to a stored callback. login() stores the callback and activity, then either answers at
 * once from a still-valid current access token or starts the SDK login with the public_profile
 * permission. The SDK reports back only after the host activity forwards its results through
 * handleActivityResult to the CallbackManager, which fires the listener registered in the
 * constructor. That listener calls the stored callback and then clears it, so an SDK event with no
 * pending callback is dropped.
 */
package com.u17173.overseas.go.page.user.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Facebook 登录帮助类。
 */
public class FacebookLoginHelper {
    // 单例。
    public static FacebookLoginHelper instance;
    // Facebook SDK 回调助手。
    public CallbackManager callbackManager;
    // 弱引用，避免持有 Activity 导致内存泄漏。
    public WeakReference<Activity> activityRef;
    // 登录结果回调。
    public FacebookLoginCallback callback;

    public FacebookLoginHelper() {
        callbackManager = CallbackManager.Factory.create();
        // Registered once, when the singleton is built; every later login reuses this listener and
        // reads whichever callback login() stored last.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (callback != null) {
                    callback.onSuccess(loginResult.getAccessToken());
                    callback = null;
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                    callback = null;
                }
            }

            @Override
            public void onError(FacebookException error) {
                // An authorization error does not reach the callback; a data-access
                // reauthorization is started from the activity saved by the last login, and the
                // callback stays pending for the next SDK result.
                if (error instanceof FacebookAuthorizationException) {
                    LoginManager.getInstance().reauthorizeDataAccess(activityRef.get());
                } else {
                    if (callback != null) {
                        callback.onError(error);
                        callback = null;
                    }
                }
            }
        });
    }

    public static FacebookLoginHelper getInstance() {
        // The first call builds the CallbackManager and registers the SDK listener; later calls
        // reuse them.
        if (instance == null) {
            instance = new FacebookLoginHelper();
        }
        return instance;
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Activity 结果会调函数。
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must pass its results here, or the SDK never delivers a login outcome
        // to the listener.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Facebook 登录。
     */
    public void login(Activity activity, FacebookLoginCallback callback) {
        this.callback = callback;
        this.activityRef = new WeakReference<>(activity);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A cached, unexpired token goes straight to onSuccess without opening any Facebook
        // screen.
        if (accessToken != null && !accessToken.isExpired()) {
            callback.onSuccess(accessToken);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(
                    activity,
                    Arrays.asList("public_profile")
            );
        }
    }

    /**
     * 登录结果回调。
     */
    public interface FacebookLoginCallback {

        /**
         * 用户登录成功后的回调。
         */
        void onSuccess(AccessToken accessToken);

        /**
         * 取消登陆时的回调。
         */
        void onCancel();

        /**
         * 登陆失败时的回调。
         */
        void onError(FacebookException error);

    }
}

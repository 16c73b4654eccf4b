/*
 * Wraps Google Sign-In as a lazily created singleton whose constructor builds a client that
 * requests an ID token, using the configured googleAuthToken, and the email. signIn stores the
 * callback and launches the sign-in intent from the activity held by ActivityHolder. The host must
 * forward activity results to handleActivityResult, which turns the returned intent into a task
 * for handleSignInResult. That method delivers one outcome per pending callback and clears it, so
 * a result arriving with no pending sign-in is ignored. signOut does not touch the callback.
 */
package com.u17173.overseas.go.page.user.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.OG173;

/**
 * Google 登录帮助类。
 */
public class GoogleLoginHelper {
    // 单例。
    public static GoogleLoginHelper instance;
    /**
     * Request code that handleActivityResult matches, so results for other requests are passed
     * over.
     */
    private static final int RC_SIGN_IN = 9001;
    public GoogleSignInClient signInClient;
    // 登录回调。
    public GoogleLoginCallback callback;

    public GoogleLoginHelper() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(OG173.getInstance().getInitConfig().googleAuthToken)
                .requestEmail()
                .build();
        Activity activity = ActivityHolder.getInstance().get();
        // signIn and signOut use signInClient directly, so they depend on an activity having been
        // held when the singleton was first created.
        if (activity != null) {
            signInClient = GoogleSignIn.getClient(activity, gso);
        }
    }

    public static GoogleLoginHelper getInstance() {
        if (instance == null) {
            instance = new GoogleLoginHelper();
        }
        return instance;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * 退出 Google 账号。
     */
    public void signOut(final SignOutCallback signOutCallback) {
        signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // A null callback, as LoginHelper passes, lets the sign-out finish unobserved.
                if (signOutCallback != null) {
                    signOutCallback.onComplete(task);
                }
            }
        });
    }

    /**
     * 启动 Google 登录。
     */
    public void signIn(GoogleLoginCallback callback) {
        Activity activity = ActivityHolder.getInstance().get();
        // With no current activity nothing is launched and any earlier callback stays in place.
        if (activity != null) {
            this.callback = callback;
            activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Returns early when no sign-in is pending, for example when a second result arrives after
        // the callback was cleared.
        if (callback == null) {
            return;
        }
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            callback.onSuccess(account);
            callback = null;
        } catch (ApiException e) {
            // Status code 12501 is reported as a cancel and every other ApiException code as an
            // error; either way the callback is then cleared.
            if (e.getStatusCode() == 12501) {
                callback.onCancel();
            } else {
                callback.onError(e);
            }
            callback = null;
        }
    }

    /**
     * 登录结果回调。
     */
    public interface GoogleLoginCallback {
        void onSuccess(GoogleSignInAccount account);

        void onError(ApiException error);

        void onCancel();
    }

    public interface SignOutCallback {
        void onComplete(Task<Void> task);
    }
}

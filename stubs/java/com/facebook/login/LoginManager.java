// Stand-in for the Facebook Login SDK (LoginManager). There is no Facebook app or site here: the
// sign-in starts a (not resolvable) login activity for a result and answers it itself, through
// the activity's own onActivityResult, granting a token "fb-token-<device user>" that the
// stand-in OG173 server accepts. The answer reaches the callback when the app hands the result
// to its CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.reflect.Method;
import java.util.Collection;

public final class LoginManager {

    /** The SDK's request code for login. */
    static final int LOGIN_REQUEST_CODE = 64206;
    static final String EXTRA_TOKEN = "com.facebook.stand-in.token";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;

    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> mCallback;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
        ((CallbackManager.Impl) callbackManager).register(LOGIN_REQUEST_CODE, this::onLoginResult);
    }

    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        final Intent request = new Intent("com.facebook.FacebookActivity");
        request.putExtra("permissions", permissions.toArray(new String[0]));
        activity.startActivityForResult(request, LOGIN_REQUEST_CODE);
        // the login screen grants the app's read permissions at once
        String user = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Intent answer = new Intent();
        answer.putExtra(EXTRA_TOKEN, "fb-token-" + (user == null ? activity.getPackageName() : user));
        new Handler(Looper.getMainLooper()).post(() -> deliver(activity, answer));
    }

    public void reauthorizeDataAccess(Activity activity) {
        logInWithReadPermissions(activity, java.util.Collections.singletonList("public_profile"));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void onLoginResult(int resultCode, Intent data) {
        if (mCallback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            mCallback.onCancel();
            return;
        }
        String token = data.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            mCallback.onError(new FacebookException("no token in the login result"));
            return;
        }
        AccessToken accessToken = new AccessToken(token, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        AccessToken.setCurrentAccessToken(accessToken);
        mCallback.onSuccess(new LoginResult(accessToken));
    }

    /** Calls the activity's onActivityResult as the system does when the login screen finishes. */
    private static void deliver(Activity activity, Intent answer) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, Activity.RESULT_OK, answer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

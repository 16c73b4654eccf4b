// Stand-in for Google Sign-In (GoogleSignInClient). The sign-in intent names this device's one
// Google account and carries the id token the sign-in screen grants ("google-id-token-<device
// user>", accepted by the stand-in OG173 server): the screen answers RESULT_OK with this same
// intent as its data, which GoogleSignIn.getSignedInAccountFromIntent reads.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.stand-in.idToken";

    private final Activity mActivity;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        mActivity = activity;
        mOptions = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(mActivity.getPackageName());
        String user = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (mOptions.serverClientId != null) {
            intent.putExtra(EXTRA_ID_TOKEN, "google-id-token-" + (user == null ? mActivity.getPackageName() : user));
        }
        return intent;
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}

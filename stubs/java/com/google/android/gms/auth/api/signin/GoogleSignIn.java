// Stand-in for Google Sign-In (GoogleSignIn): makes clients and reads the sign-in screen's
// answer (see GoogleSignInClient). No answer means the user backed out (status 12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(12501, "sign in cancelled"));
        }
        String idToken = data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Task.forException(new ApiException(10, "developer error: no server client id"));
        }
        return Task.forResult(new GoogleSignInAccount(idToken));
    }
}

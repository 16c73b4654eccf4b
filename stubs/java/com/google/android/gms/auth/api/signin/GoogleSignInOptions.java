// Stand-in for Google Sign-In (GoogleSignInOptions): what the sign-in asks for.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    /**
     * This default asks for nothing, while Google's DEFAULT_SIGN_IN also requests the user's id
     * and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean email;

    private GoogleSignInOptions(String serverClientId, boolean email) {
        this.serverClientId = serverClientId;
        this.email = email;
    }

    public static final class Builder {
        private String mServerClientId;
        private boolean mEmail;

        public Builder(GoogleSignInOptions options) {
            mServerClientId = options.serverClientId;
            mEmail = options.email;
        }

        public Builder requestIdToken(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            mEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mServerClientId, mEmail);
        }
    }
}

// Stand-in for the Facebook Login SDK (AccessToken): the token the sign-in granted, kept as the
// current one until logOut.
package com.facebook;

public final class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;
    private final long mExpiresAt;

    public AccessToken(String token, long expiresAt) {
        mToken = token;
        mExpiresAt = expiresAt;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpiresAt;
    }
}

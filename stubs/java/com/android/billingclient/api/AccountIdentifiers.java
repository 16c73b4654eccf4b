// Stand-in for Google Play Billing Library 3.x (AccountIdentifiers): the obfuscated ids given to the purchase flow.
package com.android.billingclient.api;

public final class AccountIdentifiers {

    private final String mProfileId;

    AccountIdentifiers(String profileId) {
        mProfileId = profileId;
    }

    public String getObfuscatedProfileId() {
        return mProfileId;
    }
}

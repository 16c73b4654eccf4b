// Stand-in for Google Play Billing Library 3.x (PurchaseHistoryRecord): one past purchase of the account.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {

    private final String mOriginalJson;

    PurchaseHistoryRecord(String originalJson) {
        mOriginalJson = originalJson;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }
}

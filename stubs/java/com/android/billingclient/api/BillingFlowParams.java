// Stand-in for Google Play Billing Library 3.x (BillingFlowParams): the product and obfuscated ids of one purchase flow.
package com.android.billingclient.api;

public final class BillingFlowParams {

    final SkuDetails skuDetails;
    final String accountId;
    final String profileId;

    private BillingFlowParams(SkuDetails skuDetails, String accountId, String profileId) {
        this.skuDetails = skuDetails;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails mSkuDetails;
        private String mAccountId;
        private String mProfileId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            mAccountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            mProfileId = profileId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSkuDetails, mAccountId, mProfileId);
        }
    }
}

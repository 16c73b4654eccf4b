// Stand-in for Google Play Billing Library 3.x (SkuDetails): one product of the store catalogue (stubs/billing/play-catalogue.csv).
package com.android.billingclient.api;

public final class SkuDetails {

    private final String mSku;
    private final String mTitle;
    private final String mDescription;
    private final String mPrice;
    private final String mCurrency;
    private final long mMicros;

    SkuDetails(String sku, String title, String description, String price, String currency, long micros) {
        mSku = sku;
        mTitle = title;
        mDescription = description;
        mPrice = price;
        mCurrency = currency;
        mMicros = micros;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceCurrencyCode() {
        return mCurrency;
    }

    public long getPriceAmountMicros() {
        return mMicros;
    }

    /** No discounts in this catalogue: the original price is the price. */
    public String getOriginalPrice() {
        return mPrice;
    }

    public long getOriginalPriceAmountMicros() {
        return mMicros;
    }

    /** In-app products have no subscription, trial or introductory terms. */
    public String getSubscriptionPeriod() {
        return "";
    }

    public String getFreeTrialPeriod() {
        return "";
    }

    public String getIntroductoryPricePeriod() {
        return "";
    }

    public long getIntroductoryPriceAmountMicros() {
        return 0;
    }

    public String getIntroductoryPriceCycles() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }
}

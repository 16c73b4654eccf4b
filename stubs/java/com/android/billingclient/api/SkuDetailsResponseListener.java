// Stand-in for Google Play Billing Library 3.x (SkuDetailsResponseListener): the SKU query callback.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

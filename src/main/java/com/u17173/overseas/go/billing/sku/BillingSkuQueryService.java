/*
 * Looks up Play Store in-app product details for a list of product IDs and returns them to a
 * callback as the SDK's own Sku model. querySkus picks one of three outcomes up front: the client
 * is not ready, no IDs were asked for, or an async store query is needed. Each outcome ends in one
 * dispatchError or dispatchSuccess call. Both of those methods ignore a null callback, so callers
 * may pass none.
 */
package com.u17173.overseas.go.billing.sku;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.u17173.overseas.go.data.model.Sku;
import com.u17173.overseas.go.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class BillingSkuQueryService implements SkuQueryService {

  public BillingClient billingClient;

  public BillingSkuQueryService(BillingClient billingClient) {
    this.billingClient = billingClient;
  }

  /**
   * With a null callback, the error is dropped without any log.
   */
  public final void dispatchError(SkuResultCallback callback, int code, String message) {
    if (null != callback) {
      callback.onError(code, message);
    }
  }

  /**
   * Copies every SkuDetails field into a new Sku, keeping list order. When the callback is null,
   * no mapping work is done at all.
   */
  public final void dispatchSuccess(SkuResultCallback callback, List<SkuDetails> skuDetailsList) {
    if (null != callback) {
      List<Sku> skus = new ArrayList<>();

      for (SkuDetails skuDetails : skuDetailsList) {
        Sku sku = new Sku();
        sku.productId = skuDetails.getSku();
        sku.price = skuDetails.getPrice();
        sku.priceAmountMicros = skuDetails.getPriceAmountMicros();
        sku.priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        sku.originalPrice = skuDetails.getOriginalPrice();
        sku.originalPriceAmountMicros = skuDetails.getOriginalPriceAmountMicros();
        sku.title = skuDetails.getTitle();
        sku.description = skuDetails.getDescription();
        sku.subscriptionPeriod = skuDetails.getSubscriptionPeriod();
        sku.freeTrialPeriod = skuDetails.getFreeTrialPeriod();
        sku.introductoryPriceAmountMicros = skuDetails.getIntroductoryPriceAmountMicros();
        sku.introductoryPricePeriod = skuDetails.getIntroductoryPricePeriod();
        sku.introductoryPriceCycles = skuDetails.getIntroductoryPriceCycles();
        sku.iconUrl = skuDetails.getIconUrl();

        skus.add(sku);
      }

      callback.onSuccess(skus);
    }
  }

  @Override
  public void querySkus(List<String> productIdList, final SkuResultCallback callback) {
    // Readiness is checked first, so an unconnected client yields -1001 even for a null or empty
    // ID list.
    if (!billingClient.isReady()) {
      dispatchError(callback, -1001, ResUtil.getString("og173_billing_service_unavailable"));
    } else if (null == productIdList || productIdList.isEmpty()) {
      dispatchSuccess(callback, new ArrayList<SkuDetails>());
    } else {
      SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
      // Only the INAPP type is queried, so IDs of other product types come back absent.
      params.setSkusList(productIdList).setType(BillingClient.SkuType.INAPP);

      billingClient.querySkuDetailsAsync(
          params.build(),
          new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(
                BillingResult billingResult,
                List<SkuDetails> skuDetailsList) {
              // A non-OK code and an OK response with no details both map to -1003. A partial
              // match still succeeds: if 3 IDs are asked and 2 are found, the callback gets those
              // 2.
              if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                  && !skuDetailsList.isEmpty()) {
                dispatchSuccess(callback, skuDetailsList);
              } else {
                dispatchError(callback, -1003, ResUtil.getString("og173_billing_not_in_sku_list_error"));
              }
            }
          });
    }
  }
}

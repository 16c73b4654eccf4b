/*
 * Re-processes in-app purchases that Google Play still holds, handing them to the shared purchase
 * processor. restore queries the billing client synchronously, filters the result and reports the
 * whole batch. It then starts the processor with a callback that reports each purchase's success
 * or failure as an event. Nothing happens unless the query returns OK and the filtered list is
 * non-empty.
 */
package com.u17173.overseas.go.billing.patch;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.billing.BillingEventNotifier;
import com.u17173.overseas.go.billing.PurchaseCallback;
import com.u17173.overseas.go.billing.PurchaseFilter;
import com.u17173.overseas.go.billing.PurchaseProcessor;
import com.u17173.overseas.go.log.OG173Logger;

import java.util.List;

public class PurchasePatch implements Patch {

    public BillingClient billingClient;
    public PurchaseProcessor consumer;

    public PurchasePatch(BillingClient billingClient, PurchaseProcessor consumer) {
        this.billingClient = billingClient;
        this.consumer = consumer;
    }

    @Override
    public void restore() {
        // A synchronous query of in-app purchases only, so subscriptions are never restored here.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The filter decides which held purchases need re-processing; an empty result ends
            // restore with no event and no log line.
            final List<Purchase> purchases = PurchaseFilter.filter(purchasesResult.getPurchasesList());
            if (purchases.size() > 0) {
                BillingEventNotifier.notifyPurchases("支付_启动时进行GPB票据补单", purchases);

                // Callback indices are positions in the filtered list, which is final so the
                // anonymous callback can look up the purchase that failed.
                consumer.start(purchases, new PurchaseCallback() {
                    @Override
                    public void onPurchaseError(int index, int responseCode) {
                        BillingEventNotifier.notifyPurchase("支付_启动时GPB票据消费失败", purchases.get(index));
                    }

                    @Override
                    public void onPurchased(Purchase purchase) {
                        BillingEventNotifier.notifyPurchase("支付_启动时完成GPB票据补单", purchase);
                    }

                    @Override
                    public void onConsumeError(int index, int responseCode) {
                        BillingEventNotifier.notifyPurchase("支付_启动时GPB票据补单失败", purchases.get(index));
                    }

                    @Override
                    public void onConsumed(Purchase purchase) {
                        BillingEventNotifier.notifyPurchase("支付_启动时完成GPB票据消费", purchase);
                    }
                });
                // Logged right after start returns, so the count is of purchases handed to the
                // processor, not of outcomes.
                OG173Logger.getInstance().log("173Billing", "补单：" + purchases.size());
            }
        }
    }
}

/*
 * Handles Google Play purchases one at a time: each is verified with the server and, once
 * verified, consumed through the BillingClient. A shared index tracks which list entry is in
 * progress; start resets it to zero, and each successful consumption advances it. The caller's
 * callback hears onPurchased after each verification and onConsumed once after the last
 * consumption. An error call ends the run at the first pending, unverified or unconsumed purchase.
 */
package com.u17173.overseas.go.billing;

import android.util.Base64;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.http.util.StringUtil;

import java.util.List;

/**
 * 购买过程控制
 */
public class PurchaseProcessor {
    private BillingClient billingClient;
    /**
     * Position of the purchase being handled, reported with every error. It is instance state and
     * is reset by start.
     */
    private int index;

    public PurchaseProcessor(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    /**
     * Expects a non-empty list, since processing begins with purchases.get(0).
     */
    public void start(List<Purchase> purchases, PurchaseCallback callback) {
        index = 0;
        processPurchases(purchases, callback);
    }

    private void processPurchases(List<Purchase> purchases, PurchaseCallback callback) {
        final Purchase purchase = purchases.get(index);
        handlePurchase(purchase, new PurchaseCallback() {
            @Override
            public void onConsumed(Purchase purchase) {
                // Example with three purchases: consumption moves the index to 1 and then 2. After
                // the third it reaches 3, which is not below 3, so onConsumed fires once with the
                // last purchase. A single purchase goes straight to onConsumed.
                if (purchases.size() > 1) {
                    index++;
                    if (index < purchases.size()) {
                        processPurchases(purchases,callback);
                    } else {
                        callback.onConsumed(purchase);
                    }
                } else {
                    callback.onConsumed(purchase);
                }
            }

            @Override
            public void onConsumeError(int index, int result) {
                callback.onConsumeError(index, result);
            }

            @Override
            public void onPurchased(Purchase purchase) {
                callback.onPurchased(purchase);
            }

            @Override
            public void onPurchaseError(int index, int result) {
                callback.onPurchaseError(index, result);
            }
        });
    }

    private void handlePurchase(final Purchase purchase, final PurchaseCallback callback) {
        // A pending purchase is neither verified nor consumed, and it stops the run with
        // PURCHASE_PENDING_ERROR.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // 交易待处理中
            callback.onPurchaseError(index, BillingErrorCode.PURCHASE_PENDING_ERROR);
            OG173Logger.getInstance().log("173Billing", "交易待处理中");
        } else {
            verifyPurchase(purchase, new ResultCallback() {
                @Override
                public void onSuccess() {
                    // 验证成功后消费
                    callback.onPurchased(purchase);
                    // onPurchased has already been sent at this point, so callers learn of a
                    // verified purchase even if consumption then fails.
                    consume(purchase, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            // 消费成功
                            callback.onConsumed(purchase);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // 消费失败
                            callback.onConsumeError(index, errorCode);
                        }
                    });
                }

                @Override
                public void onError(int errorCode) {
                    // 验证失败
                    callback.onPurchaseError(index, errorCode);
                }
            });
        }
    }

    private void verifyPurchase(Purchase purchase, ResultCallback callback) {
        if (OG173Logger.getInstance().isEnabled()) {
            OG173Logger.getInstance().log("173Billing",purchase.getSignature());
            OG173Logger.getInstance().log("173Billing",purchase.getOriginalJson());
        }
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers == null) {
            callback.onError(BillingErrorCode.VERIFY_PURCHASE_ERROR);
        } else {
            String profileId = accountIdentifiers.getObfuscatedProfileId();
            if (StringUtil.isEmpty(profileId)) {
                callback.onError(BillingErrorCode.VERIFY_PURCHASE_ERROR);
            } else {
                // Only the part before the first underscore is sent; for example, an id of 12_ab
                // becomes 12, and an id without underscores is sent whole.
                profileId = profileId.split("_")[0];
                // The receipt is the purchase's original JSON, Base64 encoded without line breaks,
                // and it is sent with the Play signature for the server to check.
                String receiptData = Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP);
                String signature = purchase.getSignature();
                // 服务端校验票据
                DataManager.getInstance().getOrderApi().verifyReceipt(profileId, receiptData, signature, new ResponseCallback<Result>() {
                    @Override
                    public void onFail(Throwable e) {
                        ErrorHandler.handleError(e);
                        callback.onError(BillingErrorCode.VERIFY_PURCHASE_ERROR);
                    }

                    @Override
                    public void onSuccess(Response<Result> response) {
                        callback.onSuccess();
                        OG173Logger.getInstance().log("173Billing", "票据验证成功");
                    }
                });
            }
        }

    }

    /**
     * Consumes by purchase token. An OK response counts as success, and any other response code is
     * passed on as the error code, so consume errors carry Billing library codes rather than
     * BillingErrorCode values.
     */
    private void consume(final Purchase purchase, final ResultCallback callback) {
        OG173Logger.getInstance().log("173Billing", "consumePurchase：" + purchase.getPurchaseState());
        OG173Logger.getInstance().log("173Billing", "consumePurchase：" + purchase.getOriginalJson());
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    OG173Logger.getInstance().log("173Billing", "消费成功");
                    callback.onSuccess();
                } else {
                    OG173Logger.getInstance().log("173Billing", "消费失败：" + billingResult.getResponseCode());
                    OG173Logger.getInstance().log("173Billing", "消费失败：" + billingResult.getDebugMessage());
                    callback.onError(billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * Outcome of one verify or consume step. onError carries a BillingErrorCode or a Billing
     * response code, depending on the step.
     */
    public interface ResultCallback {
        void onSuccess();

        void onError(int errorCode);
    }
}

package com.u17173.overseas.go.billing;

import com.android.billingclient.api.Purchase;

/**
 * index is the position in the list given to PurchaseProcessor.start; onPurchased fires after
 * server verification and before consumption.
 */
public interface PurchaseCallback {
    /**
     * 购买完成
     *
     * @param purchase 购买结果
     */
    void onPurchased(Purchase purchase);

    /**
     * 消费成功
     */
    void onConsumed(Purchase purchase);

    /**
     * 购买错误
     *
     * @param index  购买序列
     * @param result 【参考】{@link BillingErrorCode}
     */
    void onPurchaseError(int index, int result);

    /**
     * 消费错误
     *
     * @param index  购买序列
     * @param result 【参考】{@link com.android.billingclient.api.BillingResult#getResponseCode()}
     */
    void onConsumeError(int index, int result);
}

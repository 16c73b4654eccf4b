package com.u17173.overseas.go.billing;

import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.OG173;

/**
 * 预注册检测器
 */
public class PreRegisterChecker {

    /**
     * 不是预注册购买结果
     *
     * @param purchase 购买结果
     * @return 不是预注册购买结果
     */
    public static boolean isNormalPurchase(Purchase purchase) {
        return !isPreRegisterPurchase(purchase);
    }

    /**
     * 预注册购买结果
     *
     * @param purchase 购买结果
     * @return 是否为预注册购买结果
     */
    public static boolean isPreRegisterPurchase(Purchase purchase) {
        // Compares the purchase SKU with the configured pre-register SKU id; the purchase must not
        // be null.
        return purchase.getSku().equals(OG173.getInstance().getInitConfig().getPreRegisterSkuId());
    }
}

/*
 * Returns a new list holding only purchases whose SKU differs from the configured pre-register
 * SKU, keeping their order. Null or empty input yields an empty list rather than null.
 */
package com.u17173.overseas.go.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买结果过滤器
 */
public class PurchaseFilter {

    /**
     * 过滤掉不需要的购买结果
     */
    public static List<Purchase> filter(List<Purchase> purchases) {
        List<Purchase> result = new ArrayList<>();
        if (purchases == null || purchases.size() <= 0) {
            return result;
        }
        for (Purchase purchase : purchases) {
            // 正常购买
            if (PreRegisterChecker.isNormalPurchase(purchase)) {
                result.add(purchase);
            }
        }
        return result;
    }
}

/*
 * Contract for a payment backend: pay starts a purchase, and onPurchasesUpdated receives Google
 * Play's purchase results for it.
 */
package com.u17173.overseas.go.billing.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.PayResultCallback;
import com.u17173.overseas.go.model.Order;

import java.util.List;

public interface PaymentHandler {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    void pay(Activity activity, Order order, PayResultCallback callback);
}

/*
 * Static helpers that forward payment events and purchase problems to the event tracker, each
 * needing a live Activity from the shared holder. When no Activity is held, or it is finishing,
 * the event is dropped silently.
 */
package com.u17173.overseas.go.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.model.Order;

import java.util.ArrayList;
import java.util.List;

public class BillingEventNotifier {

    /**
     * Reports a completed payment; it carries no order or purchase data, only the Activity.
     */
    public static void notifyPaySuccess() {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventTrackManager.getInstance().onPaySuccess(activity);
    }

    public static void notifyPayOrder(Order order, String msg) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventTrackManager.getInstance().onPayOrder(activity, order, msg);
    }

    public static void notifyMessage(String msg) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventTrackManager.getInstance().trackEvent(activity, msg);
    }

    public static void notifyPurchase(String msg, Purchase purchase) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        EventTrackManager.getInstance().notifyPayException(activity, msg, purchase);
    }

    /**
     * A null or empty list yields no event. Otherwise each purchase is reported separately under
     * the same message, and each report repeats the Activity check.
     */
    public static void notifyPurchases(String msg, List<Purchase> purchases) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        for (Purchase purchase : purchases) {
            notifyPurchase(msg, purchase);
        }
    }

    public static void notifyEmptyPurchases(String msg) {
        notifyPurchases(msg, new ArrayList<>());
    }

}

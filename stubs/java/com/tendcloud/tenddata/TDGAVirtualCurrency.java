// Stand-in for TalkingData's charges (com.tendcloud.tenddata.TDGAVirtualCurrency): prints each
// call.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {

    public static void onChargeRequest(String orderId, String iapId, double amount, String currency,
            double virtualAmount, String paymentType) {
        TalkingDataGA.print("charge request " + orderId + " " + iapId + " " + amount + " " + currency
                + " virtual=" + virtualAmount + " type=" + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.print("charge success " + orderId);
    }
}

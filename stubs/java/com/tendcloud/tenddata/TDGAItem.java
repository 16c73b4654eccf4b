// Stand-in for TalkingData's virtual items (com.tendcloud.tenddata.TDGAItem): prints each call.
package com.tendcloud.tenddata;

public class TDGAItem {

    public static void onPurchase(String item, int count, double price) {
        TalkingDataGA.print("item purchase " + item + " x" + count + " price=" + price);
    }
}

// Stand-in for Google Play Billing Library 3.x (BillingClient): the store of this device. Its
// catalogue is stubs/billing/play-catalogue.csv (sku,title,description,price,currency,micros).
// The store answers unpaid: a purchase flow ends in USER_CANCELED and no purchase is held. Only
// test code may set `paid`, and then a flow ends in a purchase the account holds until consumed
// (with `pending` too, a purchase whose payment is still to settle).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Set by test code only: the store charges and grants the product. */
    public static volatile boolean paid = false;
    /** Set by test code only: the payment method settles later, the purchase stays pending. */
    public static volatile boolean pending = false;

    /** What the account owns (not yet consumed) and has ever bought, shared by all clients. */
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> sHistory = new ArrayList<>();
    private static Map<String, SkuDetails> sCatalogue;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(mContext, mListener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mReady = true;
        mHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        mReady = false;
    }

    public boolean isReady() {
        return mReady;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!mReady) {
            mHandler.post(() -> listener.onSkuDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<>()));
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = catalogue().get(sku);
            if (details != null && SkuType.INAPP.equals(params.type)) {
                found.add(details);
            }
        }
        mHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Opens the store's purchase sheet; its outcome arrives at the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (params.skuDetails == null || catalogue().get(params.skuDetails.getSku()) == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "not in the catalogue");
        }
        synchronized (sOwned) {
            for (Purchase owned : sOwned) {
                if (owned.getSku().equals(params.skuDetails.getSku())) {
                    return result(BillingResponseCode.ITEM_ALREADY_OWNED, "already owned");
                }
            }
        }
        if (!paid) {
            mHandler.post(() -> mListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "the user closed the purchase sheet"), null));
            return result(BillingResponseCode.OK, "");
        }
        final Purchase purchase = grant(params);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        mHandler.post(() -> mListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        return result(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (sOwned) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<>(sOwned));
        }
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records;
        synchronized (sOwned) {
            records = new ArrayList<>(sHistory);
        }
        mHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        boolean removed = false;
        synchronized (sOwned) {
            for (int i = 0; i < sOwned.size(); i++) {
                if (sOwned.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                    sOwned.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        final BillingResult result = removed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase");
        mHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    private Purchase grant(BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", mContext.getPackageName());
            json.put("productId", params.skuDetails.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", pending ? 4 : 0);
            json.put("purchaseToken", UUID.randomUUID().toString().replace("-", ""));
            json.put("obfuscatedAccountId", params.accountId);
            json.put("obfuscatedProfileId", params.profileId);
            json.put("acknowledged", false);
            String text = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(text, Base64.encodeToString(digest, Base64.NO_WRAP));
            synchronized (sOwned) {
                sOwned.add(purchase);
                sHistory.add(new PurchaseHistoryRecord(text));
            }
            return purchase;
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Map<String, SkuDetails> catalogue() {
        if (sCatalogue == null) {
            sCatalogue = new LinkedHashMap<>();
            try (InputStream in = BillingClient.class.getResourceAsStream("/play-catalogue.csv")) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                reader.readLine();
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    String[] f = line.split(",");
                    if (f.length == 6) {
                        sCatalogue.put(f[0], new SkuDetails(f[0], f[1], f[2], f[3], f[4], Long.parseLong(f[5])));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("the store catalogue cannot be read", e);
            }
        }
        return sCatalogue;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}

/*
 * Runs an in-app purchase through Google Play Billing and reports the outcome to the caller's
 * PayResultCallback. pay queries the SKU details, and createOrder then asks the backend for an
 * order. launchBillingFlow opens the purchase dialog with the order's trade and serial numbers as
 * the profile id. The result then arrives in onPurchasesUpdated, which hands the purchases to the
 * shared PurchaseProcessor for verification and consumption. The callback field is set by pay and
 * read by the later asynchronous steps, so those steps report to whichever caller invoked pay
 * last.
 */
package com.u17173.overseas.go.billing.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.PayResultCallback;
import com.u17173.overseas.go.billing.BillingEventNotifier;
import com.u17173.overseas.go.billing.BillingUiCallback;
import com.u17173.overseas.go.billing.PurchaseCallback;
import com.u17173.overseas.go.billing.PurchaseProcessor;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.CreatedOrder;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.util.DefaultToastHandler;
import com.u17173.overseas.go.util.DeviceIdUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GooglePayHandler implements PaymentHandler {

    /**
     * Set in pay and read by the order, purchase and consume callbacks; it is null until pay runs,
     * which is why those paths check it before use.
     */
    public PayResultCallback callback;
    public BillingClient billingClient;
    /**
     * UI hooks for progress and messages; showError is called with both in-progress message keys
     * and error keys.
     */
    public BillingUiCallback paymentState;
    /**
     * Shared processor that verifies and consumes purchases and reports each purchase's outcome
     * through PurchaseCallback.
     */
    public PurchaseProcessor purchaseProcessor;

    public GooglePayHandler(BillingClient billingClient, BillingUiCallback paymentState, PurchaseProcessor purchaseProcessor) {
        this.billingClient = billingClient;
        this.paymentState = paymentState;
        this.purchaseProcessor = purchaseProcessor;
    }

    /**
     * 票据在支付中未处理，重新启动支付时对此票据进行处理。
     */
    public final void restorePendingPurchases() {
        paymentState.hideProgress();
        // Replaces the progress indicator with the "last purchase handling" message before the
        // held purchases are queried.
        paymentState.showError("og173_billing_last_purchase_handling");

        // Unlike PurchasePatch, no filter is applied, so every held in-app purchase returned here
        // is handed to the processor.
        List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        if (purchases == null || purchases.isEmpty()) {
            paymentState.hideProgress();
            return;
        }

        BillingEventNotifier.notifyPurchases("支付_GPB购买时商品存在未消费的票据", purchases);
        // onPurchased is ignored; the UI changes only once consumption succeeds or either step
        // fails.
        purchaseProcessor.start(purchases, new PurchaseCallback() {
            @Override
            public void onPurchased(Purchase purchase) {
                // ignore
            }

            @Override
            public void onPurchaseError(int position, int responseCode) {
                paymentState.hideProgress();
                // position indexes this unfiltered query list, so it picks out the same purchase
                // the processor failed on.
                BillingEventNotifier.notifyPurchase("支付_GPB购买时商品补单消费失败", purchases.get(position));
            }

            @Override
            public void onConsumed(Purchase purchase) {
                // 重新消费成功，反馈提示
                paymentState.hideProgress();
                ToastHelper.getInstance().showFailRes("og173_billing_last_purchase_handle_completed");
                BillingEventNotifier.notifyPurchase("支付_GPB购买时商品补单成功", purchase);
            }

            @Override
            public void onConsumeError(int position, int responseCode) {
                paymentState.hideProgress();
                BillingEventNotifier.notifyPurchase("支付_GPB购买时商品补单失败", purchases.get(position));
            }
        });
    }

    /**
     * 创建订单，拉起 Google Play 对话框。
     */
    public final void createOrder(final Activity activity, final SkuDetails skuDetails, final Order order) {

        // The game id from the init config and a device-based id are sent with the order so the
        // backend can attribute it.
        final String gameId = OG173.getInstance().getInitConfig().gameId;
        final String channelId = DeviceIdUtil.getQuickLoginId(activity);

        // The order's currency is taken from Google Play's price currency code, so the backend
        // records the currency the store will charge in.
        order.currency = skuDetails.getPriceCurrencyCode();

        DataManager.getInstance().getOrderApi().createOrder(gameId, channelId, order,
                new ResponseCallback<Result<CreatedOrder>>() {
                    @Override
                    public void onSuccess(Response<Result<CreatedOrder>> response) {
                        CreatedOrder created = response.getModel().data;
                        // Trade number and serial number joined by an underscore become the
                        // profile id; for example, trade T1 and serial 7 give "T1_7", which ties
                        // the Google Play purchase back to this order.
                        String profileId = created.orderInfo.tradeNo + "_" + created.orderInfo.serialNo;

                        //  在进行支付订单创建时进行事件统计
                        BillingEventNotifier.notifyMessage("支付_完成GPB支付订单获取");

                        launchBillingFlow(activity, skuDetails, profileId);
                        BillingEventNotifier.notifyPayOrder(order, skuDetails.getPriceCurrencyCode());
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        ErrorHandler.handleError(throwable);

                        // With no registered callback the failure is only logged; the toast and
                        // the -1004 error go only to a caller that supplied a callback.
                        if (callback != null) {
                            DefaultToastHandler.showPayToast("og173_billing_create_order_error");
                            callback.onError(-1004, ResUtil.getString("og173_billing_create_order_error"));
                        }
                        // Progress is hidden whether or not a callback exists, so the UI is
                        // released on every order failure.
                        paymentState.hideProgress();
                        OG173Logger.getInstance().log("173Billing", "订单创建失败");
                    }
                });
    }

    public final void launchBillingFlow(Activity activity, SkuDetails skuDetails, String profileId) {
        skuDetails.getOriginalPriceAmountMicros();
        skuDetails.getOriginalPrice();

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

        // Only the profile id carries order-specific data; the account id is the same constant for
        // every purchase.
        BillingFlowParams flowParams = builder
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId("unset")
                .setObfuscatedProfileId(profileId)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity,
                flowParams);
        // This code only tells whether the dialog could be launched; the purchase result itself
        // arrives later in onPurchasesUpdated.
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.USER_CANCELED:
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // 已拥有此商品时，先处理未消费的票据
                restorePendingPurchases();
                break;
            // OK means the Google Play dialog is showing, so the local progress indicator is
            // removed while the user interacts with it.
            case BillingClient.BillingResponseCode.OK:
                paymentState.hideProgress();
                break;
            default:
                break;
        }
    }

    /**
     * 消耗历史购买过的商品，使得可以继续购买。
     */
    public final void consumeHistoryPurchases() {

        // The history query acts only as a gate: its records are never read, and consumption works
        // on the synchronously queried list of held purchases.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult responseCode, List<PurchaseHistoryRecord> purchaseHistoryRecords) {

                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                        purchaseHistoryRecords != null) {
                    List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                    if (purchases == null) {
                        return;
                    }
                    for (Purchase purchase : purchases) {
                        // Only purchases in PENDING state are consumed here; purchases in any
                        // other state are left untouched.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                            // 商品消费后才能被重复购买
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            // Consume results are only logged; nothing reaches the UI or the pay
                            // callback.
                            ConsumeResponseListener listener = new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        OG173Logger.getInstance().log("173Billing", "消费成功");
                                    } else {
                                        OG173Logger.getInstance().log("173Billing", "消费失败：" + billingResult.getResponseCode());
                                    }
                                }
                            };

                            billingClient.consumeAsync(consumeParams, listener);
                        }
                    }
                }
            }
        });
    }

    /**
     * 打印缓存订单，仅供调试用。
     */
    public final void logCachedOrders() {
        List<Purchase> cachedPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        if (cachedPurchases == null) {
            return;
        }

        // Logs the count first, then each purchase's raw JSON exactly as Google Play returned it.
        OG173Logger.getInstance().log("173Billing", "缓存订单数：" + cachedPurchases.size());
        for (Purchase purchase : cachedPurchases) {
            OG173Logger.getInstance().log("173Billing", "缓存订单：" + purchase.getOriginalJson());
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // There are three outcomes: OK with at least one purchase starts processing, and user
        // cancel reports onCancel. Everything else, including OK with a null or empty list, is
        // reported as error -1008.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty()) {
            // The "purchase handling" key serves as the status message while the processor works.
            paymentState.showError("og173_billing_purchase_handling");
            purchaseProcessor.start(purchases, new PurchaseCallback() {
                @Override
                public void onPurchased(Purchase purchase) {
                    // Only the receipt upload is reported here; the caller is told of success only
                    // after consumption.
                    BillingEventNotifier.notifyMessage("支付_完成GPB支付票据上传");
                }

                @Override
                public void onConsumeError(int position, int responseCode) {
                    // A consume failure is reported to the caller as -1005 and releases the
                    // progress indicator.
                    if (callback != null) {
                        DefaultToastHandler.showPayToast("og173_billing_acknowledge_purchase_error");
                        callback.onError(-1005, ResUtil.getString("og173_billing_acknowledge_purchase_error"));
                    }
                    paymentState.hideProgress();
                    OG173Logger.getInstance().log("173Billing", "onAcknowledgeError");
                }

                @Override
                public void onConsumed(Purchase purchase) {

                    // Success reaches the caller only after consumption, so a verified but
                    // unconsumed purchase is never reported as paid.
                    if (callback != null) {
                        DefaultToastHandler.showPayToast("og173_billing_purchase_success");
                        callback.onSuccess();
                    }

                    paymentState.hideProgress();
                    // The dump runs only when logging is enabled and shows what Google Play still
                    // holds after this consumption.
                    if (OG173Logger.getInstance().isEnabled()) {
                        logCachedOrders();
                    }
                    BillingEventNotifier.notifyMessage("支付_完成GPB支付票据消费");
                }

                @Override
                public void onPurchaseError(int position, int responseCode) {
                    // Processor code -1007 shows the pending-purchase message without calling the
                    // pay callback; any other verification failure is reported as -1006.
                    if (responseCode == -1007) {
                        paymentState.hideProgress();
                        paymentState.showError("og173_billing_pending_purchase_error");
                    } else {
                        if (callback != null) {
                            DefaultToastHandler.showPayToast("og173_billing_verify_purchase_error");
                            callback.onError(-1006, ResUtil.getString("og173_billing_verify_purchase_error"));
                        }
                        paymentState.hideProgress();
                        OG173Logger.getInstance().log("173Billing", "onVerifyError");
                    }
                }
            });
            // These events are sent once start returns, independently of the processing callbacks
            // that follow.
            BillingEventNotifier.notifyMessage("支付_完成GPB付款");
            BillingEventNotifier.notifyPaySuccess();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (callback != null) {
                DefaultToastHandler.showPayToast("og173_billing_purchase_cancel");
                callback.onCancel();
            }

            paymentState.hideProgress();
        } else {
            if (callback != null) {
                DefaultToastHandler.showPayToast("og173_billing_purchase_error");
                callback.onError(-1008, ResUtil.getString("og173_billing_purchase_error"));
            }

            paymentState.hideProgress();

            // ITEM_ALREADY_OWNED still reports -1008 to the caller first, then consumes held
            // purchases so the item can be bought again.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

                // 用户已经购买了此商品，通过消费的方式解决此问题
                consumeHistoryPurchases();
            }
            if (OG173Logger.getInstance().isEnabled()) {
                OG173Logger.getInstance().log("173Billing", "购买失败码：" + billingResult.getResponseCode());
                OG173Logger.getInstance().log("173Billing", "购买失败原因：" + billingResult.getDebugMessage());
            }
        }
    }

    @Override
    public void pay(final Activity activity, final Order order, PayResultCallback callback) {
        // The in-progress message is shown before the asynchronous SKU query begins.
        paymentState.showError("og173_billing_handling");
        // Stored for the later asynchronous steps; a new pay call replaces it for any outcome
        // still in flight from an earlier one.
        this.callback = callback;
        List<String> skuList = new ArrayList<>();
        // Exactly one SKU, the order's goodsId, is queried as an in-app product.
        skuList.add(order.goodsId);
        SkuDetailsParams.Builder skuBuilder = SkuDetailsParams.newBuilder();
        skuBuilder
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(skuBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {

                int responseCode = result.getResponseCode();
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && !skuDetailsList.isEmpty()) {
                    // Only the first returned detail is used to create the order and launch the
                    // flow.
                    SkuDetails skuDetails = skuDetailsList.get(0);
                    BillingEventNotifier.notifyMessage("支付_完成GPB商品ID获取");
                    createOrder(activity, skuDetails, order);
                } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                        || responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                        || responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT
                        || responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    // The four service-level codes share this path and report -1001; any other
                    // non-OK code, or OK with an empty list, falls to -1003.
                    DefaultToastHandler.showPayToast("og173_billing_service_unavailable");
                    callback.onError(-1001, ResUtil.getString("og173_billing_service_unavailable"));
                    paymentState.hideProgress();
                    OG173Logger.getInstance().log("173Billing", "Google Play 服务不可用");
                } else {
                    DefaultToastHandler.showPayToast("og173_billing_not_in_sku_list_error");
                    callback.onError(-1003, ResUtil.getString("og173_billing_not_in_sku_list_error"));
                    paymentState.hideProgress();
                    OG173Logger.getInstance().log("173Billing", "未查询到对应的商品ID，请联系客服");
                }
            }
        });
    }
}

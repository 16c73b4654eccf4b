/*
 * Owns one Google Play BillingClient and routes the SDK's payment, pre-registration and SKU
 * queries through helper services that share that client. Purchase updates from the library arrive
 * through onPurchasesUpdated and go to the payment handler, while loading-dialog calls come back
 * through the UI callback interface. A connected flag, set by the connection listener, gates
 * payments: connect must have finished before startPay reaches the payment handler. Helpers are
 * created lazily on first use and reused afterward.
 */
package com.u17173.overseas.go.billing;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.u17173.overseas.go.PayResultCallback;
import com.u17173.overseas.go.PreRegisterResultCallback;
import com.u17173.overseas.go.billing.pay.GooglePayHandler;
import com.u17173.overseas.go.billing.pay.PaymentHandler;
import com.u17173.overseas.go.billing.patch.Patch;
import com.u17173.overseas.go.billing.patch.PurchasePatch;
import com.u17173.overseas.go.billing.pre.register.BillingPreRegisterService;
import com.u17173.overseas.go.billing.pre.register.PreRegisterService;
import com.u17173.overseas.go.billing.sku.BillingSkuQueryService;
import com.u17173.overseas.go.billing.sku.SkuQueryService;
import com.u17173.overseas.go.billing.sku.SkuResultCallback;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.DefaultToastHandler;
import com.u17173.overseas.go.util.GooglePlayUtil;
import com.u17173.http.util.NetworkUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.LoadingManager;
import com.u17173.overseas.go.widget.ToastHelper;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, BillingUiCallback {

    // Billing
    private boolean connected;
    /**
     * Single client passed to every helper below. Its purchase listener is this object, so library
     * purchase results come through onPurchasesUpdated.
     */
    private BillingClient billingClient;
    /**
     * Shared by the payment handler and the restore patch, so both verify and consume purchases
     * through the same instance and its progress index.
     */
    private PurchaseProcessor purchaseHandler;
    // 支付
    private PaymentHandler payProcessor;
    // 补货
    private Patch patchProcessor;
    // 预注册
    private PreRegisterService preRegisterProcessor;
    // SKU查询
    private SkuQueryService skuProcessor;

    // UI
    private LoadingManager loadingDialog;

    /**
     * Only builds the client; no connection is opened until connect is called.
     */
    public BillingManager(@NonNull Activity activity) {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        purchaseHandler = new PurchaseProcessor(billingClient);
        loadingDialog = new LoadingManager();
    }

    @Override
    public void hideProgress() {
        loadingDialog.dismiss();
    }

    /**
     * The message is a resource key, resolved here before it is shown in the loading dialog.
     */
    @Override
    public void showError(String msg) {
        loadingDialog.setMessage(ResUtil.getString(msg));
        loadingDialog.show();
    }

    /**
     * Checks run in a fixed order: network, then Play services, then connection. Only when all
     * pass does the order reach the payment handler, and each failure reports its own
     * BillingErrorCode to the callback.
     */
    public void startPay(final Activity activity, Order order, PayResultCallback callback) {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            // 网络不可用
            ToastHelper.getInstance().showFailRes("og173_network_unavailable");
            if (callback != null) {
                DefaultToastHandler.showPayToast("og173_network_unavailable");
                callback.onError(BillingErrorCode.NETWORK_UNAVAILABLE, ResUtil.getString("og173_network_unavailable"));
            }
        } else if (!GooglePlayUtil.isServiceAvailable(activity)) {
            // Google Play服务不可用
            DefaultToastHandler.showPayToast("og173_billing_service_unavailable");
            callback.onError(BillingErrorCode.GOOGLE_PLAY_SERVICE_UNAVAILABLE, ResUtil.getString("og173_billing_service_unavailable"));
            OG173Logger.getInstance().log("173Billing", "Google Play 服务不可用");
            BillingEventNotifier.notifyEmptyPurchases("支付_购买时GPB服务不可用");
        } else if (!connected) {
            // 服务未启动
            connect();
            // connect was just started but completes asynchronously, so this attempt still fails;
            // a retry after setup finishes can proceed.
            DefaultToastHandler.showPayToast("og173_billing_service_not_connect_error");
            callback.onError(BillingErrorCode.SERVICE_NOT_CONNECT_ERROR, ResUtil.getString("og173_billing_service_not_connect_error"));
            OG173Logger.getInstance().log("173Billing", "Billing服务未启动，请稍后重试");
            BillingEventNotifier.notifyEmptyPurchases("支付_购买时GPB服务不可用");
        } else {
            ensurePayProcessor().pay(activity, order, callback);
        }
    }

    public void preRegister(Activity activity, Role role, PreRegisterResultCallback callback) {
        ensurePreRegisterProcessor().register(role, callback);
    }

    public boolean isPreRegistered(Activity activity) {
        return ensurePreRegisterProcessor().hasLocalPurchase();
    }

    public void querySkus(Activity activity, List<String> skuIds, SkuResultCallback callback) {
        ensureSkuProcessor().querySkus(skuIds,callback);
    }

    public void disconnect() {
        billingClient.endConnection();
    }

    /**
     * The four ensure methods each create their helper on first use with the shared client, so
     * later calls reuse the same instance.
     */
    private Patch ensurePatchProcessor() {
        if (patchProcessor == null) {
            patchProcessor = new PurchasePatch(billingClient, purchaseHandler);
        }
        return patchProcessor;
    }

    private PaymentHandler ensurePayProcessor() {
        if (payProcessor == null) {
            payProcessor = new GooglePayHandler(billingClient, this, purchaseHandler);
        }
        return payProcessor;
    }

    private PreRegisterService ensurePreRegisterProcessor() {
        if (preRegisterProcessor == null) {
            preRegisterProcessor = new BillingPreRegisterService(billingClient);
        }
        return preRegisterProcessor;
    }

    private SkuQueryService ensureSkuProcessor() {
        if (skuProcessor == null) {
            skuProcessor = new BillingSkuQueryService(billingClient);
        }
        return skuProcessor;
    }

    /**
     * Asynchronous: the flag changes only when the listener fires, and a lost connection clears it
     * so that startPay reconnects on its next call.
     */
    public void connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Restore and pending pre-register consumption run only if a user is logged in at
                // the moment setup finishes.
                connected = true;
                // 登录后才执行补货、预注册
                if (UserManager.getInstance().getUser() != null) {
                    // 补货：尝试消耗历史购买结果
                    ensurePatchProcessor().restore();
                    // 预注册：尝试消耗预注册历史购买结果
                    ensurePreRegisterProcessor().consumePending();
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Delegating through ensurePayProcessor means purchase updates that arrive before any
        // startPay call still find a handler.
        ensurePayProcessor().onPurchasesUpdated(result, purchases);
    }

}

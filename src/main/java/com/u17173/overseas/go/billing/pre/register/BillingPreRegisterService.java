/*
 * Verifies and consumes Google Play pre-registration purchases for a game role. register reads the
 * device's cached in-app purchases, sends each non-pending pre-registration purchase to the server
 * for verification, and on success consumes it through consume. A persisted boolean
 * "IS_NEED_CONSUME_PRE_REGISTER" is shared by all paths. It is set true before a consume starts or
 * when one fails, and it is cleared only when the store confirms consumption, so hasLocalPurchase
 * and consumePending can finish an interrupted consume later. Every purchase lookup goes through
 * queryLocalPurchases, which turns any failed query into an empty list.
 */
package com.u17173.overseas.go.billing.pre.register;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.PreRegisterResultCallback;
import com.u17173.overseas.go.billing.PreRegisterChecker;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.util.ResUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingPreRegisterService implements PreRegisterService {

  /**
   * Supplied by the caller and used both for the purchase query and for async consumption; a query
   * that does not return OK is treated as having no purchases.
   */
  public BillingClient billingClient;

  public BillingPreRegisterService(BillingClient billingClient) {
    this.billingClient = billingClient;
  }

  /**
   * Consumes by purchase token so the store stops listing the item. The outcome only updates the
   * persisted flag and the log; no caller is told whether it succeeded.
   */
  public final void consume(final Purchase purchase) {
    ConsumeParams consumeParams =
        ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken())
            .build();

    billingClient.consumeAsync(
        consumeParams,
        new ConsumeResponseListener() {
          @Override
          public void onConsumeResponse(BillingResult billingResult, String s) {
            int responseCode = billingResult.getResponseCode();

            // OK clears the flag. Any other code, for example a network error, leaves the flag
            // true, so a later consumePending issues the consume again.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
              // 本地缓存，已消耗
              OG173.getInstance().getSpConfig().saveBoolean("IS_NEED_CONSUME_PRE_REGISTER", false);

              OG173Logger.getInstance().log("173Billing", "消费成功");
            } else {
              // 本地缓存，待消耗
              OG173.getInstance().getSpConfig().saveBoolean("IS_NEED_CONSUME_PRE_REGISTER", true);

              OG173Logger.getInstance().log("173Billing", "消费失败：" + billingResult.getResponseCode());
              OG173Logger.getInstance().log("173Billing", "消费失败：" + billingResult.getDebugMessage());
            }
          }
        });
  }

  @Override
  public void register(final Role role, final PreRegisterResultCallback callback) {
    // The callback fires once per qualifying purchase, so two verified purchases give two
    // onSuccess calls. It never fires when the list is empty or holds no non-pending
    // pre-registration purchase.
    List<Purchase> purchases = queryLocalPurchases();

    if (purchases.size() > 0) {

      for (final Purchase purchase : purchases) {
        if (PreRegisterChecker.isPreRegisterPurchase(purchase)) {
          // 交易待处理中
          if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            OG173Logger.getInstance().log("173Billing", "交易待处理中");
            continue;
          }

          String json = purchase.getOriginalJson();
          // NO_WRAP keeps the encoded JSON on one line. The Play signature is sent unchanged and
          // covers the original JSON bytes, so the JSON must be encoded exactly as the store
          // returned it.
          String encryptJson =
              Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);

          String sign = purchase.getSignature();

          DataManager.getInstance()
              .getOrderApi()
              .verifyPreRegister(
                  role.id,
                  role.zoneId,
                  encryptJson,
                  sign,
                  new ResponseCallback<Result>() {
                    @Override
                    public void onSuccess(Response<Result> response) {
                      // 标记本地缓存待消耗的预注册价值交易凭证
                      OG173.getInstance().getSpConfig().saveBoolean("IS_NEED_CONSUME_PRE_REGISTER", true);

                      // 消耗交易凭证
                      consume(purchase);

                      if (callback != null) {
                        callback.onSuccess();
                      }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                      // Verification failure reports -1006 with a localized message. The purchase
                      // stays unconsumed and the flag is not touched, so a later register call
                      // retries verification.
                      ErrorHandler.handleError(throwable);

                      if (callback != null) {
                        callback.onError(
                            -1006,
                            ResUtil.getString("og173_billing_verify_purchase_error"));
                      }
                    }
                  });
        }
      }
    }
  }

  /**
   * Returns true only when a pre-registration purchase is cached and no consume is owed. When the
   * flag is set, it starts consumePending and returns false, so an already verified purchase is
   * not offered for verification again. Unlike register, it counts pending purchases.
   */
  @Override
  public boolean hasLocalPurchase() {
    // 查看本地数据是否有待处理交易凭证
    List<Purchase> purchases = queryLocalPurchases();

    if (purchases.size() <= 0) {
      return false;
    }

    if (OG173.getInstance().getSpConfig().readBoolean("IS_NEED_CONSUME_PRE_REGISTER", false)) {
      OG173Logger.getInstance().log("173Billing", "有待消费预注册票据");

      // 消耗本地待消耗的票据
      consumePending();
      return false;
    }

    // Stops at the first pre-registration purchase and logs its SKU.
    Iterator<Purchase> iterator = purchases.iterator();
    while (iterator.hasNext()) {
      Purchase purchase = iterator.next();
      if (PreRegisterChecker.isPreRegisterPurchase(purchase)) {
        OG173Logger.getInstance().log("173Billing", purchase.getSku());
        return true;
      }
    }

    OG173Logger.getInstance().log("173Billing", "本地票据为空");
    return false;
  }

  @Override
  public void consumePending() {
    // Does nothing unless the flag is set. Only a successful consume response clears the flag, so
    // repeated calls reissue the consume until one succeeds.
    if (OG173.getInstance().getSpConfig().readBoolean("IS_NEED_CONSUME_PRE_REGISTER", false)) {
      List<Purchase> purchases = queryLocalPurchases();

      if (purchases.size() > 0) {
        for (Purchase purchase : purchases) {
          if (PreRegisterChecker.isPreRegisterPurchase(purchase)) {
            // 交易待处理中
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
              OG173Logger.getInstance().log("173Billing", "交易待处理中");
              continue;
            }

            OG173Logger.getInstance().log("173Billing", "补充消费预注册票据");
            consume(purchase);
          }
        }
      }
    }
  }

  /**
   * Returns a non-null list in every case. A non-OK response code or a null purchase list becomes
   * an empty ArrayList, so callers only check the size.
   */
  public final List<Purchase> queryLocalPurchases() {
    List<Purchase> purchases;

    // This call is synchronous and reads the Play Store's local purchase cache rather than waiting
    // on a network round trip.
    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

    // 查询失败时按没有票据处理
    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
      // These three service codes are logged as network problems. Any other failure code is logged
      // with its value.
      if (result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
          || result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
          || result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
        OG173Logger.getInstance().log("173Billing", "因网络问题，本地票据查询失败");
      } else {
        OG173Logger.getInstance().log("173Billing", "其它原因，本地票据查询失败；错误code：" + result.getResponseCode());
      }

      purchases = new ArrayList<>();
    } else {
      purchases = result.getPurchasesList();

      if (purchases == null) {
        purchases = new ArrayList<>();
      }

      OG173Logger.getInstance().log("173Billing", "本地票据数：" + purchases.size());
    }

    return purchases;
  }
}

/*
 * Posts the Google Play payment calls to the server through one shared EasyHttp instance and hands
 * each reply to the caller's ResponseCallback. Each method builds a JSON POST under the googlepay
 * path and parses the reply with Result.class. Only createOrder has a typed data class,
 * CreatedOrder; both verify calls read the envelope alone.
 */
package com.u17173.overseas.go.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.EasyJsonModelConverter;
import com.u17173.overseas.go.data.OrderApi;
import com.u17173.overseas.go.data.model.CreatedOrder;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.util.MathUtil;

public class GooglePayRemoteDataSource implements OrderApi {

  /**
   * Public and non-final, and read on each call.
   */
  public EasyHttp http;

  public GooglePayRemoteDataSource(EasyHttp http) {
    this.http = http;
  }

  @Override
  public void createOrder(String gameId, String serverId, Order order,
      ResponseCallback<Result<CreatedOrder>> callback) {
    // Most params come straight from the Order: out_trade_no takes cpOrderId and count takes
    // goodsCount. The serverId argument goes under device, amount passes through
    // MathUtil.toTwoDecimals before sending, and pay_type is fixed at 6 on every call.
    Request request = new Request.Builder()
        .path("/v1/googlepay/purchase")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("out_trade_no", order.cpOrderId)
        .addParam("game_id", gameId)
        .addParam("zone_id", order.zoneId)
        .addParam("zone_name", order.zoneName)
        .addParam("role_id", order.roleId)
        .addParam("role_name", order.roleName)
        .addParam("goods_id", order.goodsId)
        .addParam("goods_name", order.goodsName)
        .addParam("amount", MathUtil.toTwoDecimals(order.amount))
        .addParam("count", order.goodsCount)
        .addParam("currency", order.currency)
        .addParam("pay_type", 6)
        .addParam("passback_params", order.passBackParams)
        .addParam("device", serverId)
        .build();

    EasyJsonModelConverter<Result<CreatedOrder>> converter = new EasyJsonModelConverter<>(
        Result.class,
        CreatedOrder.class
    );

    http.request(request, converter, callback);
  }

  @Override
  public void verifyReceipt(String orderId, String purchaseData, String signature,
      ResponseCallback<Result> callback) {
    // orderId is sent as trade_no, and purchaseData and signature go under the in_app keys; the
    // reply is parsed as an envelope only.
    Request request = new Request.Builder()
        .path("/v1/googlepay/verify")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("trade_no", orderId)
        .addParam("in_app_purchase_data", purchaseData)
        .addParam("in_app_data_signature", signature)
        .build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(
        Result.class,
        null
    );
    http.request(request, converter, callback);
  }

  /**
   * Sends orderSn under zone_id and orderId under role_id, and uses the same in_app keys as
   * verifyReceipt for the purchase data and signature.
   */
  @Override
  public void verifyPreRegister(String orderId, String orderSn, String purchaseData, String signature,
      ResponseCallback<Result> callback) {
    // Same payload shape as verifyReceipt plus two order fields, posted to the reserve path.
    Request request = new Request.Builder()
        .path("/v1/googlepay/reserve")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("zone_id", orderSn)
        .addParam("role_id", orderId)
        .addParam("in_app_purchase_data", purchaseData)
        .addParam("in_app_data_signature", signature)
        .build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(Result.class, null);
    http.request(request, converter, callback);
  }
}

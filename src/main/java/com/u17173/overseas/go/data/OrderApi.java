package com.u17173.overseas.go.data;

import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.model.CreatedOrder;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.model.Order;

/**
 * Implemented by GooglePayRemoteDataSource in DataManager. Unlike UserApi, each call also takes a
 * sign and a timestamp from the caller.
 */
public interface OrderApi {

    void createOrder(String sign,String timestamp,
                     Order order,ResponseCallback<Result<CreatedOrder>> callback);

    void verifyReceipt(String sign,String timestamp,
                    String handleCode,ResponseCallback<Result>callback);

    void verifyPreRegister(String sign,String timestamp,
                  String orderSn,String purchaseData,ResponseCallback<Result>callback);



}

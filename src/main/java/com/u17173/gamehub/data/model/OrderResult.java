/*
 * Maps the JSON keys order_id and order_sign of createPayment's answer.
 */
package com.u17173.gamehub.data.model;

import com.u17173.json.JsonProperty;

/**
 * GameHub 下单结果.
 */
public class OrderResult {

    @JsonProperty("order_id")
    public String orderId;

    @JsonProperty("order_sign")
    public String orderSign;
}

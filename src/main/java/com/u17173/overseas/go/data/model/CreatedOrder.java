/*
 * JSON model for an order-creation reply; the nested OrderInfo holds uid, amount as a string, and
 * the trade_no and serial_no values.
 */
package com.u17173.overseas.go.data.model;

import com.u17173.json.JsonProperty;

public class CreatedOrder {

  public OrderInfo orderInfo;

  public static class OrderInfo {

    public String uid;
    public String amount;
    @JsonProperty("trade_no")
    public String tradeNo;
    @JsonProperty("serial_no")
    public String serialNo;

  }
}

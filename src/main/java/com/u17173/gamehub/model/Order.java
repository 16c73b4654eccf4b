package com.u17173.gamehub.model;

/**
 * 订单信息; cpOrderId is replaced by the GameHub order id once the order is created.
 */
public class Order {
    public String cpOrderId;
    public String goodsId;
    public String goodsName;
    public int goodsCount;
    public double amount;
    public String currency;
    public String zoneId;
    public String zoneName;
    public String roleId;
    public String roleName;
    public String passBackParams;
}

package com.u17173.overseas.go.model;

/**
 * 订单
 */
public class Order {
    public String cpOrderId;   // CP 方订单号
    public String goodsId;     // 商品 id
    public String goodsName;   // 商品名称
    public int goodsCount;     // 购买商品数量
    public String zoneId;      // 区服 id
    public String zoneName;    // 区服名称
    public String roleId;      // 角色 id
    public String roleName;    // 角色名称
    public String passBackParams;  // 透传参数
    public double amount;          // 订单金额
    /**
     * Defaults to "CNY" unless set. amount has no currency of its own.
     */
    public String currency = "CNY"; // 货币类型
}

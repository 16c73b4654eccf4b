/*
 * Adds product, price, currency, order and channel fields to the role info of a payment event.
 * Gson writes them under these snake_case names, and EventWrapper reads pay_stage to choose the
 * event type.
 */
package com.zenvovel.asdk.track.entity.game;

/**
 * 支付事件: 角色信息, 商品与订单; pay_stage 1 为下单, 2 为支付成功.
 */
public class PayInfo extends RoleInfo {
    private String product_id;
    private String product_name;
    private int product_price;
    private int product_num;
    private int currency_amount;
    private String cp_order_id;
    private String currency_type;
    private String sdk_order_id;
    private String channel_order_id;
    private int pay_channel;
    private int pay_stage;

    public int getPayStage() {
        return pay_stage;
    }

    public void setPayStage(int payStage) {
        this.pay_stage = payStage;
    }
}

/*
 * Holds one purchase order: the game-side goods, order number, count, price and currency, plus the
 * SDK-side order number, price and currency. Create fills every field from a positional string
 * array, and the getters and setters read and replace single fields without checks.
 */
package com.zenvovel.dc;

public class SdkPayInfo {
    private String goodsId;//游戏商品ID
    private String goodsName;//游戏商品名称
    private String cpOrderId;//游戏订单号
    private int count;//购买数量
    private double price;//购买价格
    private String extraParams;//透传参数
    private String currency; // 货币
    private String goodsDesp; // 商品描述
    private String sdkOrderId;//sdk订单号
    private double platformPrice;//sdk的商品价格
    private String platformCurrency; //sdk的货币
    /**
     * params needs at least 11 entries in this order: goods id, name, description, game order id,
     * count, price, currency, extra params, sdk order id, platform price, platform currency; the
     * description sits at index 2, ahead of the order id, unlike the field order. A shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static SdkPayInfo Create(String[] params){
        SdkPayInfo sdkPayInfo = new SdkPayInfo();
        sdkPayInfo.setGoodsId(params[0]);
        sdkPayInfo.setGoodsName(params[1]);
        sdkPayInfo.setGoodsDesp(params[2]);
        sdkPayInfo.setCpOrderId(params[3]);
        // Integer.parseInt accepts only whole numbers: "3" gives 3, while "3.0", an empty string
        // or null throws NumberFormatException.
        sdkPayInfo.setCount(Integer.parseInt(params[4]));
        // Double.valueOf parses "6.99" to 6.99 and unboxes it into the double field; a null entry
        // throws NullPointerException and non-numeric text throws NumberFormatException, and the
        // same holds for index 9.
        sdkPayInfo.setPrice(Double.valueOf(params[5]));
        sdkPayInfo.setCurrency(params[6]);
        sdkPayInfo.setExtraParams(params[7]);
        sdkPayInfo.setSdkOrderId(params[8]);
        sdkPayInfo.setPlatformPrice(Double.valueOf(params[9]));
        sdkPayInfo.setPlatformCurrency(params[10]);
        return sdkPayInfo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGoodsDesp() {
        return goodsDesp;
    }

    public void setGoodsDesp(String goodsDesp) {
        this.goodsDesp = goodsDesp;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public double getPlatformPrice() {
        return platformPrice;
    }

    public void setPlatformPrice(double platformPrice) {
        this.platformPrice = platformPrice;
    }

    public String getPlatformCurrency() {
        return platformCurrency;
    }

    public void setPlatformCurrency(String platformCurrency) {
        this.platformCurrency = platformCurrency;
    }
}

/*
 * The price fields are text. Each AmountMicros field is a long in millionths, so 1.99 is 1990000.
 */
package com.u17173.gamehub.model;

/**
 * 商品信息; amounts in micros.
 */
public class SkuDetail {
    public String goodsId;
    public String title;
    public String description;
    public String price;
    public String priceCurrencyCode;
    public long priceAmountMicros;
    public String originalPrice;
    public long originalPriceAmountMicros;
}

/*
 * Plain data holder for a product listing that keeps display prices and periods as strings next to
 * long amount fields; it has no JsonProperty annotations.
 */
package com.u17173.overseas.go.data.model;

public class Sku {

  public String productId;
  public String title;
  public String description;
  public String price;
  public String originalPrice;
  public String priceCurrencyCode;
  public String introductoryPricePeriod;
  public String introductoryPriceCycles;
  public long introductoryPriceAmountMicros;
  public long originalPriceAmountMicros;
  public long priceAmountMicros;
  public String iconUrl;
  public String subscriptionPeriod;
  public String freeTrialPeriod;
}

/*
 * Asynchronous lookup of product details by ID, answered through SkuResultCallback.
 */
package com.u17173.overseas.go.billing.sku;

import java.util.List;

public interface SkuQueryService {

  void querySkus(List<String> productIdList, SkuResultCallback callback);
}

/*
 * SKU query outcome: the list of Sku on success, or an error code with its message.
 */
package com.u17173.overseas.go.billing.sku;

import com.u17173.overseas.go.data.model.Sku;

import java.util.List;

/**
 * sku 查询结果回调。
 */
public interface SkuResultCallback {

    void onSuccess(List<Sku> skuList);

    void onError(int code, String message);
}

/*
 * Result of a SKU query, which GameOperationPlatform.actualQuerySkuList reports through.
 */
package com.u17173.gamehub.extend;

import com.u17173.gamehub.model.SkuDetail;

import java.util.List;

public interface SkuResponseCallback {

    void onSuccess(List<SkuDetail> skuDetails);

    void onError(int code, String message);
}

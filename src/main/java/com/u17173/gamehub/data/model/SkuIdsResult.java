package com.u17173.gamehub.data.model;

import java.util.List;

/**
 * 渠道商品编号, the body of /v1/order/goods as it is: {"data": ["sku", ...]}.
 */
public class SkuIdsResult {
    public List<String> data;
}

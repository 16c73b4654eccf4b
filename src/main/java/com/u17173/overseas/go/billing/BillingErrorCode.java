/*
 * Fixed negative error codes, from -1000 to -1008, that the billing flow hands to pay and purchase
 * callbacks. startPay reports the first three, and the purchase processor uses the pending and
 * verify codes.
 */
package com.u17173.overseas.go.billing;

public interface BillingErrorCode {

    // 网络不可用
    static final int NETWORK_UNAVAILABLE = -1000;
    // Google Play 服务不可用
    static final int GOOGLE_PLAY_SERVICE_UNAVAILABLE = -1001;
    // 服务未连接
    static final int SERVICE_NOT_CONNECT_ERROR = -1002;

    static final int NOT_IN_SKU_LIST_ERROR = -1003;
    static final int CREATE_ORDER_ERROR = -1004;
    static final int ACKNOWLEDGE_PURCHASE_ERROR = -1005;

    /**
     * 二次校验
     */
    static final int VERIFY_PURCHASE_ERROR = -1006;

    // 交易待处理
    static final int PURCHASE_PENDING_ERROR = -1007;

    static final int PURCHASE_ERROR = -1008;

}

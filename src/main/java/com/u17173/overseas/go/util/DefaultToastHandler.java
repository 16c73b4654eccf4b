/*
 * Shows a pay result toast only when InitConfig enables it; the exact success resource name gets
 * the success style, and every other name, including unknown ones, gets the failure style.
 */
package com.u17173.overseas.go.util;

import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.widget.ToastHelper;

/**
 * 支付结果提示，按 InitConfig.showPayResultToast 决定是否显示。
 */
public class DefaultToastHandler {

    private static final String PURCHASE_SUCCESS = "og173_billing_purchase_success";

    public static void showPayToast(String resName) {
        if (!OG173.getInstance().getInitConfig().isShowPayResultToast()) {
            return;
        }
        if (PURCHASE_SUCCESS.equals(resName)) {
            ToastHelper.getInstance().showSuccessRes(resName);
        } else {
            ToastHelper.getInstance().showFailRes(resName);
        }
    }
}

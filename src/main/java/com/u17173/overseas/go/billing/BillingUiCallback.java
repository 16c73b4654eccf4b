package com.u17173.overseas.go.billing;

/**
 * 面向Activity的回调
 */

public interface BillingUiCallback {

    /**
     * 显示错误界面
     * @param msg 提示语言Key
     */
    void showError(String msg);

    /**
     * 隐藏遮罩界面
     */
    void hideProgress();
}

/*
 * Declares what a union channel plugin offers on top of IPlugin: free and normal login, logout,
 * payment, exit, role reporting, a user center and account binding. The boolean isSupport queries
 * go with free login, the exit dialog, the user center and binding.
 */
package com.zenvovel.asdk.core.plugins.union.api;

import android.app.Activity;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.api.IPlugin;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;
import com.zenvovel.asdk.core.plugins.union.entity.PreOrderResult;

/**
 * 联运渠道插件接口: 登录, 支付, 退出, 用户中心, 绑定.
 */
public interface IUnion extends IPlugin {

    boolean isSupportFreeLogin();

    void freeLogin(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    /**
     * Unlike IUnionManager.pay, this variant also receives a PreOrderResult, so the order already
     * exists when the plugin is called.
     */
    void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo, PreOrderResult preOrderResult);

    boolean isSupportExitDialog();

    void exit(Activity activity);

    void submitRoleInfoByEvent(EventData eventData);

    boolean isSupportUserCenter();

    void enterUserCenter(Activity activity);

    boolean isSupportBind();

    void bind(int type);

    BindUserInfo[] getBindInfo();
}

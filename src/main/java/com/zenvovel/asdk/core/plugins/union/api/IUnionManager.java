/*
 * Repeats the IUnion operations on an IPluginManager, so the manager exposes the same login,
 * payment, exit, role, user-center and binding calls. The one difference is pay. Per the type's
 * own comment, the manager places the order itself.
 */
package com.zenvovel.asdk.core.plugins.union.api;

import android.app.Activity;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.api.IPluginManager;
import com.zenvovel.asdk.core.plugins.union.entity.BindUserInfo;
import com.zenvovel.asdk.core.plugins.union.entity.OrderInfo;

/**
 * 联运管理类接口, 与 IUnion 相同, 支付时由管理类自己下单.
 */
public interface IUnionManager extends IPluginManager {

    boolean isSupportFreeLogin();

    void freeLogin(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    /**
     * No PreOrderResult is passed here, unlike IUnion.pay.
     */
    void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo);

    boolean isSupportExitDialog();

    void exit(Activity activity);

    void submitRoleInfoByEvent(EventData eventData);

    boolean isSupportUserCenter();

    void enterUserCenter(Activity activity);

    boolean isSupportBind();

    void bind(int type);

    BindUserInfo[] getBindInfo();
}

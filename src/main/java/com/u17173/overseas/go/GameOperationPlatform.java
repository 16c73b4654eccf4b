/*
 * Operations the SDK offers the game: login, logout and account management, purchases and SKU
 * queries, pre-registration rewards and role updates. All eight methods take the calling Activity.
 * pay, querySkuList and preRegisterConfirm report through the callback passed in.
 */
package com.u17173.overseas.go;

import android.app.Activity;

import com.u17173.overseas.go.billing.sku.SkuResultCallback;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;

import java.util.List;

/**
 * SDK 对游戏提供的运营接口。
 */
public interface GameOperationPlatform {

    /**
     * 登录，结果经 LoginNotifier 通知
     */
    void login(Activity activity);

    /**
     * 退出登录，结果经 LogoutNotifier 通知
     */
    void logout(Activity activity);

    /**
     * 显示账号管理窗口
     */
    void manageAccount(Activity activity);

    /**
     * 是否有预注册购买
     */
    boolean isPreRegister(Activity activity);

    void pay(Activity activity, Order order, PayResultCallback callback);

    void querySkuList(Activity activity, List<String> productIds, SkuResultCallback callback);

    void preRegisterConfirm(Activity activity, Role role, PreRegisterResultCallback callback);

    void updateRole(Activity activity, Role role, RoleUpdateTimingEnum updateWhen);
}

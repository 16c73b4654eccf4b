/*
 * The channel side of GameHub: login, logout, role updates, payment, exit and SKU queries.
 * Activity lifecycle events arrive through ActivityLifecycle and extra functions through
 * GopExtendFunction. Most calls take the Activity they act on.
 */
package com.u17173.gamehub.gop;

import android.app.Activity;
import android.app.Application;

import com.u17173.gamehub.ActivityLifecycle;
import com.u17173.gamehub.extend.GopExtendFunction;
import com.u17173.gamehub.extend.SkuResponseCallback;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;

import java.util.List;

/**
 * 游戏运营平台, built by the class name in the init config (gopClassName).
 */
public interface GameOperationPlatform extends ActivityLifecycle, GopExtendFunction {

    void onApplicationInit(Application application);

    void onPermissionResultInit(Application application);

    void login(Activity activity);

    void logout(Activity activity);

    /**
     * timing tells whether the role was created, entered the game or levelled up.
     */
    void updateRole(Activity activity, Role role, RoleUpdateTimingEnum timing);

    /**
     * @param extraData the order sign from GameHub
     */
    void pay(Activity activity, Order order, String extraData);

    void exitApp(Activity activity);

    void onTokenVerifySuccess(Activity activity, User user);

    /**
     * 用服务端下发的商品编号查询商品详情.
     */
    void actualQuerySkuList(Activity activity, List<String> goodsIds, SkuResponseCallback callback);
}

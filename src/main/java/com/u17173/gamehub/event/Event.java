package com.u17173.gamehub.event;

import android.content.Context;

import com.u17173.gamehub.ActivityLifecycle;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;

import java.util.Map;

/**
 * Implementations also receive the activity lifecycle callbacks inherited from ActivityLifecycle.
 * The login, logout, payment and token methods take no Context, so an implementation that needs
 * one must obtain it by other means.
 */
public interface Event extends ActivityLifecycle {

    /**
     * 自定义事件
     * @param event  event name
     * @param data  extra map data
     */
    void onEvent(Context context, String event, Map<String, String> data);

    /**
     * 角色事件
     * @param role  角色信息
     */
    void onRoleEvent(Context context, String event, Role role, Map<String, String> extra);

    /**
     * 异常数据
     * @param e  exception
     */
    void onException(Context context, Throwable e);

    /**
     * 更新角色
     * @param role  角色信息
     * @param timing  更新时机
     */
    void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing);

    /**
     * 完成新手任务
     * @param role  角色信息
     */
    void onFinishGuide(Context context, Role role);

    /**
     * 退出游戏
     */
    void onExitApp(Context context);

    /**
     * 登录成功
     */
    void onLoginSuccess();

    /**
     * 登出成功
     */
    void onLogoutSuccess();

    /**
     * 支付
     * @param order  订单信息
     */
    void onPayOrder(Order order);

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * token验证成功
     * @param user 用户信息
     */
    void onTokenVerifySuccess(User user);
}

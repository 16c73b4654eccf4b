package com.u17173.overseas.go.event;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;

import java.util.Map;

/**
 * 事件收集接口
 */
public interface Event {

    /**
     * 用户注册成功事件
     *
     * @param context  {@link Context}
     * @param broker   注册方式
     * @param username 用户名
     * @param userId   用户 ID
     */
    void onRegisterSuccess(Context context, String broker, String username, String userId);

    /**
     * 用户登录成功事件
     *
     * @param context {@link Context}
     * @param broker  登录方式
     * @param isGuest 是否游客登录
     */
    void onLoginSuccess(Context context, String broker, boolean isGuest);

    /**
     * 用户注销事件
     *
     * @param context {@link Context}
     */
    void onLogoutSuccess(Context context);

    /**
     * 用户下单事件
     *
     * @param context {@link Context}
     * @param order   订单
     * @param subject 商品描述
     */
    void onPayOrder(Context context, Order order, String subject);

    /**
     * 用户支付付款异常
     *
     * @param context  {@link Context}
     * @param message  错误信息
     * @param order    订单
     * @param purchase 已购买的订单
     */
    void onPayException(Context context, String message, Order order, Purchase purchase);

    /**
     * 用户支付成功事件
     *
     * @param context {@link Context}
     */
    void onPaySuccess(Context context);

    /**
     * 角色更新事件
     *
     * @param context {@link Context}
     * @param role    角色
     * @param timing  角色更新时机
     */
    void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing);

    /**
     * 游戏异常事件
     *
     * @param context {@link Context}
     * @param e       异常信息
     */
    void onException(Context context, Throwable e);

    /**
     * 自定义事件
     *
     * @param context {@link Context}
     * @param event   事件 ID
     * @param params  附加参数
     */
    void onEvent(Context context, String event, Map<String, String> params);

}

package com.u17173.gamehub.extend;

import android.app.Activity;
import android.content.Context;

import com.u17173.gamehub.model.Role;

/**
 * 渠道扩展功能函数
 */
public interface GopExtendFunction {

    /**
     * 实名检测接口
     */
    void authRealName(Activity activity, RealNameInfoCallback callback);

    /**
     * 渠道 ID
     */
    String getChannelId();

    /**
     * 渠道版本
     */
    String getChannelVersion();

    /**
     * 隐藏浮动菜单
     */
    void hideFloatMenu(Activity activity);

    /**
     * 查询是否已经预约过
     */
    boolean isPreRegister(Activity activity);

    /**
     * 当前渠道接入是否支持实名检测
     */
    boolean isSupportAuthRealName();

    /**
     * 当前渠道接入是否支持浮动窗
     */
    boolean isSupportFloatMenu();

    /**
     * 当前渠道接入是否支持预约
     */
    boolean isSupportPreRegister();

    /**
     * 当前渠道接入是否支持查询商品信息
     */
    boolean isSupportQuerySkuList();

    /**
     * 当前渠道接入是否支持显示账号管理
     */
    boolean isSupportShowAccountManage();

    /**
     * 完成新手引导
     */
    void onFinishGuide(Context context, Role role);

    /**
     * 预约
     */
    void preRegisterConfirm(Activity activity, Role role, PreRegisterCallback callback);

    /**
     * 查询商品列表
     */
    void querySkuList(Activity activity, SkuResponseCallback callback);

    /**
     * 显示账号管理
     */
    void showAccountManage(Activity activity);

    /**
     * 显示浮动菜单
     */
    void showFloatMenu(Activity activity);
}

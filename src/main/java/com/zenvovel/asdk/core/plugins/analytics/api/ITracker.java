/*
 * Contract for a single analytics tracker: the IPlugin lifecycle callbacks plus sixteen event
 * callbacks for SDK accounts, payments, in-game progress, rewarded video and generic or ad events.
 * DefaultTracker implements every method, so concrete trackers can extend it and override only
 * what they report.
 */
package com.zenvovel.asdk.core.plugins.analytics.api;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;
import com.zenvovel.asdk.core.plugins.api.IPlugin;

import java.util.List;
import java.util.Map;

public interface ITracker extends IPlugin {

    /**
     * sdk注册回调
     */
    void onSdkRegistration(SdkUserInfo sdkRegistrationData);

    /**
     * sdk登录回调
     */
    void onSdkLogin(SdkUserInfo sdkLoginData);

    /**
     * 用户注销账号
     */
    void onLogoutSuccess(SdkUserInfo sdkLogoutData);

    /**
     * 用户支付回调
     */
    void onPaySuccess(EventData paySuccessData);

    /**
     * 用户支付回调
     */
    void onPaySuccessForSdk(List<SdkPaySuccess> list);

    /**
     * 游戏内注册回调
     */
    void onGameRegistration(EventData gameRegistrationData);

    /**
     * 用户进入游戏
     */
    void onEnterGame(EventData enterGameData);

    /**
     * 用户升级
     */
    void onLevelUp(EventData levelUpData);

    /**
     * 用户支付请求完毕
     */
    void onPayRequest(EventData payRequestData);

    /**
     * 新手教程完成回调
     */
    void onTutorialCompleted(EventData tutorialCompletedData);

    /**
     * 角色成就
     */
    void onAchievementUnlock(EventData achievementUnlockData);

    /**
     * 用户通用事件回调
     */
    void onEvent(EventData eventData);

    /**
     * 激励视频已展示
     */
    void onRewardVideoAdShow(Map<String, Object> map);

    /**
     * 激励视频已播放完毕
     */
    void onRewardVideoAdWatchComplete(Map<String, Object> map);

    /**
     * 广告对象行为事件
     */
    void onAdEvent(String actionId, Map<String, Object> values);
    /**
     * AFEvent
     */
    void onAFEvent(String name, Map<String, Object> values);
}

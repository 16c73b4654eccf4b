/*
 * Manager-level contract that repeats all sixteen event callbacks of ITracker under
 * IPluginManager, so an analytics manager can be loaded into PluginManager's map and returned by
 * getTrackerManager. DefaultTrackerManager implements every method with an empty body.
 */
package com.zenvovel.asdk.core.plugins.analytics.api;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;
import com.zenvovel.asdk.core.plugins.api.IPluginManager;

import java.util.List;
import java.util.Map;

/**
 * Analytics 业务interface接口
 *
 */
public interface ITrackerManager extends IPluginManager {


    /**
     * Each event method matches the ITracker method with the same name and argument types.
     */
    void onSdkRegistration(SdkUserInfo sdkRegistrationData);


    void onSdkLogin(SdkUserInfo sdkLoginData);


    void onLogoutSuccess(SdkUserInfo sdkLogoutData);


    void onPaySuccess(EventData paySuccessData);

 
    void onPaySuccessForSdk(List<SdkPaySuccess> list);

 
    void onGameRegistration(EventData gameRegistrationData);

  
    void onEnterGame(EventData enterGameData);


    void onLevelUp(EventData levelUpData);

 
    void onPayRequest(EventData payRequestData);

  
    void onTutorialCompleted(EventData tutorialCompletedData);


    void onAchievementUnlock(EventData achievementUnlockData);

 
    void onEvent(EventData eventData);

  
    void onRewardVideoAdShow(Map<String, Object> map);

 
    void onRewardVideoAdWatchComplete(Map<String, Object> map);

    
    /**
     * actionId names the ad action; DefaultTracker treats an empty one as invalid.
     */
    void onAdEvent(String actionId, Map<String, Object> values);

    
    void onAFEvent(String name, Map<String, Object> values);
}

package com.zenvovel.asdk.track.tracker;

import android.text.TextUtils;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.msa.MiitHelper;
import com.zenvovel.asdk.core.msa.MsaCallback;
import com.zenvovel.asdk.core.msa.MsaIds;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.track.ZenvovelTracker;
import com.zenvovel.asdk.track.common.EventWrapper;
import com.zenvovel.asdk.track.entity.game.AchievementUnlocked;
import com.zenvovel.asdk.track.entity.game.PayInfo;
import com.zenvovel.asdk.track.entity.game.ResourceChange;
import com.zenvovel.asdk.track.entity.game.RoleInfo;
import com.zenvovel.asdk.track.entity.game.TutorialCompleted;
import com.zenvovel.asdk.track.entity.game.UserDefinedEvent;
import com.zenvovel.asdk.track.entity.sdk.SdkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points. Each builds an event map and queues it on EventReporter.
 */
public class GameTracker {

    /**
     * The active event is sent once per install, guarded by the persisted flag. If the OAID is not
     * known yet, reporting waits for the MSA callback. It still reports when the callback gives an
     * empty OAID.
     */
    public static void onActive() {
        if (ZenvovelTracker.getInstance().isActivated()) {
            return;
        }
        if (TextUtils.isEmpty(MiitHelper.getInstance().getOaid())) {
            MiitHelper.getInstance().registerMsaCallback(new MsaCallback() {
                @Override
                public void onSupport(MsaIds ids) {
                    String oaid = ids.getOaid();
                    if (!TextUtils.isEmpty(oaid)) {
                        LogUtils.d("CoreNetControl init:oaid:" + oaid);
                    } else {
                        LogUtils.e("CoreNetControl init,oaid is empty");
                    }
                    reportActive();
                }
            });
        } else {
            reportActive();
        }
    }

    private static void reportActive() {
        EventReporter.instance().report(EventWrapper.activeEvent(), true);
        reportPackageList();
        // The flag is set once the events are queued, not when the upload succeeds. Pending rows
        // are retried from the database.
        ZenvovelTracker.getInstance().setActivated();
    }

    private static void reportPackageList() {
        UserDefinedEvent plistEvent = new UserDefinedEvent("plist", "plist");
        Map<String, Object> pListMap = new HashMap<>();

        String plist=AppMsgHelper.getInstance().getPackageList().toString();

        // Drops the first and last character, the brackets of a Java collection's toString, so [a,
        // b] becomes a, b.
        pListMap.put("plist", plist.substring(1, plist.length() - 1));
        plistEvent.setUserDefinedParams(pListMap);
        EventReporter.instance().report(EventWrapper.userDefined(plistEvent), true);
    }

    /**
     * Same OAID wait as onActive. Unlike the active event, start is reported on every call.
     */
    public static void onStart() {
        if (TextUtils.isEmpty(MiitHelper.getInstance().getOaid())) {
            MiitHelper.getInstance().registerMsaCallback(new MsaCallback() {
                @Override
                public void onSupport(MsaIds ids) {
                    String oaid = ids.getOaid();
                    if (!TextUtils.isEmpty(oaid)) {
                        LogUtils.d("CoreNetControl init:oaid:" + oaid);
                    } else {
                        LogUtils.e("CoreNetControl init,oaid is empty");
                    }
                    EventReporter.instance().report(EventWrapper.start(), true);

                }
            });
        } else {
            EventReporter.instance().report(EventWrapper.start(), true);
        }
    }

    public static void onSdkRegistration(SdkInfo sdkInfo) {
        EventReporter.instance().report(EventWrapper.sdkRegistration(sdkInfo), true);
    }

    public static void onSdkLogin(SdkInfo sdkInfo) {
        EventReporter.instance().report(EventWrapper.sdkLogin(sdkInfo), true);
    }

    public static void onGameRegistration(RoleInfo roleInfo) {
        EventReporter.instance().report(EventWrapper.gameRegistrationEvent(roleInfo), true);
    }

    public static void onEnterGame(RoleInfo roleInfo) {
        EventReporter.instance().report(EventWrapper.enterGameEvent(roleInfo), true);
    }

    public static void onLevelUp(RoleInfo roleInfo) {
        EventReporter.instance().report(EventWrapper.levelUp(roleInfo), true);
    }

    public static void onTutorialCompleted(TutorialCompleted tutorialCompleted) {
        EventReporter.instance().report(EventWrapper.tutorialCompleted(tutorialCompleted), true);
    }

    public static void onAchievementUnlock(AchievementUnlocked achievementUnlocked) {
        EventReporter.instance().report(EventWrapper.achievementUnlock(achievementUnlocked), true);
    }

    public static void onPayRequest(PayInfo payInfo) {
        // Stage 1 marks the request and stage 2 the success. The caller's PayInfo is modified in
        // place.
        payInfo.setPayStage(1);
        EventReporter.instance().report(EventWrapper.payEvent(payInfo), true);
    }

    public static void onPaySuccess(PayInfo payInfo) {
        payInfo.setPayStage(2);
        EventReporter.instance().report(EventWrapper.payEvent(payInfo), true);
    }

    public static void onResourceChange(ResourceChange resourceChange) {
        // Not real-time: the event waits until ten rows are pending or a real-time event flushes
        // it.
        EventReporter.instance().report(EventWrapper.resourceChange(resourceChange), false);
    }

    public static void onEvent(UserDefinedEvent userDefinedEvent) {
        EventReporter.instance().report(EventWrapper.userDefined(userDefinedEvent), false);
    }
}

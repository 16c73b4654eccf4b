// Stand-in for the AIHelp (ELva) customer-service SDK (com.ljoy.chatbot.sdk): keeps what init
// was given and prints each call; showElva before init is refused, as the service needs it.
package com.ljoy.chatbot.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.TreeMap;

public class ELvaChatServiceSdk {

    private static String sAppId;

    public static void init(Activity activity, String appId, String appKey, String domain) {
        sAppId = appId;
        System.out.println("[AIHelp] init appId=" + appId + " domain=" + domain);
    }

    public static void showElva(String userId, String userName, String serverId, String showConversationFlag) {
        showElva(userId, userName, serverId, showConversationFlag, new HashMap());
    }

    public static void showElva(String userId, String userName, String serverId, String showConversationFlag,
            HashMap config) {
        if (sAppId == null) {
            System.out.println("[AIHelp] showElva refused: not initialised");
            return;
        }
        System.out.println("[AIHelp] showElva user=" + userId + " name=" + userName + " server=" + serverId
                + " flag=" + showConversationFlag + " config=" + new TreeMap<>(config));
    }
}

// Stand-in for the TalkingData Game Analytics SDK (com.tendcloud.tenddata): prints each call it
// is given on one line, "[TalkingData] ...", and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {

    static String sAppId;
    static boolean sVerbose = true;

    public static void init(Context context, String appId, String channelId) {
        sAppId = appId;
        print("init appId=" + appId + " channel=" + channelId);
    }

    public static void setVerboseLogDisabled() {
        sVerbose = false;
        print("verbose log off");
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        print("event " + eventId + " " + (params == null ? "{}" : new TreeMap<>(params)));
    }

    static void print(String line) {
        System.out.println("[TalkingData] " + line);
    }
}

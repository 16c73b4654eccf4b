// Stand-in for TalkingData's missions (com.tendcloud.tenddata.TDGAMission): prints each call.
package com.tendcloud.tenddata;

public class TDGAMission {

    public static void onBegin(String missionId) {
        TalkingDataGA.print("mission begin " + missionId);
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.print("mission completed " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.print("mission failed " + missionId + " cause=" + cause);
    }
}

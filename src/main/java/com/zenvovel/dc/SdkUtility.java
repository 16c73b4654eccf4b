/*
 * Sends text messages to the Unity object "[SDKHelper]" and splits incoming parameter strings. The
 * payload is the method name plus a postfix, then each data item prefixed with '*'. For example,
 * nativeSendMsg("Pay", "A1") calls OnNativeMsg with "PayFinished*A1", and nativeSendCall("Exit")
 * calls OnNativeCall with "ExitCall".
 */
package com.zenvovel.dc;

import android.content.Context;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

/**
 * @class SDK工具类.
 **/
public class SdkUtility {

    private static final String GAME_OBJ = "[SDKHelper]";
    private static final String NATIVE_MSG = "OnNativeMsg";
    private static final String NATIVE_CALL = "OnNativeCall";
    private static final String POSTFIX_MSG = "Finished";
    private static final String POSTFIX_CALL = "Call";

    private static final String DELIMETER_FLAG = "*";
    /**
     * String.split takes a regex, so the asterisk is escaped here; the unescaped form is used only
     * to join outgoing data.
     */
    private static final String DELIMETER_DATA = "\\*";

    public static void nativeSendMsg(String method, String... data) {
        NativeSend(NATIVE_MSG, method, POSTFIX_MSG, data);
    }

    public static void nativeSendCall(String method, String... data) {
        NativeSend(NATIVE_CALL, method, POSTFIX_CALL, data);
    }

    public static String[] getParams(String msg) {
        return getParams(msg, DELIMETER_DATA);
    }

    public static String[] getParams(String msg, String delimeter) {
        // A limit of -1 keeps trailing empty fields, so "a**" gives three elements: "a", "" and
        // "".
        return msg.split(delimeter, -1);
    }

    public static void showMsgBox(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private static void NativeSend(String func, String method, String postfix, String... data) {
        StringBuilder builder = new StringBuilder();
        builder.append(method).append(postfix);
        for (String item : data) {
            builder.append(DELIMETER_FLAG).append(item);
        }
        UnityPlayer.UnitySendMessage(GAME_OBJ, func, builder.toString());
    }
}

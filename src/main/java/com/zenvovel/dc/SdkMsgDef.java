/*
 * Defines message-type strings for SDK messages such as window events, exit, pay, account login,
 * logout and switch, splash and update stages. UPDATE_BEGIN, UPDATE_FINISHED, CHECK_RESOURCE and
 * CHECK_FINISHED hold the same values as the like-named SdkEventDef constants, so either class
 * yields an equal string.
 */
package com.zenvovel.dc;

public class SdkMsgDef {
    public static final String MSG = "Msg"; //窗口事件
    public static final String EXIT = "Exit";//退出按钮点击
    public static final String PAY = "Pay";//充值
    public static final String ONRESTART = "OnRestart"; //游戏onRestart
    public static final String ONSTOP = "OnStop"; //游戏onStop
    public static final String LOCAL_ACCOUNT_LOGIN = "LocalAccountLogin";//本地账号登陆
    public static final String ACCOUNT_LOGIN = "AccountLogin";//公共账号登陆
    public static final String ACCOUNT_LOGOUT = "AccountLogout";//账号切换登出
    public static final String ACCOUNT_SWITCH = "AccountSwitch";//账号切换
    public static final String SPLASH_BEGIN = "SplashBegin";
    public static final String SPLASH_CLOSE = "SplashClose";
    public static final String UPDATE_BEGIN = "UpdateBegin";
    public static final String UPDATE_FINISHED = "UpdateFinished";
    public static final String CHECK_RESOURCE = "CheckResource";
    public static final String CHECK_FINISHED = "CheckFinished";
    public static final String VERIFY_REALNAME = "VerifyRealName";
}

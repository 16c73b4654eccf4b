package com.u17173.gamehub.notifier;

/**
 * 切换账号通知; GameHub.setSwitchAccountNotifier keeps none.
 */
public interface SwitchAccountNotifier {
}

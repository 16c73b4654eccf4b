/*
 * A single callback for the end of a logout.
 */
package com.u17173.overseas.go;

/**
 * 退出登录完成通知。
 */
public interface LogoutNotifier {

    void onComplete();
}

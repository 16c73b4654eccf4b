package com.u17173.overseas.go.exception;

/**
 * 登录异常
 */
public class LoginException extends Exception {
}

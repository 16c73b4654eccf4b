/*
 * Checked exception carrying a message and cause; createPlatforms catches it to skip a platform
 * that cannot be built.
 */
package com.u17173.overseas.go.exception;

/**
 * 平台模块实例化异常
 */
public class InstanceException extends Exception {
    public InstanceException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Creates an object by class name through its public one-String constructor. Any reflective or
 * runtime failure, including a null name or an exception thrown by the constructor, is wrapped in
 * InstanceException.
 */
package com.u17173.overseas.go.util;

import com.u17173.overseas.go.exception.InstanceException;

/**
 * 按类名创建实例，构造方法带一个 String 参数。
 */
public class InstanceUtil {

    public static Object newInstance(String className, String param) throws InstanceException {
        try {
            return Class.forName(className).getConstructor(String.class).newInstance(param);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new InstanceException("cannot create " + className, e);
        }
    }
}

package com.u17173.gamehub.util;

import com.u17173.gamehub.exception.InstanceException;

public class InstanceUtil {

    /**
     * Builds className with its (String) constructor given param, or with its no-arg constructor
     * when param is null.
     */
    public static Object newInstance(String className, String param) throws InstanceException {
        try {
            Class<?> cls = Class.forName(className);
            if (param == null) {
                return cls.getConstructor().newInstance();
            }
            return cls.getConstructor(String.class).newInstance(param);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            throw new InstanceException("can't create " + className, e);
        }
    }
}

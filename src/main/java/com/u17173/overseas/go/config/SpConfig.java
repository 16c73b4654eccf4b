/*
 * Small key-value store for booleans, strings and objects. Objects and lists are held as JSON
 * text, and readers get null rather than an exception when a value is missing or unreadable.
 */
package com.u17173.overseas.go.config;

import java.util.List;

/**
 * 本地键值缓存，对象以 JSON 保存。
 */
public interface SpConfig {

    boolean readBoolean(String key, boolean defaultValue);

    void saveBoolean(String key, boolean value);

    String readString(String key, String defaultValue);

    void saveString(String key, String value);

    /**
     * 不存在或无法解析时返回 null
     */
    <T> T readObject(String key, Class<T> cls);

    void saveObject(String key, Object object);

    /**
     * 不存在或无法解析时返回 null，否则返回可修改的列表
     */
    <T> List<T> readObjects(String key, Class<T> cls);

    void saveObjects(String key, List<?> objects);

    void remove(String key);
}

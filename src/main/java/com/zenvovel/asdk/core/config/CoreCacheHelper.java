/*
 * Keeps one process-wide concurrent map that can be emptied through clear(); as a
 * ConcurrentHashMap it rejects null keys and values.
 */
package com.zenvovel.asdk.core.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 核心模块的内存缓存, Activity 销毁时清空.
 */
public class CoreCacheHelper {
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    private CoreCacheHelper() {
    }

    private static final class Holder {
        private static final CoreCacheHelper instance = new CoreCacheHelper();
    }

    public static CoreCacheHelper getInstance() {
        return Holder.instance;
    }

    public void clear() {
        cache.clear();
    }
}

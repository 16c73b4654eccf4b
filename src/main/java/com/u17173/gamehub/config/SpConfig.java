package com.u17173.gamehub.config;

import java.util.List;

/**
 * 本地配置存储.
 */
public interface SpConfig {

    void saveInt(String key, int value);

    int readInt(String key, int defValue);

    void saveBoolean(String key, boolean value);

    boolean readBoolean(String key, boolean defValue);

    /**
     * Stores the list as a JSON array of the items' fields.
     */
    void saveObjects(String key, List<?> list);

    /**
     * Null when nothing is stored or the stored text can't be read; otherwise a list that can be
     * changed.
     */
    <T> List<T> readObjects(String key, Class<T> cls);
}

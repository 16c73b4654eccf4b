/*
 * Adds int storage to the inherited config by opening the preferences file of the same name in
 * private mode. The parent class handles the other value types.
 */
package com.u17173.gamehub.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 实现: OG173 的 SpConfigImpl 加上 int 的读写.
 */
public class SpConfigImpl extends com.u17173.overseas.go.config.SpConfigImpl implements SpConfig {

    private final SharedPreferences mPrefs;

    public SpConfigImpl(Context context, String name) {
        super(context, name);
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void saveInt(String key, int value) {
        // apply updates memory at once and writes to disk later, so readInt sees the value
        // immediately.
        mPrefs.edit().putInt(key, value).apply();
    }

    @Override
    public int readInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }
}

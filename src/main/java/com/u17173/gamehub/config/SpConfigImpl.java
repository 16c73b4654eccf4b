package com.u17173.gamehub.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 实现, lists kept as JSON text.
 */
public class SpConfigImpl implements SpConfig {

    private final SharedPreferences mPrefs;

    public SpConfigImpl(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void saveInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    @Override
    public int readInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean readBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    @Override
    public void saveObjects(String key, List list) {
        try {
            mPrefs.edit().putString(key, EasyJson.toJson(list)).apply();
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> List<T> readObjects(String key, Class<T> cls) {
        String json = mPrefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<T> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(EasyJson.toModel(array.getJSONObject(i).toString(), cls));
            }
            return list;
        } catch (JSONException | ModelConvertException e) {
            e.printStackTrace();
            return null;
        }
    }
}

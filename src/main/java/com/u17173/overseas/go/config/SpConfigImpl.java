/*
 * SharedPreferences-backed SpConfig: booleans and strings are stored directly, while objects and
 * lists become JSON text through EasyJson and are parsed back on read. Every write uses apply.
 * Each conversion failure is printed and swallowed, which gives null on read and no write on save.
 * saveObjects reuses saveObject, whose Collection handling produces the array text that
 * readObjects expects.
 */
package com.u17173.overseas.go.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 实现的 SpConfig，对象经 EasyJson 转为 JSON 文本保存。
 */
public class SpConfigImpl implements SpConfig {

    private final SharedPreferences mSp;

    public SpConfigImpl(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app, and instances opened with the same name share
        // one underlying store.
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean readBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        mSp.edit().putBoolean(key, value).apply();
    }

    @Override
    public String readString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    @Override
    public void saveString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    @Override
    public <T> T readObject(String key, Class<T> cls) {
        String json = mSp.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Needs object text; a list saved with saveObjects fails here and yields null.
            return EasyJson.toModel(json, cls);
        } catch (ModelConvertException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveObject(String key, Object object) {
        try {
            // If conversion throws, nothing is written and the old value stays.
            mSp.edit().putString(key, EasyJson.toJson(object)).apply();
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> readObjects(String key, Class<T> cls) {
        String json = mSp.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<T> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                // 对象逐个转为模型，字符串等简单值原样取出
                list.add(item instanceof JSONObject ? EasyJson.toModel(item.toString(), cls) : (T) item);
            }
            return list;
        } catch (JSONException | ModelConvertException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveObjects(String key, List<?> objects) {
        saveObject(key, objects);
    }

    @Override
    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}

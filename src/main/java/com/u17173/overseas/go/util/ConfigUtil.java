/*
 * Reads the named asset as UTF-8 text and maps it to InitConfig with EasyJson; a missing asset, a
 * read failure or a mapping failure becomes an unchecked IllegalStateException carrying the asset
 * name and the cause, and the stream is closed whenever it was opened.
 */
package com.u17173.overseas.go.util;

import android.content.Context;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.overseas.go.config.InitConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的初始化配置。
 */
public class ConfigUtil {

    public static InitConfig loadInitConfig(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return EasyJson.toModel(new String(in.readAllBytes(), StandardCharsets.UTF_8), InitConfig.class);
        } catch (IOException | ModelConvertException e) {
            throw new IllegalStateException("cannot read " + assetName, e);
        }
    }
}

/*
 * Loads the bundled asset config file into an AppConfigInfo, logging and returning null on any
 * failure.
 */
package com.zenvovel.asdk.core.config;

import android.content.Context;

import com.zenvovel.asdk.core.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 读取 assets 中随包的 SDK 配置文件.
 */
public class AppConfigUtils {
    public static final String CONFIG_FILE = "zenvovel_asdk_config.json";

    /**
     * 文件缺失或不是 JSON 时返回 null
     */
    public static AppConfigInfo getAppConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4096-byte chunks until read returns -1, then decodes the whole
            // buffer as UTF-8 at once, so a multibyte character split across chunks stays intact.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return new AppConfigInfo(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
        } catch (Exception e) {
            LogUtils.printE("read " + CONFIG_FILE + " fail:" + e);
            return null;
        }
    }
}

/*
 * Signs requests and the User-Agent with HMAC-SHA256 through one singleton. init must run before
 * getInstance returns non-null. Both signatures hash newline-joined text with env first, and
 * encode the 32-byte digest as 64 hex characters.
 */
package com.u17173.game.solib;

import android.app.Application;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加签实现: HMAC-SHA256, 请求以应用密钥为 key, UA 以库内 key 为 key, 结果为小写 hex.
 */
public class G173LibNative implements G173Lib {
    private static final String TAG = "G173Lib";
    private static final String UA_SIGN_KEY = "YOUR_UA_SIGN_KEY";

    private static G173LibNative sInstance;

    private boolean mDebug;

    private G173LibNative() {
    }

    /**
     * 多次调用只初始化一次
     */
    public static synchronized void init(Application app) {
        if (sInstance == null) {
            sInstance = new G173LibNative();
        }
    }

    public static G173LibNative getInstance() {
        return sInstance;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    @Override
    public String sign(int env, String path, String params, String appSecret) {
        // For example, env 3, path /v1/order and params a=1&b=2 hash the text
        // 3\n/v1/order\na=1&b=2, with the app secret as the key.
        return hmac(appSecret, env + "\n" + path + "\n" + params);
    }

    @Override
    public String signUa(int env, String ua) {
        return hmac(UA_SIGN_KEY, env + "\n" + ua);
    }

    private String hmac(String key, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(String.valueOf(key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : bytes) {
                // %02x formats a byte as unsigned, so -1 becomes ff and every byte gives two
                // digits.
                sign.append(String.format("%02x", b));
            }
            if (mDebug) {
                // In debug mode only, newlines show as | so the signed text stays on one log line.
                Log.d(TAG, "sign: " + content.replace('\n', '|') + " -> " + sign);
            }
            return sign.toString();
        } catch (GeneralSecurityException e) {
            // The exception is unchecked, so callers of sign and signUa need no catch.
            throw new IllegalStateException(e);
        }
    }
}

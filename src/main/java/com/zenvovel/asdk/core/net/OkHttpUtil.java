/*
 * Encrypts a JSON string into a Base64 body, POSTs it with a shared OkHttp client, and turns the
 * JSON reply into one success or failure callback. Both post paths go through buildRequest and
 * encrypt. Both finish in deliver, which decides success from the HTTP status and the reply's code
 * field. An encryption failure is reported at once on the caller's thread with code -1, before any
 * network call.
 */
package com.zenvovel.asdk.core.net;

import android.util.Base64;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.util.HandlerHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 上报请求: JSON 以 AES/CBC/PKCS5Padding 加密(16 字节随机 IV 在前), Base64 后作为请求体 POST.
 * 应答为 {"code":0,"message":"..","data":{..}}: code 为 0 时回调 data, 否则回调失败.
 * 同步请求在调用线程回调, 异步请求在主线程回调.
 */
public class OkHttpUtil {
    /**
     * The UTF-8 bytes of this constant form the AES key, so their length must be 16, 24 or 32, or
     * every encrypt call fails.
     */
    private static final String AES_KEY = "YOUR_TRK_AES_KEY";
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    /**
     * A single client serves all calls, so connections and threads are reused; connect and read
     * each time out after 15 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public interface HttpListener {
        void onSuccess(JSONObject jsonObject);

        void onFailure(int code, String msg);
    }

    public static void postJsonAsyncAes(String url, String json, final HttpListener listener) {
        Request request = buildRequest(url, json, Collections.<String, String>emptyMap());
        if (request == null) {
            listener.onFailure(-1, "encrypt fail");
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HandlerHelper.getInstance().post(() -> listener.onFailure(-1, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                // The body is read here on OkHttp's background thread, so only plain values are
                // posted to the main thread.
                final String body = readBody(response);
                HandlerHelper.getInstance().post(() -> deliver(code, body, listener));
            }
        });
    }

    public static void postJsonSyncAes(String url, String json, HttpListener listener) {
        postJsonSyncAes(url, json, Collections.<String, String>emptyMap(), listener);
    }

    public static void postJsonSyncAes(String url, String json, Map<String, String> headers, HttpListener listener) {
        Request request = buildRequest(url, json, headers);
        if (request == null) {
            listener.onFailure(-1, "encrypt fail");
            return;
        }
        // try-with-resources closes the response after deliver runs; I/O errors report code -1
        // with the exception text.
        try (Response response = client.newCall(request).execute()) {
            deliver(response.code(), readBody(response), listener);
        } catch (IOException e) {
            listener.onFailure(-1, String.valueOf(e));
        }
    }

    private static Request buildRequest(String url, String json, Map<String, String> headers) {
        String body = encrypt(json);
        if (body == null) {
            return null;
        }
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(TEXT, body))
                .header("User-Agent", String.valueOf(NetHelper.getInstance().getUserAgent()));
        // Extra headers are applied after User-Agent, and header() replaces any earlier value with
        // the same name.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // 初始化前 token 为 null, 不带该头
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        LogUtils.d("post " + url + ":" + json);
        return builder.build();
    }

    private static String readBody(Response response) {
        try {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            return "";
        }
    }

    private static void deliver(int httpCode, String body, HttpListener listener) {
        try {
            JSONObject result = new JSONObject(body);
            // Without a code field the HTTP status is used as the code. So HTTP 200 with {} gives
            // code 200 and fails, while 200 with {"code":0,"data":{"a":1}} passes {"a":1} to
            // onSuccess.
            int code = result.optInt("code", httpCode);
            if (httpCode / 100 == 2 && code == 0) {
                JSONObject data = result.optJSONObject("data");
                // A success reply without a data object hands the whole reply to onSuccess.
                listener.onSuccess(data != null ? data : result);
            } else {
                listener.onFailure(code, result.optString("message"));
            }
        } catch (Exception e) {
            // Any parse failure, including the empty string readBody returns on error, reports the
            // HTTP status together with the raw body.
            listener.onFailure(httpCode, "bad response:" + body);
        }
    }

    private static String encrypt(String json) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on each call makes identical JSON encrypt differently; the IV
            // fills the first 16 bytes of the output.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            byte[] secret = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            // Padding rounds the ciphertext up to the next multiple of 16. A 20-byte JSON gives 32
            // bytes, 48 with the IV, and 64 Base64 characters; NO_WRAP keeps them on one line.
            byte[] out = new byte[iv.length + secret.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(secret, 0, out, iv.length, secret.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogUtils.printE("encrypt fail:" + e);
            return null;
        }
    }
}

package com.zenvovel.asdk.track;

import android.content.Context;
import android.text.TextUtils;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.sp.SpUtils;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.track.common.UrlHelper;
import com.zenvovel.asdk.track.entity.inner.ReportInit;
import com.zenvovel.asdk.track.entity.inner.ReportInitResult;
import com.zenvovel.asdk.track.tracker.EventReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide tracker. It holds the report token sent as a header on every upload and the flag
 * that gates uploading in EventReporter.
 */
public class ZenvovelTracker {

    private volatile boolean initialized = false;
    private String token;
    private Context appContext;

    private ZenvovelTracker() {
    }

    /**
     * Holder idiom: the instance is created once, on the first getInstance call, and class loading
     * makes that creation thread-safe.
     */
    private static class TrackerHolder {
        private static final ZenvovelTracker instance = new ZenvovelTracker();
    }

    public static ZenvovelTracker getInstance() {
        return TrackerHolder.instance;
    }

    /**
     * The application context is kept so the activated flag can be read and written later. The
     * async init request means isInitialized stays false until the server answers with a token.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EventReporter.instance().init(context);
        reportInit(true);
        LogUtils.i("zenvovel tracker init." + context);
    }

    /**
     * With isAsync false the call blocks the calling thread. EventReporter uses that from its
     * worker thread, so the init attempt finishes before its next queued event runs.
     */
    public void reportInit(boolean isAsync) {
        ReportInit reportInit = new ReportInit();
        reportInit.setApp_id(AppParamsHelper.getInstance().getAppId());
        reportInit.setSub_app_id(AppParamsHelper.getInstance().getSubAppId());
        reportInit.setApp_key(AppParamsHelper.getInstance().getAppKey());

        String content = GsonHelper.getGson().toJson(reportInit);

        if (isAsync) {
            OkHttpUtil.postJsonAsyncAes(UrlHelper.reportInit(), content, reportInitListener);
        } else {
            OkHttpUtil.postJsonSyncAes(UrlHelper.reportInit(), content, reportInitListener);
        }
    }

    public void exit() {
        LogUtils.e("zenvovel tracker exit.");
        EventReporter.instance().close();
        // Clearing the flag makes the next upload attempt request a new token first.
        initialized = false;
    }

    /**
     * Before a successful reportInit the token is still null and goes into the header map as null.
     */
    public Map<String, String> getReportHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Report-Token", token);
        return headers;
    }

    public boolean isInitialized() {
        return initialized;
    }

    OkHttpUtil.HttpListener reportInitListener = new OkHttpUtil.HttpListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            if (jsonObject == null) {
                LogUtils.printE("jsonObject is null.");
                return;
            }
            try {
                ReportInitResult reportInitResult = GsonHelper.getGson().fromJson(jsonObject.toString(), ReportInitResult.class);
                // A missing or empty token counts as failure. The flag stays false, so every later
                // event triggers another init attempt.
                if (reportInitResult == null || TextUtils.isEmpty(reportInitResult.getToken())) {
                    LogUtils.printE("reportInitResult is null,or token is empty.");
                    return;
                }

                // The token is written before the volatile flag, so a thread that sees initialized
                // true also sees this token.
                token = reportInitResult.getToken();
                initialized = true;
                LogUtils.printE("reportInit success");
            } catch (Exception e) {
                LogUtils.printE("parse fail");
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            LogUtils.printE("reportInit fail,msg=" + msg + ",code=" + code);
        }
    };

    /**
     * Returns false until init has stored the application context.
     */
    public boolean isActivated() {
        if (appContext == null) {
            LogUtils.printE("isActivated,appContext is null return false");
            return false;
        }
        return (Boolean) SpUtils.get(appContext, "zenvovel_tracker_activated", false);
    }

    public void setActivated() {
        if (appContext == null) {
            LogUtils.printE("setActivated,appContext is null return ");
            return;
        }
        SpUtils.put(appContext, "zenvovel_tracker_activated", true);
    }
}

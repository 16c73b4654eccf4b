/*
 * Measures how long a role stays online and reports each span as a RoleOnline record through the
 * BI API. A span runs from startTime to the moment it is reported. Background, exit and logout
 * close it, while the hourly timer reports it and immediately opens a new one. Each freshly closed
 * record is saved to private preferences before it is sent and removed on success, so
 * resendRecords can retry what remains. init must run before getInstance is used.
 */
package com.u17173.gamehub.etp.bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.u17173.gamehub.AppLifecycle;
import com.u17173.gamehub.etp.bi.data.BiManager;
import com.u17173.gamehub.etp.bi.data.model.RoleOnline;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.util.EasyTimer;
import com.u17173.gamehub.util.TimeUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.util.Map;

public class OnlineTimeTracker implements AppLifecycle.Listener {

    // 上报类型
    private static final int REPORT_OTHERS = 3;
    /**
     * Codes written into reportType to show which path closed the span: exit, background, logout
     * or the hourly timer.
     */
    private static final int REPORT_BACKGROUND = 1;
    private static final int REPORT_LOGOUT = 2;
    private static final int REPORT_SESSION = 5;

    /**
     * Assigned only by init; getInstance returns null before the first init.
     */
    public static OnlineTimeTracker instance;

    public String gameId;
    public SharedPreferences prefs;
    public EasyTimer timer;
    // 是否正在计时
    public boolean running;
    /**
     * Numeric timestamp string; null means no span is open, and every closing path checks this
     * before reporting.
     */
    public String startTime;
    public String uid, roleId;

    public OnlineTimeTracker(Application app, String gameId) {
        this.gameId = gameId;

        AppLifecycle.getInstance().add(this);

        prefs = app.getSharedPreferences("BI173-Online", Context.MODE_PRIVATE);

        timer = new EasyTimer();
        // The timer is started when the tracker is built, not at start(), so with one-hour ticks a
        // role that starts 20 minutes after init gets a first record covering about 40 minutes.
        timer.start(DateUtils.HOUR_IN_MILLIS, DateUtils.HOUR_IN_MILLIS, new EasyTimer.Callback() {
            @Override
            public void onTime() {
                // 计时没有开始前不上报
                if (startTime == null) return;
                // 空闲时, 不上报
                if (!running) return;
                // 上报一次, 刷新开始时间
                reportSession(REPORT_SESSION);
                startTime = TimeUtil.getTimeSecond();
            }
        });
    }

    public static void init(Application app, String gameId) {
        instance = new OnlineTimeTracker(app, gameId);
    }

    public static OnlineTimeTracker getInstance() {
        return instance;
    }

    /**
     * Opens a span for this user and role, overwriting any open span without reporting it.
     */
    public void start(String uid, String roleId) {
        running = true;
        this.uid = uid;
        this.roleId = roleId;

        startTime = TimeUtil.getTimeSecond();
    }

    @Override
    public void intoBackground() {
        if (startTime == null) return;
        if (!running) return;

        reportSession(REPORT_BACKGROUND);
        // Clearing startTime stops the exit path and the timer from reporting this span again
        // until intoForeground opens a new one.
        startTime = null;
    }

    @Override
    public void intoForeground() {
        // startTime is not checked, so a foreground event while a span is open restarts it from
        // now.
        if (!running) return;

        startTime = TimeUtil.getTimeSecond();
    }

    public void reportExit() {
        if (startTime == null) return;
        if (!running) return;

        reportSession(REPORT_OTHERS);
        startTime = null;
    }

    public void reportLogout() {
        if (startTime == null) return;
        if (!running) return;

        // running is cleared only here, so foregrounding after a logout stays idle until the next
        // start.
        running = false;

        reportSession(REPORT_LOGOUT);
        startTime = null;
    }

    /**
     * 保存记录到本地.
     *
     * @param record 记录.
     */
    public final void saveRecord(RoleOnline record) {
        try {
            String json = EasyJson.toJson(record);
            SharedPreferences.Editor editor = prefs.edit();
            // Records are keyed by start timestamp, so two records with the same start overwrite
            // each other; removeRecord deletes by the same key.
            editor.putString(record.startTs, json);
            editor.commit();
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除记录.
     *
     * @param record 记录.
     */
    public final void removeRecord(RoleOnline record) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(record.startTs);
        editor.commit();
    }

    /**
     * 解析记录.
     *
     * @param json 从本地文件读取到的 json 数据.
     * @return 解析后的数据.
     */
    public final RoleOnline parseRecord(String json) {
        try {
            return EasyJson.toModel(json, RoleOnline.class);
        } catch (ModelConvertException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建在线时长记录并上报.
     *
     * @param reportType 上报类型.
     */
    public final void reportSession(int reportType) {
        RoleOnline model = new RoleOnline();
        model.uid = uid;
        model.roleId = roleId;
        model.startTs = startTime;
        model.endTs = TimeUtil.getTimeSecond();
        model.reportType = reportType;
        sendReport(model, true);
    }

    /**
     * 发送在线时长上报.
     *
     * @param model    记录.
     * @param isLatest 是否为最新的开始时间.
     */
    public final void sendReport(final RoleOnline model, boolean isLatest) {
        // Only a freshly closed span is saved first; resent records are already stored under their
        // key.
        if (isLatest) {
            saveRecord(model);
        }

        BiManager.getInstance().getApi().reportOnline(gameId, model, !isLatest, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                // A success deletes the stored entry; a failure does nothing, so the record waits
                // for the next resendRecords call.
                removeRecord(model);

                if (GameHubLogger.getInstance().isDebug()) {
                    // Debug log of the span length as the timestamp difference, e.g. start 1000
                    // and end 4600 log 3600.
                    long start = Long.parseLong(model.startTs);
                    long end = Long.parseLong(model.endTs);
                    long time = end - start;
                    GameHubLogger.getInstance().d("RoleOnlineTimer", "上报时长=" + time);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * 检查所有未上传的时长记录.
     * <p>
     * 在角色上线时调用.
     */
    public void resendRecords() {
        // saveRecord writes only JSON strings to this file, which the cast relies on; entries that
        // fail to parse are skipped but stay stored.
        Map<String, ?> all = prefs.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            RoleOnline record = parseRecord((String) entry.getValue());
            if (record != null) {
                sendReport(record, false);
            }
        }
    }

}

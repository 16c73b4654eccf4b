package com.zenvovel.asdk.track.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.core.util.MapWrapper;
import com.zenvovel.asdk.track.ZenvovelTracker;
import com.zenvovel.asdk.track.common.UrlHelper;
import com.zenvovel.asdk.track.db.DbOperaHelper;
import com.zenvovel.asdk.track.db.DbUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Stores every event in the database first, then uploads pending rows in batches of at most
 * QUERY_LIMIT_NUM on a single worker thread.
 */
public class EventReporter {

    private static final int QUERY_LIMIT_NUM = 30;
    private static final int ACCUMULATE_MAX_NUM = 10;
    private ExecutorService executorService;
    private DbUtil dbUtil;
    private Context context;
    private boolean existSendFailEvent = true;
    /**
     * Count of stored but not yet uploaded rows. A value of zero or below means the count is
     * unknown and is reloaded from the database.
     */
    private AtomicLong accumulateNum = new AtomicLong(-1L);

    private EventReporter() {
    }

    public static EventReporter instance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final EventReporter INSTANCE = new EventReporter();
    }

    public void init(Context context) {
        this.context = context;
        initMember(context);
    }

    private void initMember(Context context) {
        dbUtil = DbUtil.getInstance(context, 1);
        // One thread with an unbounded queue. Tasks run one at a time in submit order, so database
        // writes and the blocking posts never overlap.
        executorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        existSendFailEvent = true;
    }

    /**
     * Rebuilds the executor and database handle after close. gameRealTime true flushes pending
     * rows right away instead of waiting for the accumulation limit.
     */
    protected void report(final Map<String, Object> eventData, final boolean gameRealTime) {
        if (executorService == null || dbUtil == null) {
            initMember(context);
        }

        execute(new Task() {
            @Override
            public void action() {
                sendEventByAccumulate(eventData, gameRealTime);
            }
        });
    }

    private void execute(Task task) {
        executorService.execute(task(task));
    }

    /**
     * Catches exceptions so that one bad event is printed and does not escape the worker thread.
     */
    private Runnable task(final Task task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.action();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    interface Task {
        void action();
    }

    private void cacheAndSendEvent(Map<String, Object> data) {
        if (data == null) {
            LogUtils.printE("cacheAndSendEvent->data is null,return");
            return;
        }
        final String eventType = MapWrapper.getStr("event_type", data);
        if (TextUtils.isEmpty(eventType)) {
            LogUtils.printE("cacheAndSendEvent->eventType is empty,return");
            return;
        }
        final long rid = DbOperaHelper.save(context, eventType, data, DbOperaHelper.STATUS_SEND_ING, dbUtil);

        if (!ZenvovelTracker.getInstance().isInitialized()) {
            dbUtil.updateStatusById(String.valueOf(rid), DbOperaHelper.STATUS_SEND_FAIL);
            LogUtils.printE("cacheAndSendEvent->initialized is false;update db,event status to 0");
            ZenvovelTracker.getInstance().reportInit(false);
            return;
        }

        List<Map<String, Object>> dataList = new ArrayList<>();
        dataList.add(data);
        String content = GsonHelper.getGson().toJson(dataList);

        checkAndSendFailEvent(dbUtil);

        OkHttpUtil.postJsonSyncAes(UrlHelper.collection(), content, ZenvovelTracker.getInstance().getReportHeader(), new OkHttpUtil.HttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils.d("singleTracking->Suc");
                dbUtil.deleteFromById(String.valueOf(rid));
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("singleTracking->fial>");
                dbUtil.updateStatusById(String.valueOf(rid), DbOperaHelper.STATUS_SEND_FAIL);
                existSendFailEvent = true;
            }
        });
    }

    private void sendEventByAccumulate(Map<String, Object> data, boolean gameRealTime) {
        LogUtils.d("sendEventByAccumulate:");
        if (data == null) {
            LogUtils.printE("sendEventByAccumulate->data is null,return");
            return;
        }

        final String eventType = MapWrapper.getStr("event_type", data);
        if (TextUtils.isEmpty(eventType)) {
            LogUtils.printE("sendEventByAccumulate->eventType is empty,return");
            return;
        }
        //先存储数据库
        if (DbOperaHelper.save(context, eventType, data, DbOperaHelper.STATUS_SEND_FAIL, dbUtil) != -1) {
            existSendFailEvent = true;
            accumulateNum.incrementAndGet();
        }

        // The event stays in the database. A blocking init attempt runs here, and the row is
        // uploaded by a later flush once a token exists.
        if (!ZenvovelTracker.getInstance().isInitialized()) {
            LogUtils.printE("sendEventByAccumulate->initialized is false,go reportInit");
            ZenvovelTracker.getInstance().reportInit(false);
            return;
        }
        LogUtils.d("1-accumulateNum = " + accumulateNum);
        // Example: the first event saved moves the counter from -1 to 0, so the stored rows are
        // counted. With 4 rows found, the counter becomes 4.
        if (accumulateNum.get() <= 0) {
            //以数据库中已存的条数作为累积次数
            DbUtil.QueryData queryData = dbUtil.queryDataFromWithLimit(DbOperaHelper.STATUS_SEND_FAIL, QUERY_LIMIT_NUM);
            if (queryData != null && queryData.m_idList != null && queryData.m_idList.size() > 0) {
                accumulateNum.set(queryData.m_idList.size());
            } else {
                accumulateNum.set(0L);
            }
        }
        LogUtils.d("2-accumulateNum = " + accumulateNum);

        //实时上报或累积达到上限时发送
        if (gameRealTime || accumulateNum.get() >= ACCUMULATE_MAX_NUM) {
            checkAndSendFailEvent(dbUtil);
        }
    }

    /**
     * Rows are deleted only when the upload succeeds. On failure they stay pending and are sent
     * with the next flush. An empty query clears the flag, so later flushes skip the query until a
     * new row is saved.
     */
    private void checkAndSendFailEvent(final DbUtil dbUtil) {

        if (!existSendFailEvent) {
            return;
        }
        LogUtils.d("checkAndSendFailEvent");
        final DbUtil.QueryData queryData = dbUtil.queryDataFromWithLimit(DbOperaHelper.STATUS_SEND_FAIL, QUERY_LIMIT_NUM);

        if (queryData != null && queryData.m_idList != null && queryData.m_idList.size() > 0) {
            OkHttpUtil.postJsonSyncAes(UrlHelper.collection(), queryData.m_jsonStr, ZenvovelTracker.getInstance().getReportHeader(), new OkHttpUtil.HttpListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    LogUtils.d("checkAndSendFailEvent->suc,jsonObject=" + jsonObject);
                    for (String rid : queryData.m_idList) {
                        dbUtil.deleteFromById(rid);
                        accumulateNum.decrementAndGet();
                    }

                    // A full batch of 30 means more rows may remain. Draining continues until a
                    // short batch or a failed post.
                    if (queryData.m_idList.size() >= QUERY_LIMIT_NUM) {
                        checkAndSendFailEvent(dbUtil);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.d("checkAndSendFailEvent->server->fail,code:" + code + ",msg:" + msg);
                }
            });
        } else {
            existSendFailEvent = false;
        }
    }

    /**
     * Waits up to four one-second rounds for queued tasks, then interrupts whatever is left.
     * Nulling the fields lets report() rebuild them.
     */
    public void close() {
        executorService.shutdown();
        int retryTimes = 3;
        try {
            while (!executorService.isTerminated()) {
                executorService.awaitTermination(1, TimeUnit.SECONDS);
                if (retryTimes-- <= 0)
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            executorService.shutdownNow();
        }

        dbUtil = null;
        executorService = null;

        LogUtils.i("close EventReporter.");
    }
}

/*
 * Sends a limited number of heartbeat requests for the logged-in user, one every intervalSec
 * seconds, and pauses while the app's activities are stopped. BIEtp's login and logout callbacks
 * drive start and stop. The started flag lets onResume and onStop restart and halt the timer only
 * between those two calls. Once tickCount reaches currentTimes, finished is set and stays set, and
 * from then on start, stop, onResume and onStop do nothing.
 */
package com.u17173.og173.etp.bi;

import android.app.Activity;
import android.content.Intent;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.BiManager;
import com.u17173.og173.etp.bi.data.model.HeartbeatConfig;
import com.u17173.overseas.go.ActivityLifeCycle;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;

public class HeartbeatTimer implements ActivityLifeCycle {

    public HeartbeatConfig config;
    public int tickCount;
    /**
     * Set to true after the last allowed heartbeat; nothing clears it.
     */
    public boolean finished;
    public boolean started;
    public RepeatTimer repeatTimer = new RepeatTimer();
    /**
     * Captured in start and sent with each heartbeat. It stays null if start runs while no user is
     * logged in.
     */
    public String userId;

    public HeartbeatTimer(HeartbeatConfig config) {
        // config must be non-null, because the log line below reads it. The constructor also
        // registers this instance for Activity lifecycle callbacks, so each new instance adds one
        // more observer.
        this.config = config;

        // 因为需要同时兼顾前后台切换，所以 Heartbeat 需要感知 Activity 生命周期
        OG173.getInstance().addActivityLifeCycleObserver(this);

        OG173Logger.getInstance().log("HeartbeatTimer", "intervalSec=" + config.intervalSec + ", times=" + config.currentTimes);
    }

    public final void sendHeartbeat(int intervalSec, int times) {
        // Both callbacks ignore the result, so a failed heartbeat is not sent again.
        BiManager.getInstance().getService().sendHeartbeat(userId, intervalSec, times, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    public boolean hasHeartbeatTimes() {
        // A currentTimes of zero or less turns the heartbeat off entirely.
        return config.currentTimes > 0;
    }

    public void start() {
        if (hasHeartbeatTimes() && !finished) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                userId = user.id;
            }
            started = true;
            startTimer();
        }
    }

    public void stop() {
        if (hasHeartbeatTimes() && !finished) {
            started = false;
            userId = null;
            repeatTimer.stop();
        }
    }

    public final void startTimer() {
        // tickCount restarts at zero on every call, including each restart from onResume.
        // RepeatTimer.start stops any running timer first, so only one schedule is active at a
        // time.
        tickCount = 0;
        repeatTimer.start(config.intervalSec * 1000, config.intervalSec * 1000, new RepeatTimer.TickListener() {
            @Override
            public void onTick() {
                // onTick runs on java.util.Timer's background thread, not on the thread that
                // called start.
                tickCount++;

                OG173Logger.getInstance().log("HeartbeatTimer", "onTime=" + tickCount);

                sendHeartbeat(config.intervalSec, tickCount);

                // 如果已经超过配置的次数，则停止定时器
                if (tickCount >= config.currentTimes) {
                    // Example: intervalSec 300 and currentTimes 3 give ticks after 300, 600 and
                    // 900 seconds with no pause in between, and the third tick sets finished.
                    finished = true;
                    repeatTimer.stop();
                    OG173Logger.getInstance().log("HeartbeatTimer", "finish");
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // The timer restarts with a full interval, not with the time that was left before the
        // pause.
        if (hasHeartbeatTimes() && !finished && started) {
            startTimer();
            OG173Logger.getInstance().log("HeartbeatTimer", "intoForeground");
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        // The timer is halted without clearing started, so the next onResume can restart it.
        if (hasHeartbeatTimes() && !finished && started) {
            repeatTimer.stop();
            OG173Logger.getInstance().log("HeartbeatTimer", "intoBackground");
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}

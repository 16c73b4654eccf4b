/*
 * Calls a listener repeatedly on a java.util.Timer background thread: first after delay
 * milliseconds, then every tick milliseconds, until stop is called.
 */
package com.u17173.og173.etp.bi;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A cancelled java.util.Timer cannot be reused, so start stops the running one and creates a new
 * Timer and task each time.
 */
public class RepeatTimer {

    public Timer timer;
    public TimerTask task;
    /**
     * A run that was already queued or in progress checks this flag, so once stop has run it
     * cancels itself instead of calling the listener.
     */
    public boolean cancelled;
    public TickListener listener;

    public void stop() {
        cancelled = true;

        if (task != null) {
            task.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }

        timer = null;
        task = null;
    }

    public void start(long delay, long tick, TickListener listener) {
        stop();
        this.listener = listener;
        this.cancelled = false;
        this.timer = new Timer();
        this.task = new TimerTask() {
            @Override
            public void run() {
                if (cancelled) {
                    cancel();
                } else {
                    if (RepeatTimer.this.listener != null) {
                        RepeatTimer.this.listener.onTick();
                    }
                }
            }
        };

        // java.util.Timer needs a non-negative delay and a positive tick, so an intervalSec of
        // zero makes this call throw.
        timer.schedule(task, delay, tick);
    }

    public interface TickListener {
        void onTick();
    }
}

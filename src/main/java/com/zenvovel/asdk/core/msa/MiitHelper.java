/*
 * Resolves a single device id result and passes it on to callbacks. registerMsaCallback queues
 * callbacks until init sets the ids, init drains the queue, and getOaid reads the result or an
 * empty string.
 */
package com.zenvovel.asdk.core.msa;

import android.content.Context;

import com.zenvovel.asdk.core.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * OAID 获取. 本包不带 MSA 的 OAID 提供方, init 即以空 OAID 结束; 结束前登记的回调在结束时触发,
 * 之后登记的立即触发.
 */
public class MiitHelper {
    private final List<MsaCallback> callbacks = new ArrayList<>();
    private MsaIds ids;

    private MiitHelper() {
    }

    private static final class Holder {
        private static final MiitHelper instance = new MiitHelper();
    }

    public static MiitHelper getInstance() {
        return Holder.instance;
    }

    public void init(Context context) {
        LogUtils.e("no oaid provider on this device");
        List<MsaCallback> pending;
        synchronized (this) {
            ids = new MsaIds("");
            // The queue is copied and cleared under the lock, and the callbacks run after it is
            // released, so their code never runs while this monitor is held.
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (MsaCallback callback : pending) {
            callback.onSupport(ids);
        }
    }

    public synchronized String getOaid() {
        return ids == null ? "" : ids.getOaid();
    }

    public void registerMsaCallback(MsaCallback callback) {
        synchronized (this) {
            if (ids == null) {
                callbacks.add(callback);
                return;
            }
        }
        callback.onSupport(ids);
    }
}

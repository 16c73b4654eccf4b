/*
 * Looks up the advertising ID through the AndroidX ads identifier library and reports the outcome
 * through AdidFetchCallback.
 */
package com.u17173.android.overseas.did.util;

import android.content.Context;

import androidx.ads.identifier.AdvertisingIdClient;
import androidx.ads.identifier.AdvertisingIdInfo;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public class AdidUtil {

    public static void getAdid(final Context context, final AdidFetchCallback callback) {
        // With no provider, onError runs synchronously on the caller's thread before getAdid
        // returns.
        if (!AdvertisingIdClient.isAdvertisingIdProviderAvailable(context)) {
            callback.onError(new UnsupportedOperationException(""));
            return;
        }
        // A new thread is started per call because get() blocks until the future completes; both
        // callbacks therefore run on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ListenableFuture<AdvertisingIdInfo> adInfoFuture = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    AdvertisingIdInfo adInfo = adInfoFuture.get(); // Wait for result
                    callback.onSuccess(adInfo);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        }).start();
    }

    public interface AdidFetchCallback {
        void onSuccess(AdvertisingIdInfo info);

        void onError(Throwable throwable);
    }
}

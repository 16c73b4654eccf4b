// Stand-in for androidx.ads:ads-identifier (AdvertisingIdClient): this device has no
// advertising-id provider, so callers take their no-provider path on their own thread.
package androidx.ads.identifier;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    /** No provider app is installed here. */
    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        return false;
    }

    /** Without a provider the future fails, as the library's does. */
    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        return Futures.immediateFailedFuture(
                new IllegalStateException("no advertising id provider on this device"));
    }
}

// Stand-in for androidx.ads:ads-identifier (AdvertisingIdInfo): an id and its
// limit-ad-tracking flag.
package androidx.ads.identifier;

public final class AdvertisingIdInfo {

    private final String mId;
    private final boolean mLimitAdTracking;

    public AdvertisingIdInfo(String id, boolean limitAdTracking) {
        mId = id;
        mLimitAdTracking = limitAdTracking;
    }

    public String getId() {
        return mId;
    }

    public boolean isLimitAdTrackingEnabled() {
        return mLimitAdTracking;
    }
}

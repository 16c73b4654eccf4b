// Stand-in for androidx.ads.identifier.AdvertisingIdInfo (the ads identifier library): an id and
// its limit-tracking flag.
package androidx.ads.identifier;

public class AdvertisingIdInfo {

    private final String mId;
    private final boolean mLimitAdTrackingEnabled;

    AdvertisingIdInfo(String id, boolean limitAdTrackingEnabled) {
        mId = id;
        mLimitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getId() {
        return mId;
    }

    public boolean isLimitAdTrackingEnabled() {
        return mLimitAdTrackingEnabled;
    }
}

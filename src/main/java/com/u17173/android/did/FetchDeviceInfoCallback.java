package com.u17173.android.did;

/**
 * Receives the device ids; the OAID settings say whether and how to ask for the OAID.
 */
public interface FetchDeviceInfoCallback {

    boolean enableFetchOaid();

    /**
     * Lowest API level on which the OAID is asked for.
     */
    int getFetchOaidApiLevel();

    long getFetchOaidDelay();

    long getFetchOaidTimeout();

    void onFetchDeviceInfo(DeviceIdInfo deviceIdInfo);
}

/*
 * Callback receiving the assembled DeviceIdInfo, possibly on a background thread.
 */
package com.u17173.android.overseas.did;

public interface FetchDeviceInfoCallback {
    void onFetchDeviceInfo(DeviceIdInfo info);
}

package com.u17173.android.did;

/**
 * 国内设备标识; ids the device doesn't give stay null.
 */
public class DeviceIdInfo {
    public String did;
    public String imei1;
    public String imei2;
    public String meid1;
    public String meid2;
    public String oaid;
    public String androidId;
    /**
     * Bits of EmulatorFeaturesDecoder.
     */
    public int emulatorFeatures;
}

/*
 * Holds the three identifiers gathered by DeviceIdFetcher as public, mutable fields.
 */
package com.u17173.android.overseas.did;

public class DeviceIdInfo {

    /**
     * 设备唯一身份标识
     */
    public String did;

    /**
     * android_id
     */
    public String anid;

    public String adid;

    /**
     * Replaces a null adid or anid with an empty string so receivers need no null check for them;
     * did is left unchanged.
     */
    public void check() {
        if (adid == null) {
            adid = "";
        }

        if (anid == null) {
            anid = "";
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("info").append(": ").append("\n");
        sb.append("did=").append(did).append("\n");
        sb.append("anid=").append(anid).append("\n");
        sb.append("adid=").append(adid);
        return sb.toString();
    }
}

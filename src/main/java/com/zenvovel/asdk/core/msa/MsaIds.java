/*
 * Immutable holder for one OAID string, which may be empty.
 */
package com.zenvovel.asdk.core.msa;

/**
 * 移动安全联盟的设备标识.
 */
public class MsaIds {
    private final String oaid;

    public MsaIds(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}

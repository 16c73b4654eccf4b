package com.zenvovel.asdk.core.msa;

/**
 * 设备标识获取结束的回调, 取不到时 oaid 为空串.
 */
public interface MsaCallback {
    void onSupport(MsaIds ids);
}

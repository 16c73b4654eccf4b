/*
 * Exposes two read-only queries: the install id from AppMsgHelper and the channel number from
 * AppParamsHelper.
 */
package com.zenvovel.asdk;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.util.AppMsgHelper;

/**
 * 扩展查询: 安装 id 与渠道号.
 */
public class ZenvovelExtend {

    public static String getInstallId() {
        return AppMsgHelper.getInstance().getInstallId();
    }

    public static int getChannel() {
        return AppParamsHelper.getInstance().getChannel();
    }
}

// Stand-in for Walle (ChannelInfo): the channel written into an APK's signing block.
package com.meituan.android.walle;

import java.util.Map;

public final class ChannelInfo {

    private final String mChannel;
    private final Map<String, String> mExtraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        mChannel = channel;
        mExtraInfo = extraInfo;
    }

    public String getChannel() {
        return mChannel;
    }

    public Map<String, String> getExtraInfo() {
        return mExtraInfo;
    }
}

// Stand-in for Walle (ChannelInfo): the channel written into an APK's signing block.
package com.meituan.android.walle;

public final class ChannelInfo {

    private final String mChannel;

    public ChannelInfo(String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }
}

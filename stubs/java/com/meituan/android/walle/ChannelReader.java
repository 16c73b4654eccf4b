// Stand-in for Walle (ChannelReader): reads the channel from an APK's signing block. The app here
// runs from no signed APK, so there is no channel: null, as Walle answers for an APK without one.
package com.meituan.android.walle;

import java.io.File;

public final class ChannelReader {

    private ChannelReader() {
    }

    public static ChannelInfo get(File apkFile) {
        return null;
    }
}

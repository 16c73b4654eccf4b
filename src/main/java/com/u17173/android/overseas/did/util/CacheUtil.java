/*
 * Keeps the did as the whole content of one file in the app's private files directory and reads it
 * back. A null or empty read result counts as no cache.
 */
package com.u17173.android.overseas.did.util;

import android.content.Context;

import java.io.File;

/**
 * did 缓存：保存在应用私有目录的文件里，重启后读回。
 */
public class CacheUtil {

    private static final String DID_FILE = "u17173_did";

    /**
     * 没有缓存时返回 null
     */
    public static String getDid(Context context) {
        String did = FileUtil.read(didFile(context));
        return did == null || did.isEmpty() ? null : did;
    }

    public static void saveDid(Context context, String did) {
        FileUtil.write(didFile(context), did);
    }

    private static File didFile(Context context) {
        return new File(context.getFilesDir(), DID_FILE);
    }
}

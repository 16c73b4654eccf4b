package com.u17173.android.overseas.did.util;

import android.content.Context;

import java.io.File;

/**
 * Keeps the did in a file of the app's files dir, through FileUtil.
 */
public class CacheUtil {

    private static final String DID_FILE = "og173_did";

    /**
     * Null when no did is stored.
     */
    public static String getDid(Context context) {
        String did = FileUtil.read(new File(context.getFilesDir(), DID_FILE));
        return StringUtil.isNotEmpty(did) ? did : null;
    }

    public static void saveDid(Context context, String did) {
        FileUtil.write(new File(context.getFilesDir(), DID_FILE), did);
    }
}

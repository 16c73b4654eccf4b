package com.zenvovel.asdk.track.db;

import android.content.ContentValues;
import android.content.Context;

import com.zenvovel.asdk.core.util.GsonHelper;

public class DbOperaHelper {
    public static final int STATUS_SEND_FAIL = 0;
    public static final int STATUS_SEND_ING = 1;

    /**
     * Returns the id from dbUtil.insert. Callers treat -1 as a failed insert.
     */
    public static long save(Context context, String eventType, Object data, int status, DbUtil dbUtil) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("what", eventType);
        contentValues.put("value", GsonHelper.getGson().toJson(data));
        contentValues.put("status", status);
        return dbUtil.insert(contentValues);
    }
}

/*
 * Stores tracked events in one SQLite table until they are sent. Callers insert rows, then read a
 * batch of one status back as a JSON array string together with the matching ids, then update
 * those ids' status or delete them. getInstance keeps one helper per database path in a static
 * map, so every caller shares one open database.
 */
package com.zenvovel.asdk.track.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 埋点事件库: 表 event(id, what=事件类型, value=事件 JSON, status=0 待发送/1 发送中).
 * 每个数据库文件一个实例.
 */
public class DbUtil extends SQLiteOpenHelper {
    private static final String DB_NAME = "zenvovel_track.db";
    private static final String TABLE = "event";
    private static final Map<String, DbUtil> instances = new HashMap<>();

    private DbUtil(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    public static synchronized DbUtil getInstance(Context context, int version) {
        // Keyed by the resolved path, so different contexts of the same app map to one helper. The
        // version passed on the first call is the one that sticks; later calls reuse that helper.
        String path = context.getDatabasePath(DB_NAME).getPath();
        DbUtil dbUtil = instances.get(path);
        if (dbUtil == null) {
            // The application context is stored so the cached helper holds no Activity.
            dbUtil = new DbUtil(context.getApplicationContext(), version);
            instances.put(path, dbUtil);
        }
        return dbUtil;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, what TEXT, value TEXT, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table, and with it any unsent events, then recreates the schema
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 失败时返回 -1
     */
    public long insert(ContentValues values) {
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 when it fails without throwing.
            return getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void updateStatusById(String id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // The id is bound as a string argument, matching the ids that queryDataFromWithLimit hands
        // out.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{id});
    }

    public void deleteFromById(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    /**
     * 按 id 顺序取出状态为 status 的至多 limit 行; m_jsonStr 是各行 value 组成的 JSON 数组
     */
    public QueryData queryDataFromWithLimit(int status, int limit) {
        QueryData queryData = new QueryData();
        StringBuilder json = new StringBuilder("[");
        // Rows are ordered by id, which follows insertion order under AUTOINCREMENT, and limit
        // caps the batch size.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "value"}, "status = ?",
                new String[]{String.valueOf(status)}, null, null, "id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                queryData.m_idList.add(cursor.getString(0));
                // value is appended raw, so each stored value must already be JSON. Rows {"a":1}
                // and {"b":2} give [{"a":1},{"b":2}], and no rows give []. The comma is added only
                // once something follows the opening bracket.
                json.append(json.length() > 1 ? "," : "").append(cursor.getString(1));
            }
        }
        queryData.m_jsonStr = json.append("]").toString();
        return queryData;
    }

    /**
     * m_idList lists the ids in the same order as the elements of m_jsonStr, so index i of one
     * matches element i of the other.
     */
    public static class QueryData {
        public List<String> m_idList = new ArrayList<>();
        public String m_jsonStr;
    }
}

/*
 * Keeps a queue of role and plain events in GameHub's sp config under "role-event-list" and
 * replays it one entry at a time. saveEvent appends an entry and sends nothing. uploadNext sends
 * the head entry through BiManager's api with the cache flag set. On success, removeHead drops
 * that head from the stored list, and if any entries remain uploadNext is called again, so entries
 * go out in stored order with one request per step. A failed upload leaves the queue untouched and
 * ends the chain until uploadNext is called again.
 */
package com.u17173.gamehub.etp.bi.cache;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.etp.bi.data.BiManager;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.util.MapUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoleEventCache {

    public static void uploadNext() {
        // The list is read from storage on every call, so it includes entries that saveEvent added
        // since the last upload.
        final List<RoleEventEntry> entries = GameHub.getInstance().getSpConfig().readObjects("role-event-list", RoleEventEntry.class);
        if (entries == null || entries.isEmpty()) {
            return;
        }

        final RoleEventEntry entry = entries.get(0);
        // saveEvent stored params as a string with MapUtil.toString; here it is turned back into a
        // map for the request.
        Map<String, String> params = MapUtil.toMap(entry.params);

        // An entry with a role goes to the role event endpoint and one without goes to the plain
        // event endpoint; both share the same success handling.
        if (entry.role != null) {
            BiManager.getInstance().getApi().reportRoleEvent(entry.appId, entry.uid, entry.eventType, entry.role, params, true, new ResponseCallback() {

                @Override
                public void onSuccess(Response response) {
                    // The chain continues only on a positive count, so it stops once removeHead
                    // reports 0 entries left.
                    if (removeHead() > 0) {
                        uploadNext();
                    }

                    GameHubLogger.getInstance().d("RoleEventCache", entry.eventType + " upload success");
                }

                @Override
                public void onFail(Throwable e) {
                }
            });

        } else {
            BiManager.getInstance().getApi().reportEvent(entry.appId, entry.uid, entry.eventType, params, true, new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    if (removeHead() > 0) {
                        uploadNext();
                    }

                    GameHubLogger.getInstance().d("RoleEventCache", entry.eventType + " upload success");
                }

                @Override
                public void onFail(Throwable e) {
                }
            });
        }
    }

    /**
     * Drops the sent head from the queue as stored now, so that events saved while its upload was
     * in flight stay. Returns how many are left.
     */
    private static int removeHead() {
        List<RoleEventEntry> entries = GameHub.getInstance().getSpConfig().readObjects("role-event-list", RoleEventEntry.class);
        // With nothing stored there is nothing to drop, and returning 0 ends the uploadNext chain.
        if (entries == null || entries.isEmpty()) {
            return 0;
        }
        entries.remove(0);
        GameHub.getInstance().getSpConfig().saveObjects("role-event-list", entries);
        return entries.size();
    }

    /**
     * Builds an entry from the arguments and writes the whole list back with it appended at the
     * end, after any entries still waiting.
     */
    public static void saveEvent(String appId, String uid, String eventType, Role role, Map<String, String> params) {
        RoleEventEntry entry = new RoleEventEntry();
        entry.appId = appId;
        entry.uid = uid;
        entry.eventType = eventType;
        entry.role = role;
        entry.params = MapUtil.toString(params);

        List<RoleEventEntry> list = GameHub.getInstance().getSpConfig().readObjects("role-event-list", RoleEventEntry.class);
        // When no list is stored yet, a new one is started with room for this single entry.
        if (list == null) {
            list = new ArrayList<>(1);
        }

        list.add(entry);

        GameHub.getInstance().getSpConfig().saveObjects("role-event-list", list);
    }
}

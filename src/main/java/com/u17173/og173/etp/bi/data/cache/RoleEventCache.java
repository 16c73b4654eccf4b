/*
 * Keeps a persistent queue of events under the cache key "role-event-list" and replays it in
 * order. cacheRoleEvent appends to the tail. uploadCachedRoleEvents sends the head, and on success
 * removeHead drops it and the next call sends the new head, so each chain has at most one upload
 * in flight. A failed upload leaves the head in place and ends the chain until
 * uploadCachedRoleEvents is called again.
 */
package com.u17173.og173.etp.bi.data.cache;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.BiManager;
import com.u17173.og173.etp.bi.data.model.RoleEvent;
import com.u17173.og173.etp.bi.util.EventParamUtil;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缓存需要保证上传成功的事件
 * 处理流程：触发缓存操作，将需要上传的事件缓存到本地
 */
public class RoleEventCache {

    /**
     * 上传缓存中的事件，先上传，成功后删除缓存再上传下一条，直至上传失败或缓存为空
     */
    public static void uploadCachedRoleEvents() {
        final List<RoleEvent> events = OG173.getInstance().getCacheConfig().readObjects("role-event-list", RoleEvent.class);
        if (events == null || events.isEmpty()) {
            return;
        }
        // Example: with [A, B] stored, A is sent; on success the list becomes [B], removeHead
        // returns 1 and B is sent; after B the count is 0 and the chain stops.
        final RoleEvent event = events.get(0);
        Map<String, String> eventParams = EventParamUtil.decodeParams(event.eventParams);
        // A head cached without a role goes to uploadEvent, with its reportType used as the event
        // type; both paths send needCache as true.
        if (event.role != null) {
            BiManager.getInstance().getService().uploadRoleEvent(event.uid, event.reportType, event.role, eventParams, true, new ResponseCallback() {
                @Override
                public void onFail(Throwable t) {

                }

                @Override
                public void onSuccess(Response response) {
                    if (removeHead() > 0) {
                        uploadCachedRoleEvents();
                    }
                    OG173Logger.getInstance().log("RoleEventCache", event.reportType + " upload success");
                }
            });
        } else {
            BiManager.getInstance().getService().uploadEvent(event.uid, event.reportType, eventParams, true, new ResponseCallback() {
                @Override
                public void onFail(Throwable t) {

                }

                @Override
                public void onSuccess(Response response) {
                    if (removeHead() > 0) {
                        uploadCachedRoleEvents();
                    }
                    OG173Logger.getInstance().log("RoleEventCache", event.reportType + " upload success");
                }
            });
        }
    }

    /**
     * Drops the sent head from the queue as stored now, so that events cached while its upload was
     * in flight stay. Returns how many are left.
     */
    private static int removeHead() {
        List<RoleEvent> events = OG173.getInstance().getCacheConfig().readObjects("role-event-list", RoleEvent.class);
        if (events == null || events.isEmpty()) {
            return 0;
        }
        events.remove(0);
        OG173.getInstance().getCacheConfig().saveObjects("role-event-list", events);
        return events.size();
    }

    /**
     * 缓存事件
     *
     * @param uid         用户Id
     * @param reportType  事件类型
     * @param role        角色实体
     * @param eventParams 额外信息参数
     */
    public static void cacheRoleEvent(String uid, String reportType, Role role, Map<String, String> eventParams) {
        RoleEvent roleEvent = new RoleEvent();
        roleEvent.uid = uid;
        roleEvent.reportType = reportType;
        roleEvent.role = role;
        // Params are stored as one encoded string and turned back into a map by decodeParams at
        // upload time.
        roleEvent.eventParams = EventParamUtil.encodeParams(eventParams);
        List<RoleEvent> events = OG173.getInstance().getCacheConfig().readObjects("role-event-list", RoleEvent.class);
        // A missing list starts a new one, so the first cached event creates the key.
        if (events == null) {
            events = new ArrayList<>(1);
        }
        // New events go to the tail, so upload order matches cache order.
        events.add(roleEvent);
        OG173.getInstance().getCacheConfig().saveObjects("role-event-list", events);
    }
}

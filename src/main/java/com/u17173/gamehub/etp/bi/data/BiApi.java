/*
 * Declares the BI reporting calls, each asynchronous with its outcome delivered to a
 * ResponseCallback. Calls with a cache flag let the caller mark the request; RemoteBiApi, the
 * implementation built by BiManager, turns that flag into an extra request parameter.
 */
package com.u17173.gamehub.etp.bi.data;

import com.u17173.gamehub.etp.bi.data.model.RoleOnline;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.http.ResponseCallback;

import java.util.Map;

public interface BiApi {

    void reportOnline(String appId, RoleOnline online, boolean cache, ResponseCallback callback);

    void reportInstall(String appId, ResponseCallback callback);

    void reportRole(String appId, String uid, Role role, RoleUpdateTimingEnum timingEnum, ResponseCallback callback);

    void reportRoleEvent(String appId, String uid, String eventType, Role role, Map<String, String> params, boolean cache, ResponseCallback callback);

    void reportEvent(String appId, String uid, String eventType, Map<String, String> params, boolean cache, ResponseCallback callback);

}

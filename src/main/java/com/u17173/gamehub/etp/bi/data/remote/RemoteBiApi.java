/*
 * Turns each BiApi call into a POST request with a JSON content type, a path under the EasyHttp
 * base URL, and its fields added as params, then passes it to EasyHttp along with the caller's
 * callback. Online, role event and event requests start from createBuilder, which adds cache=1
 * when the flag is set. Install and role requests start from a plain builder and never carry that
 * parameter. Event parameter maps are flattened to one string with MapUtil.toString and sent as
 * event_params.
 */
package com.u17173.gamehub.etp.bi.data.remote;

import com.u17173.gamehub.etp.bi.data.BiApi;
import com.u17173.gamehub.etp.bi.data.model.RoleOnline;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.util.MapUtil;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;

import java.util.Map;

public class RemoteBiApi implements BiApi {

    public EasyHttp http;

    public RemoteBiApi(EasyHttp http) {
        this.http = http;
    }

    /**
     * Starting builder for the calls that take a cache flag. With false it is an empty builder,
     * the same as the one install and role requests start from.
     */
    public final Request.Builder createBuilder(boolean cache) {
        Request.Builder builder = new Request.Builder();

        if (cache) {
            builder.addParam("cache", 1);
        }

        return builder;
    }

    @Override
    public void reportOnline(String appId, RoleOnline online, boolean cache, ResponseCallback callback) {
        // uid comes from the RoleOnline record rather than from a separate argument, and
        // report_type is passed through from that record unchanged.
        Request request = createBuilder(cache)
                .path("/role/online").method("POST").addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", online.uid)
                .addParam("role_id", online.roleId)
                .addParam("online_start_ts", online.startTs)
                .addParam("online_end_ts", online.endTs)
                .addParam("report_type", online.reportType).build();

        http.request(request, null, callback);
    }

    @Override
    public void reportInstall(String appId, ResponseCallback callback) {
        Request request = new Request.Builder()
                .path("/install").method("POST").addHeader("Content-Type", "application/json")
                .addParam("app_id", appId).build();

        http.request(request, null, callback);
    }

    @Override
    public void reportRole(String appId, String uid, Role role, RoleUpdateTimingEnum timingEnum, ResponseCallback callback) {
        // The role fields are sent flat beside uid, and report_type is timingEnum.getValue(), the
        // value of a timing such as ROLE_ENTER_GAME or ROLE_LEVEL_UP.
        Request request = new Request.Builder()
                .path("/role").method("POST").addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", uid)
                .addParam("zone_id", role.zoneId)
                .addParam("zone_name", role.zoneName)
                .addParam("role_id", role.id)
                .addParam("role_name", role.name)
                .addParam("role_level", role.level)
                .addParam("role_profession_id", role.professionId)
                .addParam("role_power", role.power)
                .addParam("report_type", timingEnum.getValue()).build();

        http.request(request, null, callback);
    }

    @Override
    public void reportRoleEvent(String appId, String uid, String eventType, Role role, Map<String, String> params, boolean cache, ResponseCallback callback) {
        // role is read field by field, so it must be non-null. RoleEventCache sends entries
        // without a role to reportEvent instead.
        Request request = createBuilder(cache)
                .path("/role/event").method("POST").addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", uid)
                .addParam("zone_id", role.zoneId)
                .addParam("zone_name", role.zoneName)
                .addParam("role_id", role.id)
                .addParam("role_name", role.name)
                .addParam("role_level", role.level)
                .addParam("role_profession_id", role.professionId)
                .addParam("role_power", role.power)
                .addParam("event_type", eventType)
                .addParam("event_params", MapUtil.toString(params)).build();

        http.request(request, null, callback);
    }

    @Override
    public void reportEvent(String appId, String uid, String eventType, Map<String, String> params, boolean cache, ResponseCallback callback) {
        // Same request shape as reportRoleEvent but without the zone and role fields, for events
        // not tied to a role.
        Request request = createBuilder(cache)
                .path("/event").method("POST").addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", uid)
                .addParam("event_type", eventType)
                .addParam("event_params", MapUtil.toString(params)).build();

        http.request(request, null, callback);
    }

}

/*
 * Turns each BiApi call into a POST request with a JSON content type, a path under /official and
 * the app_id given at construction, then hands it to EasyHttp with the caller's callback. Only
 * getHeartbeatConfig passes a response converter, which maps the body to HeartbeatConfig; the
 * other calls pass null. Role and event uploads start from createRequestBuilder so they can carry
 * the cache flag.
 */
package com.u17173.og173.etp.bi.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.BiApi;
import com.u17173.og173.etp.bi.data.model.HeartbeatConfig;
import com.u17173.og173.etp.bi.util.EventParamUtil;
import com.u17173.overseas.go.data.EasyJsonModelConverter;
import com.u17173.overseas.go.model.Role;

import java.util.Map;

/**
 * 服务器请求的实现
 */
public class RemoteBiApi implements BiApi {

    public EasyHttp easyHttp;
    /**
     * Fixed at construction; BiManager passes "test" here outside PRODUCT.
     */
    public String appId;

    public RemoteBiApi(EasyHttp easyHttp, String appId) {
        this.easyHttp = easyHttp;
        this.appId = appId;
    }

    /**
     * When needCache is true the request gets cache=1; when it is false no cache param is sent at
     * all, rather than cache=0.
     */
    public final Request.Builder createRequestBuilder(boolean needCache) {
        Request.Builder builder = new Request.Builder();
        if (needCache) {
            builder.addParam("cache", 1);
        }
        return builder;
    }

    @Override
    public void uploadInstall(Map<String, Object> channelInfo, ResponseCallback callback) {
        Request.Builder builder = new Request.Builder()
                .path("/official/install")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId);
        // A null channelInfo leaves third_attribution out of the body instead of sending a null.
        if (channelInfo != null) {
            builder.addParam("third_attribution", channelInfo);
        }
        easyHttp.request(builder.build(), null, callback);
    }

    @Override
    public void getHeartbeatConfig(ResponseCallback<HeartbeatConfig> callback) {
        Request request = new Request.Builder()
                .path("/official/heartbeat/config")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .build();
        EasyJsonModelConverter responseConverter = new EasyJsonModelConverter<>(HeartbeatConfig.class, null);
        easyHttp.request(request, responseConverter, callback);
    }

    @Override
    public void sendHeartbeat(String uid, int intervalSec, int currentTimes, ResponseCallback callback) {
        // intervalSec and currentTimes are sent as given, with no range check here.
        Request request = new Request.Builder()
                .path("/official/heartbeat")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", uid)
                .addParam("interval_sec", intervalSec)
                .addParam("current_times", currentTimes)
                .build();
        easyHttp.request(request, null, callback);
    }

    @Override
    public void uploadRoleEvent(String uid, String reportType, Role role, Map<String, String> eventParams, boolean needCache, ResponseCallback callback) {
        // role is read field by field, so it must not be null; RoleEventCache routes role-less
        // events to uploadEvent instead. event_params is the encodeParams string, so a null map
        // goes out as an empty string.
        Request request = createRequestBuilder(needCache)
                .path("/official/role")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", uid)
                .addParam("zone_id", role.zoneId)
                .addParam("zone_name", role.zoneName)
                .addParam("role_id", role.id)
                .addParam("role_name", role.name)
                .addParam("role_level", role.level)
                .addParam("role_profession_id", role.professionId)
                .addParam("role_power", role.power)
                .addParam("report_type", reportType)
                .addParam("event_params", EventParamUtil.encodeParams(eventParams))
                .build();
        easyHttp.request(request, null, callback);
    }

    @Override
    public void uploadEvent(String uid, String eventType, Map<String, String> eventParams, boolean needCache, ResponseCallback callback) {
        // Same shape as uploadRoleEvent but without the role fields; eventType is sent as
        // event_type, and params go out as the encoded string, which is "" for a null map.
        Request request = createRequestBuilder(needCache)
                .path("/official/event")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", uid)
                .addParam("event_type", eventType)
                .addParam("event_params", EventParamUtil.encodeParams(eventParams))
                .build();
        easyHttp.request(request, null, callback);
    }
}

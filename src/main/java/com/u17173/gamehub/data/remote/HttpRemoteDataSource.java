/*
 * Turns each backend call into one Request built from a relative path, an HTTP method and named
 * params, then hands it to the shared EasyHttp client together with a response converter and the
 * caller's callback, which receives the outcome. GET calls send their inputs as params with no
 * extra headers, while the POST calls also set a JSON content type. Responses wrapped in the
 * Result envelope go through EasyJsonModelConverter, announcement and SKU responses go through
 * inline single-class EasyJson converters, and the role report uses no converter at all.
 */
package com.u17173.gamehub.data.remote;

import com.u17173.gamehub.data.RemoteDataSource;
import com.u17173.gamehub.data.model.AnnounceResult;
import com.u17173.gamehub.data.model.OrderResult;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.data.model.SkuIdsResult;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.overseas.go.util.MathUtil;
import com.u17173.http.EasyHttp;
import com.u17173.http.ModelConverter;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;
import com.u17173.overseas.go.data.EasyJsonModelConverter;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerTime;

/**
 * 远程服务基于 {@link EasyHttp} 的具体实现.
 */
public class HttpRemoteDataSource implements RemoteDataSource {
    /**
     * Public and non-final, so the client can be replaced after construction; every request method
     * reads it at call time.
     */
    public EasyHttp http;

    public HttpRemoteDataSource(EasyHttp http) {
        this.http = http;
    }

    @Override
    public void getServerConfig(ResponseCallback<Result<ServerConfig>> callback) {
        Request request = new Request.Builder()
                .path("/v1/config")
                .method("GET")
                .build();
        // Result.class alone loses its type argument to erasure, so the payload class is passed as
        // well, letting the converter produce Result<ServerConfig>.
        ModelConverter<Result<ServerConfig>> converter = new EasyJsonModelConverter<Result<ServerConfig>>(Result.class, ServerConfig.class);
        http.request(request, converter, callback);
    }

    @Override
    public void getAnnouncement(String channelId, ResponseCallback<AnnounceResult> callback) {
        Request request = new Request.Builder()
                .path("/v1/misc/announcement")
                .method("GET")
                .addParam("channel_id", channelId)
                .build();
        // The announcement response is parsed as a top-level AnnounceResult instead of through the
        // Result envelope, so a plain single-class EasyJson conversion is enough.
        ModelConverter<AnnounceResult> converter = new ModelConverter<AnnounceResult>() {
            @Override
            public AnnounceResult toModel(String content) throws ModelConvertException {
                try {
                    return EasyJson.toModel(content, AnnounceResult.class);
                } catch (com.u17173.json.exception.ModelConvertException e) {
                    // The JSON library's ModelConvertException is a different type from the HTTP
                    // library's, so a failed parse is rethrown as the type that toModel declares.
                    throw new ModelConvertException();
                }
            }
        };
        http.request(request, converter, callback);
    }

    @Override
    public void createPayment(String channelId, String uid, Order order, String device, ResponseCallback<Result<OrderResult>> callback) {
        // The order fields are sent under their wire names; for example, cpOrderId travels as
        // cp_order_no and goodsCount as count. The amount passes through MathUtil.toTwoDecimals
        // before it is added, and the device string accompanies the order.
        Request request = new Request.Builder()
                .path("/v1/order/payment")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("channel_id", channelId)
                .addParam("uid", uid)
                .addParam("cp_order_no", order.cpOrderId)
                .addParam("zone_id", order.zoneId)
                .addParam("zone_name", order.zoneName)
                .addParam("role_id", order.roleId)
                .addParam("role_name", order.roleName)
                .addParam("goods_id", order.goodsId)
                .addParam("goods_name", order.goodsName)
                .addParam("amount", MathUtil.toTwoDecimals(order.amount))
                .addParam("count", order.goodsCount)
                .addParam("currency", order.currency)
                .addParam("passback_params", order.passBackParams)
                .addParam("device", device)
                .build();
        // Order creation uses the same envelope pattern and yields Result<OrderResult> for the
        // callback.
        ModelConverter<Result<OrderResult>> converter = new EasyJsonModelConverter<Result<OrderResult>>(Result.class, OrderResult.class);
        http.request(request, converter, callback);
    }

    @Override
    public void reportRole(String channelId, String uid, Role role, ResponseCallback callback) {
        Request request = new Request.Builder()
                .path("/v1/role/report")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("channel_id", channelId)
                .addParam("uid", uid)
                .addParam("zone_id", role.zoneId)
                .addParam("zone_name", role.zoneName)
                .addParam("role_id", role.id)
                .addParam("role_name", role.name)
                .addParam("role_level", role.level)
                .addParam("profession_id", role.professionId)
                .addParam("profession_name", role.professionName)
                .build();
        // No converter is passed, which matches the raw-typed callback, so this method gives the
        // client nothing to parse the reply into.
        http.request(request, null, callback);
    }

    @Override
    public void login(String uid, String cpUserId, String token, String channelId, ResponseCallback<Result<Login>> callback) {
        // The cpUserId argument is sent under the parameter name username; the other three keep
        // names that match their arguments.
        Request request = new Request.Builder()
                .path("/v1/user/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("uid", uid)
                .addParam("username", cpUserId)
                .addParam("token", token)
                .addParam("channel_id", channelId)
                .build();
        ModelConverter<Result<Login>> converter = new EasyJsonModelConverter<Result<Login>>(Result.class, Login.class);
        http.request(request, converter, callback);
    }

    @Override
    public void getServerTime(ResponseCallback<Result<ServerTime>> callback) {
        Request request = new Request.Builder()
                .path("/v1/time")
                .method("GET")
                .build();
        // Same envelope pattern as the config call: the payload class is supplied separately so
        // the Result type argument survives erasure.
        ModelConverter<Result<ServerTime>> converter = new EasyJsonModelConverter<Result<ServerTime>>(Result.class, ServerTime.class);
        http.request(request, converter, callback);
    }

    @Override
    public void getSkuIds(String channelId, ResponseCallback<SkuIdsResult> callback) {
        Request request = new Request.Builder()
                .path("/v1/order/goods")
                .method("GET")
                .addParam("channel_id", channelId)
                .build();
        // Like the announcement converter, SKU results bypass the Result envelope and are parsed
        // straight into SkuIdsResult, with JSON failures rethrown as the HTTP library's
        // ModelConvertException.
        ModelConverter<SkuIdsResult> converter = new ModelConverter<SkuIdsResult>() {
            @Override
            public SkuIdsResult toModel(String content) throws ModelConvertException {
                try {
                    return EasyJson.toModel(content, SkuIdsResult.class);
                } catch (com.u17173.json.exception.ModelConvertException e) {
                    throw new ModelConvertException();
                }
            }
        };
        http.request(request, converter, callback);
    }
}

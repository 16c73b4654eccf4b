/*
 * Lists the GameHub server calls, each of which reports its answer or failure through its
 * callback. DataManager backs it with HttpRemoteDataSource over one shared EasyHttp.
 */
package com.u17173.gamehub.data;

import com.u17173.gamehub.data.model.AnnounceResult;
import com.u17173.gamehub.data.model.OrderResult;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.data.model.SkuIdsResult;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerTime;

/**
 * GameHub 服务端接口.
 */
public interface RemoteDataSource {

    void getServerConfig(ResponseCallback<Result<ServerConfig>> callback);

    /**
     * AnnounceHelper calls this with the channel id and shows the content of the answer.
     */
    void getAnnouncement(String channelId, ResponseCallback<AnnounceResult> callback);

    /**
     * The result carries the GameHub order id and order sign as an OrderResult.
     */
    void createPayment(String channelId, String uid, Order order, String device, ResponseCallback<Result<OrderResult>> callback);

    void reportRole(String channelId, String uid, Role role, ResponseCallback callback);

    void login(String uid, String cpUserId, String token, String channelId, ResponseCallback<Result<Login>> callback);

    void getServerTime(ResponseCallback<Result<ServerTime>> callback);

    void getSkuIds(String channelId, ResponseCallback<SkuIdsResult> callback);
}

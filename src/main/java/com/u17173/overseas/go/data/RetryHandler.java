/*
 * Decides whether a failed request is retried. On a 401 it refreshes the token through
 * /v1/auth/refresh. On a 422 whose business code is 0 it syncs the local clock offset from
 * /v1/time. checkFail runs under a lock on the shared EasyHttp client, and both sync calls are
 * made synchronously through that client. serverTimeSynced allows one time sync until a request
 * succeeds and checkSuccess clears it; checkSuccess itself never asks for a retry.
 */
package com.u17173.overseas.go.data;

import com.u17173.http.EasyHttp;
import com.u17173.http.ModelConverter;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.RetryController;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.exception.ErrorHandler;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerTime;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;

import java.net.HttpURLConnection;

public class RetryHandler implements RetryController {

    public final EasyHttp http;

    /**
     * 标记服务器时间是否已同步，避免重复同步
     */
    public boolean serverTimeSynced;

    public RetryHandler(EasyHttp http) {
        this.http = http;
    }

    /**
     * 同步服务器时间
     */
    public final boolean refreshServerTime() {
        Request req = new Request.Builder().path("/v1/time").method("GET").build();
        ModelConverter converter = new EasyJsonModelConverter<Result<ServerTime>>(Result.class, ServerTime.class);
        try {
            Response<Result<ServerTime>> response = http.request(req, converter);
            ServerTime serverTime = response.getModel().data;
            // 本校正额差异（秒）
            long offset = serverTime.timestamp - System.currentTimeMillis() / 1000;
            OG173.getInstance().setServerTimeOffset(offset);
            return true;
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (HttpConnectionException e) {
            e.printStackTrace();
        } catch (ModelConvertException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 刷新 Token
     */
    public final boolean refreshToken(Request req) {
        boolean refreshed = false;
        // Without a stored user token there is nothing to refresh, so the 401 is not retried.
        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().token != null) {
            // 判断 Token 是否已被其他请求刷新
            String latestToken = UserManager.getInstance().getUser().token;
            String currentToken = req.getHeaders().get("Authorization");
            // A stored token that differs from the one this request carried means another request
            // already refreshed it, so true asks for a retry without a second refresh call. A
            // request sent with no Authorization header also takes this branch.
            if (!latestToken.equals(currentToken)) {
                refreshed = true;
            } else if (!"/v1/auth/refresh".equals(req.getPath())) {
                // 未用当前 Token 刷新过，发起刷新 Token 请求
                Request tokenReq = new Request.Builder()
                    .path("/v1/auth/refresh")
                    .method("PUT")
                    .addHeader("Content-Type", "application/json")
                    .build();
                // Reached only when the failing request used the current token and is not the
                // refresh call itself. A 401 on the refresh call returns false, so the refresh
                // never recurses.
                ModelConverter converter = new EasyJsonModelConverter<Result<Login>>(Result.class, Login.class);
                try {
                    Response<Result<Login>> response = http.request(tokenReq, converter);
                    Login login = response.getModel().data;
                    // Type and token are joined by a space, for example type T and token abc give
                    // "T abc". This is the exact value later sent and compared as the
                    // Authorization header.
                    String token = login.tokenType + " " + login.token;
                    // 保存到本地并添加到请求头
                    User user = UserManager.getInstance().getUser();
                    // The saved user is updated before the interceptor gets the token, so the next
                    // token comparison in this method sees the new value.
                    user.token = token;
                    UserManager.getInstance().saveUser(user);
                    DataManager.getInstance().setToken(token);
                    refreshed = true;
                } catch (RequestException e) {
                    e.printStackTrace();
                } catch (HttpConnectionException e) {
                    e.printStackTrace();
                } catch (ModelConvertException e) {
                    e.printStackTrace();
                } catch (ResponseException e) {
                    e.printStackTrace();
                }
            }
        }
        return refreshed;
    }

    @Override
    public boolean checkFail(Request req, Throwable t) {
        // Locking on http makes checkFail run for one request at a time, so the token comparison
        // sees a refresh that another request has finished.
        synchronized (http) {
            if (t instanceof ResponseException) {
                if (HttpURLConnection.HTTP_UNAUTHORIZED == ((ResponseException) t).getCode()) {
                    // A 401 whose refresh fails falls through to the 422 check, which cannot
                    // match, and ends in false.
                    if (refreshToken(req)) {
                        return true;
                    }
                }
                // 422 且业务码为 0 时，同步服务器时间后重试
                if (422==((ResponseException) t).getCode()){
                    Result result =ErrorHandler.getResult((ResponseException) t);
                    // ErrorHandler.getResult reads the error body; only a parsed result with code
                    // 0 leads to a time sync.
                    if (result!=null && result.code==0){
                        //服务器时间是否已经同步
                        if (!serverTimeSynced){
                            if (refreshServerTime()){
                                serverTimeSynced=true;
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    @Override
    public <T> boolean checkSuccess(Request req, Response<T> response) {
        // Any successful response re-arms the time sync for the next 422.
        serverTimeSynced=false;
        return false;
    }
}

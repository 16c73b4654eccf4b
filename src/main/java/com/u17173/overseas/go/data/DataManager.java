/*
 * Builds the app's one HTTP stack. It creates an EasyHttp client on the environment's main and
 * backup base URLs, with 10 s timeouts and main-thread callbacks. It then adds the signing
 * AuthInterceptor and the RetryHandler, and creates the user and order API data sources on that
 * client. getInstance returns null until init has run. The constructor also restores a saved valid
 * user's token so early requests carry it, and setToken and clearToken only forward to the
 * interceptor.
 */
package com.u17173.overseas.go.data;

import android.app.Application;

import com.u17173.http.EasyHttp;
import com.u17173.http.RequestOption;
import com.u17173.http.ResponseCallBackThread;
import com.u17173.overseas.go.config.InitConfig;
import com.u17173.overseas.go.data.remote.ApiRemoteDataSource;
import com.u17173.overseas.go.data.remote.GooglePayRemoteDataSource;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;

public class DataManager {

    public EasyHttp http;
    public AuthInterceptor headerInterceptor;
    public UserApi userApi;
    public OrderApi orderApi;
    public static DataManager instance;

    public DataManager(Application app, InitConfig config) {
        RequestOption requestOption = new RequestOption.Builder()
            .connectTimeout(10000)
            .readTimeout(10000)
            .callBackThread(ResponseCallBackThread.MAIN_THREAD)
            .build();
        Environment env = config.getEnv();
        String baseUrl = env.getApiUrl();
        http = new EasyHttp(app, baseUrl, requestOption, null);
        String backupUrl = env.getBackupUrl();
        http.addBackupBaseUrl(backupUrl);
        RequestSigner requestSigner = new RequestSigner();
        requestSigner.init(app, config);
        headerInterceptor = new AuthInterceptor(requestSigner);
        http.addInterceptor(headerInterceptor);
        // RetryHandler.refreshToken calls DataManager.getInstance(), which is only set after this
        // constructor returns. No request may retry before then.
        RetryHandler retryHandler = new RetryHandler(http);
        http.setRetryController(retryHandler);
        http.setDebug(OG173Logger.getInstance().isEnabled());

        userApi = new ApiRemoteDataSource(http);
        orderApi = new GooglePayRemoteDataSource(http);

        // A saved token is reused only when the user reports itself valid; otherwise requests
        // start with no Authorization header.
        User user = UserManager.getInstance().getUser();
        if (user != null && user.isValid()) {
            setToken(user.token);
        }
    }


    /**
     * Replaces any earlier instance; the new interceptor starts fresh, so an earlier token is kept
     * only if the saved-user check restores it.
     */
    public static void init(Application app, InitConfig config) {
        instance = new DataManager(app,config);
    }


    public static DataManager getInstance() {
        return instance;
    }


    public UserApi getUserApi() {
        return userApi;
    }


    /**
     * RetryHandler calls this after a token refresh; it affects requests intercepted after the
     * call.
     */
    public void setToken(String token) {
        headerInterceptor.setToken(token);
    }

    public void clearToken() {
        headerInterceptor.clearToken();
    }

    public OrderApi getOrderApi() {
        return orderApi;
    }
}

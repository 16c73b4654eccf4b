package com.u17173.overseas.go.data;

import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.model.Captcha;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerConfig;
import com.u17173.overseas.go.data.model.ServerTime;
import com.u17173.overseas.go.model.User;

/**
 * 角色与用户管理
 */
public interface UserApi {


    /**
     * Implemented by ApiRemoteDataSource in DataManager. Signing, timestamp, app_id and the auth
     * headers are added by AuthInterceptor, not passed here.
     */
    void getServerTime(ResponseCallback<Result<ServerTime>> callback);

    void getServerConfig(ResponseCallback<Result<ServerConfig>> callback);

    /**
     * Calls typed with a raw Result name no payload class for the response data.
     */
    void changePassword(String email,String token,ResponseCallback<Result> callback);
    // 角色信息上报接口
    void updateRole(String userName,String email,String password,String phone,String captcha,int areaCode,String promoteCode,String registerFrom,ResponseCallback<Result> callback);


    void loginByUsername(String userName,String password,ResponseCallback<Result<Login>> callback);

    void loginByPassword(String guestId,ResponseCallback<Result<Login>> callback);

    void loginByThirdParty(String token,ResponseCallback<Result<Login>> callback);

    void loginWithCaptcha(String phone,String captcha,ResponseCallback<Result<Login>> callback);

    void loginByToken(String token,ResponseCallback<Result<Login>> callback);

    void logout(ResponseCallback<Result> callback);

    void deleteAccount(ResponseCallback<Result> callback);

    void unbindAccount(ResponseCallback<Result> callback);

    void getCaptcha(String phone,String type,ResponseCallback<Result<Captcha>> callback);

    void bindAccount(String userName,String password,String captcha,ResponseCallback<Result> callback);

    void getUserProfile(ResponseCallback<Result<User>> callback);

    void getCurrentUser(ResponseCallback<Result<User>> callback);

    /**
     * Returns the updated User in the response.
     */
    void updateUserProfile(String nickName,String avatar,ResponseCallback<Result<User>> callback);



}

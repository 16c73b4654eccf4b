/*
 * Declares the account calls: server time and config, login by guest, email, Facebook or Google,
 * email binding and registration, password change and reset, captcha, role reporting, profile,
 * recovery and logout. Every method returns nothing and reports through a ResponseCallback whose
 * model is a Result, typed with a data class when a payload is expected.
 */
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

    void changePassword(String oldPassword,String newPassword,ResponseCallback<Result> callback);
    // 角色信息上报接口
    void updateRole(String uid,String zoneId,String zoneName,String roleId,String roleName,int roleLevel,String professionId,String professionName,ResponseCallback<Result> callback);


    /**
     * Binding returns a Login, as the login calls do, rather than an untyped Result.
     */
    void bindEmailAccount(String email,String password,ResponseCallback<Result<Login>> callback);

    /**
     * Guest login takes only a device id; the other logins take an email and password or a
     * provider access token.
     */
    void loginAsGuest(String deviceId,ResponseCallback<Result<Login>> callback);

    void loginByFacebook(String accessToken,ResponseCallback<Result<Login>> callback);

    void loginByEmail(String email,String password,ResponseCallback<Result<Login>> callback);

    void loginByGoogle(String accessToken,ResponseCallback<Result<Login>> callback);

    void recoverAccount(ResponseCallback<Result> callback);

    /**
     * Guests and members log out through separate calls, each reporting an untyped Result.
     */
    void logoutGuest(ResponseCallback<Result> callback);

    void logoutMember(ResponseCallback<Result> callback);

    void getCaptcha(String scenario,String email,ResponseCallback<Result<Captcha>> callback);

    void resetPasswordWithCode(String password,String verificationKey,String verificationCode,ResponseCallback<Result> callback);

    void getUserProfile(ResponseCallback<Result<User>> callback);

    void getCurrentUser(ResponseCallback<Result<User>> callback);

    /**
     * Returns the registered User in the response.
     */
    void registerByEmail(String email,String password,ResponseCallback<Result<User>> callback);



}

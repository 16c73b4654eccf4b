package com.u17173.overseas.go.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.EasyJsonModelConverter;
import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.data.model.Captcha;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerConfig;
import com.u17173.overseas.go.data.model.ServerTime;
import com.u17173.overseas.go.model.User;

/**
 * 账号模块数据层实现类，负责所有账号服务的请求和响应。
 */
public class ApiRemoteDataSource implements UserApi {

  /**
   * Public and set once in the constructor. Paths below are relative to how this client was
   * configured.
   */
  public EasyHttp http;

  public ApiRemoteDataSource(EasyHttp http) {
    this.http = http;
  }

  /**
   * GET with no parameters. The user comes only from what the client sends with the request.
   */
  @Override
  public void getCurrentUser(ResponseCallback<Result<User>> callback) {
    // Guest profile, parsed as User.
    Request request = new Request.Builder()
        .path("/v1/guest/me")
        .method("GET")
        .Build();
    EasyJsonModelConverter<Result<User>> converter = new EasyJsonModelConverter<>(
        Result.class,
        User.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Exchanges a token for a Login through the google auth path.
   */
  @Override
  public void loginByToken(String token, ResponseCallback<Result<Login>> callback) {
    Request request = new Request.Builder()
        .path("/v1/social/google/auth")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("access_token", token)
        .Build();
    // Login supplies the token type and token later joined by getAuthorization.
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Posts the email argument as password and code as new_password to the changePassword path. Only
   * the envelope is parsed.
   */
  @Override
  public void changePassword(String email, String code, ResponseCallback<Result> callback) {
    Request request = new Request.Builder()
        .path("/v1/member/changePassword")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("password", email)
        .addParam("new_password", code)
        .Build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(
        Result.class,
        null
    );
    http.request(request, converter, callback);
  }

  /**
   * Posts to the resetPassword path. email fills password, oldPassword fills verification_key,
   * newPassword fills verification_code.
   */
  @Override
  public void bindAccount(String email, String oldPassword, String newPassword,
      ResponseCallback<Result> callback) {
    Request request = new Request.Builder()
        .path("/v1/member/resetPassword")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("password", email)
        .addParam("verification_key", oldPassword)
        .addParam("verification_code", newPassword)
        .Build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(
        Result.class,
        null
    );
    http.request(request, converter, callback);
  }

  /**
   * GET with role fields. channelType is an int sent as role_level, deviceId as profession_id,
   * serverId as profession_name.
   */
  @Override
  public void updateRole(String game, String area, String channel, String version,
      String channelId, int channelType, String deviceId, String serverId,
      ResponseCallback<Result> callback) {
    Request request = new Request.Builder()
        .path("/v1/role/info")
        .method("GET")
        .addParam("uid", game)
        .addParam("zone_id", area)
        .addParam("zone_name", channel)
        .addParam("role_id", version)
        .addParam("role_name", channelId)
        .addParam("role_level", channelType)
        .addParam("profession_id", deviceId)
        .addParam("profession_name", serverId)
        .Build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(
        Result.class,
        null
    );
    http.request(request, converter, callback);
  }

  /**
   * Config values parsed into ServerConfig.
   */
  @Override
  public void getServerConfig(ResponseCallback<Result<ServerConfig>> callback) {
    Request request = new Request.Builder()
        .path("/v1/config")
        .method("GET")
        .Build();
    EasyJsonModelConverter<Result<ServerConfig>> converter = new EasyJsonModelConverter<>(
        Result.class,
        ServerConfig.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Sends channelParams as imei to the guest login path and returns a Login.
   */
  @Override
  public void loginByPassword(String channelParams, ResponseCallback<Result<Login>> callback) {
    Request request = new Request.Builder()
        .path("/v1/guest/login")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("imei", channelParams)
        .Build();
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Posts email and password to the bindEmail path. The reply is parsed as Login.
   */
  @Override
  public void loginByUsername(String channelParams, String password,
      ResponseCallback<Result<Login>> callback) {
    Request request = new Request.Builder()
        .path("/v1/social/bindEmail")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("email", channelParams)
        .addParam("password", password)
        .Build();
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Server time, wrapped in the usual envelope.
   */
  @Override
  public void getServerTime(ResponseCallback<Result<ServerTime>> callback) {
    Request request = new Request.Builder()
        .path("/v1/time")
        .method("GET")
        .Build();
    EasyJsonModelConverter<Result<ServerTime>> converter = new EasyJsonModelConverter<>(
        Result.class,
        ServerTime.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Same shape as loginByToken, but sent to the facebook auth path.
   */
  @Override
  public void loginByThirdParty(String channelParams, ResponseCallback<Result<Login>> callback) {
    Request request = new Request.Builder()
        .path("/v1/social/facebook/auth")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("access_token", channelParams)
        .Build();
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  /**
   * The reply's Captcha carries a key and code_hash for the next step.
   */
  @Override
  public void getCaptcha(String scenario, String email, ResponseCallback<Result<Captcha>> callback) {
    Request request = new Request.Builder()
        .path("/v1/verificationCode/send")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("scenario", scenario)
        .addParam("email", email)
        .Build();
    EasyJsonModelConverter<Result<Captcha>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Captcha.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Member profile. The guest profile comes from getCurrentUser instead.
   */
  @Override
  public void getUserProfile(ResponseCallback<Result<User>> callback) {
    Request request = new Request.Builder()
        .path("/v1/member/me")
        .method("GET")
        .Build();
    EasyJsonModelConverter<Result<User>> converter = new EasyJsonModelConverter<>(
        Result.class,
        User.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Posts email with code as password to the register path. The reply is parsed as User.
   */
  @Override
  public void updateUserProfile(String email, String code, ResponseCallback<Result<User>> callback) {
    Request request = new Request.Builder()
        .path("/v1/member/register")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("email", email)
        .addParam("password", code)
        .Build();
    EasyJsonModelConverter<Result<User>> converter = new EasyJsonModelConverter<>(
        Result.class,
        User.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Body-less POST to the recover path. Only the envelope is read.
   */
  @Override
  public void logout(ResponseCallback<Result> callback) {
    Request request = new Request.Builder()
        .path("/v1/member/recover")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .Build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(Result.class, null);
    http.request(request, converter, callback);
  }

  /**
   * Posts email with code as password to the member login path.
   */
  @Override
  public void loginWithCaptcha(String email, String code, ResponseCallback<Result<Login>> callback) {
    Request request = new Request.Builder()
        .path("/v1/member/login")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("email", email)
        .addParam("password", code)
        .Build();
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  /**
   * DELETE on the guest logout path, with no parameters.
   */
  @Override
  public void deleteAccount(ResponseCallback<Result> callback) {
    Request request = new Request.Builder()
        .path("/v1/guest/logout")
        .method("DELETE")
        .Build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(Result.class, null);
    http.request(request, converter, callback);
  }

  /**
   * DELETE on the member logout path, with no parameters.
   */
  @Override
  public void unbindAccount(ResponseCallback<Result> callback) {
    Request request = new Request.Builder()
        .path("/v1/member/logout")
        .method("DELETE")
        .Build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(Result.class, null);
    http.request(request, converter, callback);
  }
}

/*
 * Sends every account request through one shared EasyHttp instance and hands each reply to the
 * caller's ResponseCallback. Each method follows the same steps: build a Request with a fixed
 * path, an HTTP method and named params, and add a JSON Content-Type header on POST calls. It then
 * pairs the request with an EasyJsonModelConverter built from Result.class and the class of the
 * data field. Methods typed with raw Result pass null as that class. No state is kept between
 * calls apart from the http field.
 */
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
   * Public and non-final, so it can be replaced after construction; every method reads it at call
   * time, so a replacement affects only later requests.
   */
  public EasyHttp http;

  /**
   * Stores the client as given; a null here surfaces as a NullPointerException only when the first
   * request is made.
   */
  public ApiRemoteDataSource(EasyHttp http) {
    this.http = http;
  }

  @Override
  public void getCurrentUser(ResponseCallback<Result<User>> callback) {
    // Reads the guest profile from guest/me; getUserProfile reads member/me and parses the same
    // User class.
    Request request = new Request.Builder()
        .path("/v1/guest/me")
        .method("GET")
        .build();
    EasyJsonModelConverter<Result<User>> converter = new EasyJsonModelConverter<>(
        Result.class,
        User.class
    );
    // This method returns nothing, so any result or failure reaches the caller only through
    // callback.
    http.request(request, converter, callback);
  }

  @Override
  public void loginByGoogle(String accessToken, ResponseCallback<Result<Login>> callback) {
    // Sends the Google access token as access_token; loginByFacebook sends the same param to its
    // own path, and both replies parse as Login.
    Request request = new Request.Builder()
        .path("/v1/social/google/auth")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("access_token", accessToken)
        .build();
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Posts the old password as password and the new one as new_password to the changePassword path.
   * Only the envelope is parsed.
   */
  @Override
  public void changePassword(String oldPassword, String newPassword, ResponseCallback<Result> callback) {
    // The param keys are password for the current value and new_password for the replacement, and
    // the signature takes old before new, so callers must not swap the arguments.
    Request request = new Request.Builder()
        .path("/v1/member/changePassword")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("password", oldPassword)
        .addParam("new_password", newPassword)
        .build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(
        Result.class,
        null
    );
    http.request(request, converter, callback);
  }

  /**
   * Posts the new password with the verification key and code to the resetPassword path.
   */
  @Override
  public void resetPasswordWithCode(String password, String verificationKey, String verificationCode,
      ResponseCallback<Result> callback) {
    // The keys are password, verification_key and verification_code; none of the values is checked
    // before sending.
    Request request = new Request.Builder()
        .path("/v1/member/resetPassword")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("password", password)
        .addParam("verification_key", verificationKey)
        .addParam("verification_code", verificationCode)
        .build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(
        Result.class,
        null
    );
    http.request(request, converter, callback);
  }

  /**
   * GET with the user id and role fields. roleLevel is sent as an int.
   */
  @Override
  public void updateRole(String uid, String zoneId, String zoneName, String roleId,
      String roleName, int roleLevel, String professionId, String professionName,
      ResponseCallback<Result> callback) {
    // Eight params in all: uid, the zone, role and profession ids and names, and role_level.
    Request request = new Request.Builder()
        .path("/v1/role/info")
        .method("GET")
        .addParam("uid", uid)
        .addParam("zone_id", zoneId)
        .addParam("zone_name", zoneName)
        .addParam("role_id", roleId)
        .addParam("role_name", roleName)
        .addParam("role_level", roleLevel)
        .addParam("profession_id", professionId)
        .addParam("profession_name", professionName)
        .build();
    // Raw Result with a null data class, like the other calls that expect only a status reply.
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(
        Result.class,
        null
    );
    http.request(request, converter, callback);
  }

  @Override
  public void getServerConfig(ResponseCallback<Result<ServerConfig>> callback) {
    // GET with no params or header; the reply's data parses as ServerConfig.
    Request request = new Request.Builder()
        .path("/v1/config")
        .method("GET")
        .build();
    EasyJsonModelConverter<Result<ServerConfig>> converter = new EasyJsonModelConverter<>(
        Result.class,
        ServerConfig.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Sends the device id as imei to the guest login path and returns a Login.
   */
  @Override
  public void loginAsGuest(String deviceId, ResponseCallback<Result<Login>> callback) {
    Request request = new Request.Builder()
        .path("/v1/guest/login")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("imei", deviceId)
        .build();
    // Uses the same Login data class as the Google, Facebook, email and bind calls, so all five
    // login-style replies share one shape.
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  @Override
  public void bindEmailAccount(String email, String password,
      ResponseCallback<Result<Login>> callback) {
    // Posts email and password; unlike registerByEmail, whose reply parses as User, this reply
    // parses as Login.
    Request request = new Request.Builder()
        .path("/v1/social/bindEmail")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("email", email)
        .addParam("password", password)
        .build();
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  @Override
  public void getServerTime(ResponseCallback<Result<ServerTime>> callback) {
    // GET with no params; the reply's data is a ServerTime holding one long timestamp.
    Request request = new Request.Builder()
        .path("/v1/time")
        .method("GET")
        .build();
    EasyJsonModelConverter<Result<ServerTime>> converter = new EasyJsonModelConverter<>(
        Result.class,
        ServerTime.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Same shape as loginByGoogle, but sent to the facebook auth path.
   */
  @Override
  public void loginByFacebook(String accessToken, ResponseCallback<Result<Login>> callback) {
    Request request = new Request.Builder()
        .path("/v1/social/facebook/auth")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("access_token", accessToken)
        .build();
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  @Override
  public void getCaptcha(String scenario, String email, ResponseCallback<Result<Captcha>> callback) {
    // scenario and email are posted as given; the reply's data parses as Captcha, which carries
    // key and code_hash.
    Request request = new Request.Builder()
        .path("/v1/verificationCode/send")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("scenario", scenario)
        .addParam("email", email)
        .build();
    EasyJsonModelConverter<Result<Captcha>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Captcha.class
    );
    http.request(request, converter, callback);
  }

  @Override
  public void getUserProfile(ResponseCallback<Result<User>> callback) {
    // Member counterpart of getCurrentUser; both use GET with no params and parse User.
    Request request = new Request.Builder()
        .path("/v1/member/me")
        .method("GET")
        .build();
    EasyJsonModelConverter<Result<User>> converter = new EasyJsonModelConverter<>(
        Result.class,
        User.class
    );
    http.request(request, converter, callback);
  }

  /**
   * Posts email and password to the register path. The reply is parsed as User.
   */
  @Override
  public void registerByEmail(String email, String password, ResponseCallback<Result<User>> callback) {
    Request request = new Request.Builder()
        .path("/v1/member/register")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("email", email)
        .addParam("password", password)
        .build();
    EasyJsonModelConverter<Result<User>> converter = new EasyJsonModelConverter<>(
        Result.class,
        User.class
    );
    http.request(request, converter, callback);
  }

  @Override
  public void recoverAccount(ResponseCallback<Result> callback) {
    // POST with the JSON header but no params; the reply is read as an envelope only.
    Request request = new Request.Builder()
        .path("/v1/member/recover")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(Result.class, null);
    http.request(request, converter, callback);
  }

  /**
   * Posts email and password to the member login path.
   */
  @Override
  public void loginByEmail(String email, String password, ResponseCallback<Result<Login>> callback) {
    // Same email and password keys as registerByEmail and bindEmailAccount, but sent to
    // member/login.
    Request request = new Request.Builder()
        .path("/v1/member/login")
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("email", email)
        .addParam("password", password)
        .build();
    EasyJsonModelConverter<Result<Login>> converter = new EasyJsonModelConverter<>(
        Result.class,
        Login.class
    );
    http.request(request, converter, callback);
  }

  @Override
  public void logoutGuest(ResponseCallback<Result> callback) {
    // Guest logout uses DELETE with no params or header; logoutMember does the same on
    // member/logout.
    Request request = new Request.Builder()
        .path("/v1/guest/logout")
        .method("DELETE")
        .build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(Result.class, null);
    http.request(request, converter, callback);
  }

  @Override
  public void logoutMember(ResponseCallback<Result> callback) {
    Request request = new Request.Builder()
        .path("/v1/member/logout")
        .method("DELETE")
        .build();
    EasyJsonModelConverter<Result> converter = new EasyJsonModelConverter<>(Result.class, null);
    http.request(request, converter, callback);
  }
}

/*
 * Plain configuration holder for SDK startup. Its public fields are set by the caller, and its
 * getters convert two coded integers into typed values. No validation is done, so any string left
 * unset stays null.
 */
package com.u17173.overseas.go.config;

import com.u17173.overseas.go.data.Environment;

import java.util.List;

/**
 * OG加载的基本配置信息
 */
public class InitConfig {

  /**
   * 应用标识
   */
  public String appId;
  /**
   * 应用密钥
   */
  public String appSecret;
  /**
   * 环境标识，1：qa，2：demo，3：product
   */
  public int env;
  /**
   * OG加载的游戏ID
   */
  public String gameId;
  /**
   * 谷歌登录授权的Token
   */
  public String googleAuthToken;
  /**
   * 日志打印标识
   */
  public boolean debug;
  /**
   * 应用打包时间戳
   */
  public long packTimestamp;
  /**
   * 预注册SKU IDS
   */
  public String preRegisterSkuId;
  /**
   * 预注册角色等级
   */
  public int preRegisterRoleLevel;
  /**
   * 是否自动提交预注册，1是
   */
  public int preRegisterMode;
  /**
   * 用户协议URL
   */
  public String protocolUrl;
  /**
   * 隐私协议URL
   */
  public String privacyUrl;
  /**
   * 是否显示支付结果提示，默认显示
   */
  public boolean showPayResultToast = true;
  /**
   * 上报日志级别
   */
  public int uploadLevel = 10;
  /**
   * 登录页类型，默认：1
   */
  public int loginPageType = 1;

  /**
   * 事件追踪平台
   */
  public List<EventTrackPlatform> etps;

  public String getAppId() {
    return appId;
  }

  public String getAppSecret() {
    return appSecret;
  }

  /**
   * Maps the coded env: 1 to QA, 2 to DEMO, 3 to PRODUCT. Any other value, including 0 from an
   * unset field, gives DEV, which the field's comment does not list.
   */
  public Environment getEnv() {
    switch (env) {
      case 1:
        return Environment.QA;
      case 2:
        return Environment.DEMO;
      case 3:
        return Environment.PRODUCT;
      default:
        return Environment.DEV;
    }
  }

  public String getGameId() {
    return gameId;
  }

  public long getPackTimestamp() {
    return packTimestamp;
  }

  public String getPreRegisterSkuId() {
    return preRegisterSkuId;
  }

  /**
   * True only for exactly 1. A value of 0 or any other number means pre-registration is not
   * confirmed automatically.
   */
  public boolean isAutoConfirmPreRegister() {
    return 1 == preRegisterMode;
  }

  public int getPreRegisterRoleLevel() {
    return preRegisterRoleLevel;
  }

  /**
   * Returns 10 unless the caller assigned another level.
   */
  public int getUploadLevel() {
    return uploadLevel;
  }

  /**
   * Defaults to true, so the result toast shows unless the caller sets false.
   */
  public boolean isShowPayResultToast() {
    return showPayResultToast;
  }

  /**
   * One tracking platform entry: a class name and its parameter string, both kept exactly as
   * given.
   */
  public static class EventTrackPlatform {
    /**
     * 平台类名
     */
    public String className;
    /**
     * 平台参数
     */
    public String param;
  }
}

package com.u17173.og173.etp.bi.data;

import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.model.HeartbeatConfig;
import com.u17173.overseas.go.model.Role;

import java.util.Map;

/**
 * 通用功能接口
 */
public interface BiApi {

    /**
     * 上传安装信息
     *
     * @param channelInfo   第三方归因信息
     * @param callback      结果回调
     */
    void uploadInstall(Map<String, Object> channelInfo, ResponseCallback callback);

    /**
     * 获取心跳配置
     *
     * @param callback  结果回调
     */
    void getHeartbeatConfig(ResponseCallback<HeartbeatConfig> callback);

    /**
     * 发送心跳
     *
     * @param uid           用户id
     * @param intervalSec   心跳间隔时间（秒）
     * @param currentTimes  当前累计心跳次数
     * @param callback      结果回调
     */
    void sendHeartbeat(String uid, int intervalSec, int currentTimes, ResponseCallback callback);

    /**
     * 上传角色事件
     *
     * @param uid           用户Id
     * @param reportType    事件类型
     * @param role          角色实体
     * @param eventParams   额外信息参数
     * @param needCache     是否在请求中带上 cache 标记
     * @param callback      结果回调
     */
    void uploadRoleEvent(String uid, String reportType, Role role, Map<String, String> eventParams, boolean needCache, ResponseCallback callback);

    /**
     * 上传事件
     *
     * @param uid           用户id
     * @param eventType     事件类型
     * @param eventParams   额外参数
     * @param needCache     是否在请求中带上 cache 标记
     * @param callback      结果回调
     */
    void uploadEvent(String uid, String eventType, Map<String, String> eventParams, boolean needCache, ResponseCallback callback);
}

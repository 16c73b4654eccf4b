package com.u17173.gamehub.plugin.update.data;

import com.u17173.overseas.go.data.model.Result;
import com.u17173.gamehub.plugin.update.model.Update;
import com.u17173.http.ResponseCallback;

/**
 * 更新服务
 */
public interface UpdateService {

    /**
     * 获取版本更新
     *
     * @param channelId      渠道ID
     * @param channelVersion 渠道Version
     * @param callback       回调对象
     */
    void getNewVersion(String channelId, String channelVersion, ResponseCallback<Result<Update>> callback);
}

/*
 * Holds the distribution channel read from the APK at startup. init must run before getInstance,
 * which otherwise returns null. After init, channel is never null or empty.
 */
package com.u17173.overseas.go.channel;

import android.app.Application;
import android.text.TextUtils;

/**
 * 渠道信息容器类
 * <br/>请使用静态方法{@link #init(Application)}对整个应用进行初始化
 * <br/>初始化成功后即可通过{@link #getInstance()}获得类的客户端实例
 */
public class ChannelInfoHolder {
    public static ChannelInfoHolder instance;

    /**
     * 渠道
     */
    public String channel;

    /**
     * 初始化类
     * @param application 应用
     */
    public static void init(Application application) {
        // Each call replaces the shared instance and reads the APK again.
        instance = new ChannelInfoHolder();
        instance.channel = ChannelUtils.getChannelOr(application, "default");

        // Handles an APK whose channel info has an empty value; getChannelOr falls back to the
        // default only when no info is found at all.
        if (TextUtils.isEmpty(instance.channel)) {
            instance.channel = "default";
        }
    }

    /**
     * 获取类的客户端实例
     * @return 实例
     */
    public static ChannelInfoHolder getInstance() {
        return instance;
    }

    /**
     * 获取渠道
     * @return 渠道
     */
    public String getChannel() {
        return channel;
    }
}

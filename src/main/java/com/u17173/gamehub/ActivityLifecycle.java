package com.u17173.gamehub;

import com.u17173.overseas.go.ActivityLifeCycle;

/**
 * Activity 生命周期回调, 由游戏的 Activity 转发给 GameHub, 再由 GameHub 转发给平台、插件和事件追踪;
 * 与 OG173 的回调相同.
 */
public interface ActivityLifecycle extends ActivityLifeCycle {
}

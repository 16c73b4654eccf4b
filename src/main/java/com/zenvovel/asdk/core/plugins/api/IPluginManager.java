package com.zenvovel.asdk.core.plugins.api;

/**
 * 插件管理类接口, 由 PluginManager 按类名加载.
 */
public interface IPluginManager extends IPlugin {
}

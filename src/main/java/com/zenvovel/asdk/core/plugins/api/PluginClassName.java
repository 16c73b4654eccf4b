/*
 * Collects the fully qualified class names of the tracker, union, ad and function manager
 * implementations as string constants, so this interface compiles without those classes.
 */
package com.zenvovel.asdk.core.plugins.api;

public interface PluginClassName {

    /**
     * TrackerManager
     */
    String TRACKER_PLUGIN_MANAGER = "com.zenvovel.asdk.analytics.TrackerManager";

    /**
     * UnionManager
     */
    String UNION_PLUGIN_MANAGER = "com.zenvovel.asdk.union.UnionManager";

    /**
     * AdManager
     */
    String AD_PLUGIN_MANAGER = "com.zenvovel.asdk.ad.AdManager";

    /**
     * FunctionManager
     */
    String FUNCTION_PLUGIN_MANAGER = "com.zenvovel.asdk.box.FunctionManager";

}

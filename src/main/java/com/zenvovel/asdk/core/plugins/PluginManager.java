/*
 * Reads the app's JSON config, appends a built-in default tracker entry, then loads up to four
 * plugin managers (union, analytics, ad, function) by reflection and forwards every Android
 * lifecycle callback to each one it loaded. init must run before onApplicationOnCreate, because
 * initCore reads the appInfo that init loads. The plugin map is keyed by fully qualified class
 * name, and getUnionManager and getTrackerManager look up those same strings. If init returns
 * early because the config or its appInfo is missing, the map stays empty and every forwarding
 * loop does nothing.
 */
package com.zenvovel.asdk.core.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zenvovel.asdk.core.config.AppConfigInfo;
import com.zenvovel.asdk.core.config.AppConfigUtils;
import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.config.CoreCacheHelper;
import com.zenvovel.asdk.core.crash.CrashHandler;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.msa.MiitHelper;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.plugins.analytics.api.ITrackerManager;
import com.zenvovel.asdk.core.plugins.api.IPlugin;
import com.zenvovel.asdk.core.plugins.api.IPluginManager;
import com.zenvovel.asdk.core.plugins.union.api.IUnionManager;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.core.util.ToastHelper;
import com.zenvovel.asdk.core.util.WebViewUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that is both the plugin registry and, as an IPluginManager itself, the
 * single entry point the host calls for lifecycle events.
 */
public class PluginManager implements IPluginManager {
   
    /**
     * Stored even when it is -1; init only logs that value as misconfigured.
     */
    private int appId;
   
    private String appKey;
    /**
     * Null until init runs; initCore and initPluginMap both dereference it, so they depend on init
     * having loaded it.
     */
    private AppConfigInfo appConfigInfo;
    /**
     * HashMap, so the order in which plugins receive forwarded callbacks is not the order they
     * were loaded in.
     */
    private Map<String, IPluginManager> pluginMap = new HashMap<String, IPluginManager>();
 
    /**
     * Becomes true as soon as channelParams exists, even when the Union class then fails to load.
     */
    private boolean  zenvovelSdkFramework = false;
    private PluginManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance lazily, once, on the first getInstance call.
     */
    private static final class PluginManagerHolder {
        private static final PluginManager instance = new PluginManager();
    }

   
    public static PluginManager getInstance() {
        return PluginManagerHolder.instance;
    }

  
    /**
     * Problems with appId or appKey are only logged and never stop initialization; a missing
     * config or appInfo returns before any plugin is loaded.
     */
    public void init(Context context, int appId, String appKey) {
        if (appId == -1) {
            LogUtils.printE("APP_ID配置不正确");
        }
        if (TextUtils.isEmpty(appKey)) {
            LogUtils.printE("APP_KEY配置不正确");
        }
        this.appId = appId;
        this.appKey = appKey;
        appConfigInfo = AppConfigUtils.getAppConfig(context);

        if (appConfigInfo == null) {
            LogUtils.printE("json配置appConfigInfo为空");
            return;
        }
        if (appConfigInfo.getAppInfo() == null) {
            LogUtils.printE("json配置文件appInfo为空");
            return;
        }
        // Applied before the remaining checks so the later log calls follow the configured debug
        // flag.
        LogUtils.setDebug(appConfigInfo.getAppInfo().isLogDebug());
        // Guarantees an array to append to, so the analytics plugin is requested even when the
        // config lists no trackers.
        if (appConfigInfo.getTrackerParams() == null) {
            appConfigInfo.setTrackerParams(new JSONArray());
        }
        //加入默认埋点
        JSONObject defaultTracker = new JSONObject();
        try {
            defaultTracker.put("className", "com.zenvovel.asdk.trackersdk.zenvovel.ZenvovelDefaultTracker");
            defaultTracker.put("appId", appId);
            defaultTracker.put("appKey", appKey);
            defaultTracker.put("subAppId", appConfigInfo.getAppInfo().getSubAppId());
            defaultTracker.put("channel", appConfigInfo.getAppInfo().getChannel());
            defaultTracker.put("analyticChannel", appConfigInfo.getAppInfo().getAnalyticChannel());
            defaultTracker.put("subPackId", appConfigInfo.getAppInfo().getSubPackId());
            defaultTracker.put("debug", appConfigInfo.getAppInfo().isDebug());
            defaultTracker.put("logDebug", appConfigInfo.getAppInfo().isLogDebug());
            // Appended last, so the built-in tracker always follows the configured ones; a config
            // with two trackers hands the analytics plugin three entries.
            appConfigInfo.getTrackerParams().put(defaultTracker);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initPluginMap();

    }

    /**
     * 初始化sdk核心模块
     */
    private void initCore(Context context) {
        ResUtils.init(context);
        NetHelper.getInstance()
                .init(context)
                .setDebug(appConfigInfo.getAppInfo().isDebug())
                .setOversea(appConfigInfo.getAppInfo().isOversea());
        AppMsgHelper.getInstance().init(context);
        AppParamsHelper.getInstance().initAppParams(new AppParamsHelper.AppParamsCreator()
                .appId(appId)
                .appKey(appKey)
                .subAppId(appConfigInfo.getAppInfo().getSubAppId())
                .channel(appConfigInfo.getAppInfo().getChannel())
                .analyticChannel(appConfigInfo.getAppInfo().getAnalyticChannel())
                .subPackId(appConfigInfo.getAppInfo().getSubPackId())
                .debug(appConfigInfo.getAppInfo().isDebug())
                .logDebug(appConfigInfo.getAppInfo().isLogDebug())
                .create()
        );
        ToastHelper.init(context);
        HandlerHelper.getInstance().init();
        CrashHandler.getInstance().init(context);
        // Runs right after the crash handler's init, presumably to send logs stored by earlier
        // runs.
        CrashHandler.getInstance().uploadCrashLog();
        MiitHelper.getInstance().init(context);
        LogUtils.i("initCore.");
    }

    /**
     * 初始化模块
     */
    private void initPluginMap() {
        LogUtils.d("initPluginMap");
        // channelParams is only checked for null, whereas the other three sections must also be
        // non-empty.
        if (appConfigInfo.getChannelParams() != null) {
            IPluginManager pluginManager = putPluginManager("com.zenvovel.asdk.union.UnionManager");
            zenvovelSdkFramework = true;
            if (pluginManager != null) {
                pluginManager.setParam(appConfigInfo.getChannelParams());
            } else {
                LogUtils.printE("初始化Union插件失败");
            }
        } else {
            LogUtils.printE("channelParams未配置渠道，无联运游戏功能");
        }
        // After init this array always holds at least the default tracker, so the else branch is
        // reached only if init did not add it.
        if (appConfigInfo.getTrackerParams() != null && appConfigInfo.getTrackerParams().length() > 0) {
            IPluginManager pluginManager = putPluginManager("com.zenvovel.asdk.analytics.TrackerManager");
            if (pluginManager != null) {
                pluginManager.setParam(appConfigInfo.getTrackerParams());
            } else {
                LogUtils.printE("初始化Analytics插件失败");
            }
        } else {
            LogUtils.printE("trackerParams未配置，数据统计功能异常");
        }
        if (appConfigInfo.getAdParams() != null && appConfigInfo.getAdParams().length() > 0) {
            IPluginManager pluginManager = putPluginManager("com.zenvovel.asdk.ad.AdManager");
            if (pluginManager != null) {
                pluginManager.setParam(appConfigInfo.getAdParams());
            } else {
                LogUtils.printE("初始化Ad插件失败");
            }
        } else {
            LogUtils.printE("adParams未配置插件，无广告功能");
        }

        if (appConfigInfo.getFunctionParams() != null && appConfigInfo.getFunctionParams().length() > 0) {
            IPluginManager pluginManager = putPluginManager("com.zenvovel.asdk.box.FunctionManager");
            if (pluginManager != null) {
                pluginManager.setParam(appConfigInfo.getFunctionParams());
            } else {
                LogUtils.printE("初始化Box插件失败");
            }
        } else {
            LogUtils.printE("functionParams未配置插件，无游戏盒子功能");
        }
    }

    /**
     * 初始化管理类
     */
    private IPluginManager putPluginManager(String className) {
        IPluginManager pluginManager = null;
        try {
            Class classType = Class.forName(className);
            Method m = classType.getMethod("getInstance");
            // The receiver is null because getInstance is static.
            pluginManager = (IPluginManager) m.invoke(null);
            LogUtils.printE("pluginManager:" + pluginManager);
            // Keyed by class name, so loading the same class again replaces the earlier entry.
            pluginMap.put(className, pluginManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return pluginManager;
    }

    /**
     * 获取Union请求接口
     */
    public IUnionManager getUnionManager() {
        IPluginManager pluginManager = pluginMap.get("com.zenvovel.asdk.union.UnionManager");
        if (pluginManager != null) {
            return (IUnionManager) pluginManager;
        }
        return null;
    }

    /**
     * 获取统计请求接口
     */
    public ITrackerManager getTrackerManager() {
        IPluginManager pluginManager = pluginMap.get("com.zenvovel.asdk.analytics.TrackerManager");
        if (pluginManager != null) {
            return (ITrackerManager) pluginManager;
        }
        return null;
    }

    @Override
    public void onAttachBaseContext(Context context) {
        // Every lifecycle method below follows this pattern: forward the call unchanged to each
        // loaded plugin.
        for (IPlugin plugin : pluginMap.values()) {
            plugin.onAttachBaseContext(context);
        }
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        // WebView compatibility and the core helpers are set up before any plugin receives
        // onApplicationOnCreate.
        WebViewUtils.compatibleVebView(application);
        initCore(application);
        for (IPlugin plugin : pluginMap.values()) {
            plugin.onApplicationOnCreate(application);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        for (IPlugin plugin : pluginMap.values()) {
            plugin.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onTerminate(Application application) {

        for (IPlugin plugin : pluginMap.values()) {
            plugin.onTerminate(application);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        for (IPlugin plugin : pluginMap.values()) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity) {

        for (IPlugin plugin : pluginMap.values()) {
            plugin.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {

        // The shared core cache is cleared before plugins see onDestroy, on every activity
        // destroy.
        CoreCacheHelper.getInstance().clear();
        for (IPlugin plugin : pluginMap.values()) {
            plugin.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (IPlugin plugin : pluginMap.values()) {
            plugin.onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {

        for (IPlugin plugin : pluginMap.values()) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (IPlugin plugin : pluginMap.values()) {
            plugin.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        for (IPlugin plugin : pluginMap.values()) {
            plugin.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {

        for (IPlugin plugin : pluginMap.values()) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {

        for (IPlugin plugin : pluginMap.values()) {
            plugin.onStop(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity,
                                           int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        for (IPlugin plugin : pluginMap.values()) {
            plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * No-ops: this manager's configuration arrives through init, not through setParam.
     */
    @Override
    public void setParam(JSONArray param) {
    }

    @Override
    public void setParam(JSONObject params) {
    }

    /**
     * True only after init found a channelParams section.
     */
    public boolean isZenvovelSdkFramework() {
        return zenvovelSdkFramework;
    }
}

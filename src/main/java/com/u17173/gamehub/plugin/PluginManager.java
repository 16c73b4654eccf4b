/*
 * Holds one process-wide plugin registry built from the init config, and passes every lifecycle,
 * permission, activity-result and server-config callback on to each loaded plugin. init must run
 * before getInstance, which otherwise returns null. The constructor creates plugins by class name
 * with their config string. A plugin that fails to instantiate is logged and left out, so the list
 * can be shorter than the config. Every broadcast walks the list in config order, and the typed
 * getters return the first plugin that implements the wanted interface, or null.
 */
package com.u17173.gamehub.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.exception.InstanceException;
import com.u17173.gamehub.util.InstanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PluginManager implements Plugin {

    /**
     * Each init call replaces this, so a second init drops the previously loaded plugins from this
     * reference.
     */
    public static PluginManager instance;

    public static PluginManager getInstance() {
        return instance;
    }

    public static void init(InitConfig initConfig) {
        instance = new PluginManager(initConfig.plugins);
    }

    /**
     * Filled only by loadPlugins; it stays empty when the config list is null or empty, which
     * makes every broadcast a no-op.
     */
    public List<Plugin> plugins = new ArrayList<>();

    public PluginManager(List<InitConfig.Plugin> configs) {
        if (configs != null && !configs.isEmpty()) {
            loadPlugins(configs);
        }
    }

    /**
     * Appends rather than replaces, so calling it again after construction adds more plugins and
     * can duplicate earlier ones.
     */
    public final void loadPlugins(List<InitConfig.Plugin> configs) {
        for (InitConfig.Plugin pluginConfig : configs) {
            try {
                // Class name and param go to InstanceUtil unchanged; only InstanceException is
                // caught here, so the loop moves past a plugin that fails that way and loads the
                // rest.
                Plugin plugin = (Plugin) InstanceUtil.newInstance(pluginConfig.className, pluginConfig.param);
                plugins.add(plugin);
            } catch (InstanceException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {
        for (Plugin plugin : plugins) {
            plugin.onApplicationInit(application, initConfig);
        }
    }

    @Override
    public void onPermissionResultInit(Application application, InitConfig initConfig) {
        for (Plugin plugin : plugins) {
            plugin.onPermissionResultInit(application, initConfig);
        }
    }

    @Override
    public void onSyncServerConfig(ServerConfig serverConfig) {
        for (Plugin plugin : plugins) {
            plugin.onSyncServerConfig(serverConfig);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        for (Plugin plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (Plugin plugin : plugins) {
            plugin.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (Plugin plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (Plugin plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (Plugin plugin : plugins) {
            plugin.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (Plugin plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (Plugin plugin : plugins) {
            plugin.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (Plugin plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (Plugin plugin : plugins) {
            plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * @deprecated Use {@link #getCustomerServicePlugin()} instead.
     */
    @Deprecated
    public CustomerServicePlugin getCoustomerServicePlugin() {
        return getCustomerServicePlugin();
    }

    /**
     * Returns the first match in load order; when several plugins implement the interface, the
     * later ones are never returned. Returns null when none is loaded.
     */
    public CustomerServicePlugin getCustomerServicePlugin() {
        for (Plugin plugin : plugins) {
            if (plugin instanceof CustomerServicePlugin) {
                return (CustomerServicePlugin) plugin;
            }
        }
        return null;
    }

    public PushPlugin getPushPlugin() {
        for (Plugin plugin : plugins) {
            if (plugin instanceof PushPlugin) {
                return (PushPlugin) plugin;
            }
        }
        return null;
    }

    public SocialPlugin getSocialPlugin() {
        for (Plugin plugin : plugins) {
            if (plugin instanceof SocialPlugin) {
                return (SocialPlugin) plugin;
            }
        }
        return null;
    }

}

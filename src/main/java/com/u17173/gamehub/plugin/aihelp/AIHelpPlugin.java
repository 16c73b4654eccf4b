/*
 * Customer-service plugin built on the ELva chat SDK: it parses its connection settings from the
 * config string, initialises the SDK in each forwarded onCreate, and opens the chat window on
 * request. Its other callbacks do nothing.
 */
package com.u17173.gamehub.plugin.aihelp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.plugin.CustomerServicePlugin;

import java.util.HashMap;
import java.util.Map;

public class AIHelpPlugin implements CustomerServicePlugin {

    public String domain;
    public String appId;
    public String appKey;

    /**
     * Splits on a literal double pipe, in the form domain||appId||appKey, so "a||b||c" gives
     * domain a, appId b and appKey c. Fewer than three parts makes the indexing throw, and parts
     * after the third are ignored.
     */
    public AIHelpPlugin(String param) {
        String[] params = param.split("\\|\\|");
        domain = params[0];
        appId = params[1];
        appKey = params[2];
    }

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {

    }

    @Override
    public void onPermissionResultInit(Application application, InitConfig initConfig) {

    }

    @Override
    public void onSyncServerConfig(ServerConfig serverConfig) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Runs on every forwarded onCreate, so the SDK is initialised again for each activity
        // created.
        ELvaChatServiceSdk.init(activity, appId, appKey, domain);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void startCustomerService(Activity activity, Role role, int age, HashMap<String, String> param) {
        // The logged-in user's id and name win, and the role's are used only when no user is
        // logged in. role must be non-null in both cases because its zoneId is always passed.
        User user = GameHub.getInstance().getUser();
        String userId;
        String userName;
        if (user == null) {
            userId = role.id;
            userName = role.name;
        } else {
            userId = user.id;
            userName = user.name;
        }
        if (param != null && !param.isEmpty()) {
            // Copies the entries into a String-to-Object map for the overload that takes extra
            // data; a null or empty param picks the overload without it.
            HashMap map = new HashMap<String, Object>(param.size());
            for (Map.Entry<String,String> entry : param.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
            ELvaChatServiceSdk.showElva(userId, userName, role.zoneId, "1", map);
        } else {
            ELvaChatServiceSdk.showElva(userId, userName, role.zoneId, "1");
        }
    }
}

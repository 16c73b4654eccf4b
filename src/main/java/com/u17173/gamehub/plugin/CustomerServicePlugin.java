/*
 * Plugin that opens customer service for a role, given an age and extra string pairs.
 */
package com.u17173.gamehub.plugin;

import android.app.Activity;

import com.u17173.gamehub.model.Role;

import java.util.HashMap;

/**
 * 客服插件.
 */
public interface CustomerServicePlugin extends Plugin {

    void startCustomerService(Activity activity, Role role, int age, HashMap<String, String> param);
}

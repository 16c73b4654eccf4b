package com.zenvovel.asdk.core.plugins.box.api;

import android.app.Activity;

import com.zenvovel.asdk.core.plugins.api.IPluginManager;
import com.zenvovel.asdk.core.plugins.box.entity.GridItem;
import com.zenvovel.asdk.core.plugins.box.entity.ShareInfo;

/**
 * Manager-side counterpart of IFunction with the same four actions, on top of the IPluginManager
 * hooks.
 */
public interface IFunctionManager extends IPluginManager {

    /**
     * 显示盒子界面
     * @param activity 当前启动的 activity
     */
    void showGameBox(Activity activity);

    /**
     * 绑定账号
     * @param gridItem GridItem
     */
    void bindAccount(GridItem gridItem);

    /**
     * 提现
     * @param activity 当前的 Activity
     */
    void withdrawal(Activity activity);


    /**
     *显示分享界面
     * @param shareInfo 分享参数
     */
    void share(ShareInfo shareInfo);

}

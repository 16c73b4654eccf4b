package com.zenvovel.asdk.core.plugins.box.api;

import android.app.Activity;

import com.zenvovel.asdk.core.plugins.api.IPlugin;
import com.zenvovel.asdk.core.plugins.box.entity.GridItem;
import com.zenvovel.asdk.core.plugins.box.entity.ShareInfo;

/**
 * Contract a box function plugin implements. It adds the box, bind, withdrawal and share actions
 * to the IPlugin hooks.
 */
public interface IFunction extends IPlugin {

    /**
     * 显示盒子界面
     * @param activity  当前启动的 activity
     */
    void showGameBox(Activity activity);

    /**
     * 绑定账号
     * @param gridItem GridItem
     */
    void bindAccount(GridItem gridItem);

    /**
     * 提现
     * @param activity  当前activity
     */
    void withdrawal(Activity activity);

    /**
     * 分享
     * @param shareInfo 分享参数
     */
    void share(ShareInfo shareInfo);

}

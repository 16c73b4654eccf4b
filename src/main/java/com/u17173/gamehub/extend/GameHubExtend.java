/*
 * Forwards channel extension calls to the one GameOperationPlatform held in mGop. init sets the
 * shared instance and getInstance returns it, or null before init. The channel ID is the one value
 * not taken from the platform: it is read from GameHub's init config. querySkuList first fetches
 * SKU ids from the server for that channel, then hands them to the platform's actual query
 * together with the caller's callback.
 */
package com.u17173.gamehub.extend;

import android.app.Activity;
import android.content.Context;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.model.SkuIdsResult;
import com.u17173.gamehub.gop.GameOperationPlatform;
import com.u17173.gamehub.model.Role;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;

import java.util.ArrayList;

/**
 * 业务扩展代理, 对非核心功能扩展接口进行代理调用
 */
public class GameHubExtend implements GopExtendFunction {

    public static GameHubExtend sExtendFunction;
    /**
     * Every extension call except getChannelId goes through this object; the constructor sets it.
     */
    public GameOperationPlatform mGop;


    public GameHubExtend(GameOperationPlatform gop) {
        mGop = gop;
    }

    public static GameHubExtend getInstance() {
        return sExtendFunction;
    }

    public static void init(GameOperationPlatform gop) {
        sExtendFunction = new GameHubExtend(gop);
    }

    @Override
    public void authRealName(Activity activity, RealNameInfoCallback callback) {
        // 实名认证
        mGop.authRealName(activity, callback);
    }

    /**
     * Read from GameHub's init config on every call, so GameHub must be initialised; the SKU,
     * login and role requests all use this value.
     */
    @Override
    public String getChannelId() {
        return GameHub.getInstance().getInitConfig().gopId;
    }

    @Override
    public String getChannelVersion() {
        return mGop.getChannelVersion();
    }

    @Override
    public void hideFloatMenu(Activity activity) {
        // 隐藏悬浮窗
        mGop.hideFloatMenu(activity);
    }

    @Override
    public boolean isPreRegister(Activity activity) {
        // 判断是否有过预约
        return mGop.isPreRegister(activity);
    }

    @Override
    public boolean isSupportAuthRealName() {
        // 是否支持实名认证
        return mGop.isSupportAuthRealName();
    }

    @Override
    public boolean isSupportFloatMenu() {
        // 是否支持浮窗
        return mGop.isSupportFloatMenu();
    }

    @Override
    public boolean isSupportPreRegister() {
        // 是否支持预约
        return mGop.isSupportPreRegister();
    }

    @Override
    public boolean isSupportQuerySkuList() {
        // 是否支持查询商品
        return mGop.isSupportQuerySkuList();
    }

    @Override
    public boolean isSupportShowAccountManage() {
        // 是否支持账号管理
        return mGop.isSupportShowAccountManage();
    }

    @Override
    public void onFinishGuide(Context context, Role role) {
        // 完成新手引导
        mGop.onFinishGuide(context, role);
    }

    @Override
    public void preRegisterConfirm(Activity activity, Role role, PreRegisterCallback callback) {
        // 预约游戏
        mGop.preRegisterConfirm(activity, role, callback);
    }

    /**
     * Runs in two steps: the server call asks for the channel's SKU ids, then on success mGop runs
     * the real query with them. The caller's callback is passed along unchanged, so mGop decides
     * how the results come back.
     */
    @Override
    public void querySkuList(final Activity activity, final SkuResponseCallback callback) {
        // 查询商品列表
        // skuIds 从服务端获取
        DataManager.getInstance().getDataService().getSkuIds(getInstance().getChannelId(), new ResponseCallback<SkuIdsResult>() {
            @Override
            public void onSuccess(Response<SkuIdsResult> response) {
                mGop.actualQuerySkuList(activity, response.getModel().data, callback);
            }

            @Override
            public void onFail(Throwable t) {
                // A null callback makes a failure silent. A ResponseException becomes onError with
                // its code and error text, for example a code of 500 together with the server's
                // message. Any other failure is reported as onSuccess with an empty list.
                if (callback != null) {
                    if (t instanceof ResponseException) {
                        int code = ((ResponseException) t).getCode();
                        String msg = ((ResponseException) t).getError();
                        callback.onError(code, msg);
                    } else {
                        callback.onSuccess(new ArrayList<>());
                    }
                }
            }
        });
    }


    @Override
    public void showAccountManage(Activity activity) {
        // 账号管理
        mGop.showAccountManage(activity);
    }

    @Override
    public void showFloatMenu(Activity activity) {
        mGop.showFloatMenu(activity);
    }

}

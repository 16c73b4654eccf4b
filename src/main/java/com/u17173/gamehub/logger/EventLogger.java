/*
 * Implements the event tracking interface purely as debug logging: each handled callback writes
 * one line to logcat under a shared tag and sends data nowhere else. Role-carrying events share
 * getRoleInfo to format the role, and custom events render their parameter map through MapUtil. No
 * state is kept between calls, so callbacks may arrive in any order. The init callbacks and
 * onException do nothing.
 */
package com.u17173.gamehub.logger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.event.EventTrackPlatform;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.util.MapUtil;
import com.u17173.overseas.go.util.MathUtil;
import com.u17173.gamehub.util.UserUtil;

import java.util.Map;

public class EventLogger implements EventTrackPlatform {

    /**
     * Tag on every log line here, so filtering logcat on it shows the whole event stream.
     */
    public static final String TAG = "GameHubEvent";

    @Override
    public void onApplicationInit(Application application, InitConfig config) {

    }

    @Override
    public void onPermissionResultInit(Application application, InitConfig config) {

    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // The role is formatted before the timing is checked, so a null role fails even for
        // unlisted timings; a null timing throws at the switch, and timings other than the three
        // listed log nothing.
        String roleInfo = getRoleInfo(role);

        switch (timing) {
            case ROLE_CREATE:
                Log.d(TAG, "上报创建角色事件\n" + roleInfo);
                break;
            case ROLE_ENTER_GAME:
                Log.d(TAG, "上报角色进入游戏事件，角色信息如下：\n" + roleInfo);
                break;
            case ROLE_LEVEL_UP:
                Log.d(TAG, "上报创建角色升级事件，角色信息如下：\n" + roleInfo);
                break;

        }
    }

    @Override
    public void onLoginSuccess() {
        Log.d(TAG, "SDK侧登录成功");
    }

    @Override
    public void onLogoutSuccess() {
        Log.d(TAG, "注销登录成功");
    }

    @Override
    public void onTokenVerifySuccess(User user) {
        // Logs the uid from UserUtil rather than from the user argument.
        Log.d(TAG, "Token验证成功：uid=" + UserUtil.getUniqueUid());
    }

    @Override
    public void onFinishGuide(Context context, Role role) {
        Log.d(TAG, "完成新手引导，信息如下：\n" + getRoleInfo(role));
    }

    @Override
    public void onRoleEvent(Context context, String eventName, Role role, Map<String, String> paramsMap) {
        String roleInfo = getRoleInfo(role);
        // The event name comes first, then whatever MapUtil.toString renders for the map, e.g.
        // name=level_clear followed by the map's text.
        String eventInfo = "事件参数：name=" + eventName + "," + MapUtil.toString(paramsMap);
        Log.d(TAG, "上报角色事件, 信息如下：\n" + roleInfo + "\n" + eventInfo);
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> paramsMap) {
        String eventInfo = "事件参数：name=" + eventName + "," + MapUtil.toString(paramsMap);
        Log.d(TAG, "上报自定义事件，信息如下:\n" + eventInfo);
    }

    @Override
    public void onPayOrder(Order order) {
        // Only the amount is formatted, through MathUtil.toTwoDecimals; the other fields are
        // concatenated as they are, so null fields print as the text null.
        String orderInfo = "id=" + order.cpOrderId
                + ",zoneId=" + order.zoneId
                + ",zoneName=" + order.zoneName
                + ",roleId=" + order.roleId
                + ",roleName=" + order.roleName
                + ",goodsId=" + order.goodsId
                + ",goodsName=" + order.goodsName
                + ",goodsCount=" + order.goodsCount
                + ",amount=" + MathUtil.toTwoDecimals(order.amount)
                + ",currency=" + order.currency
                + ",passBackParams=" + order.passBackParams;

        Log.d(TAG, "支付订单：" + orderInfo);
    }

    /**
     * Exceptions are not logged by this implementation.
     */
    @Override
    public void onException(Context context, Throwable throwable) {

    }

    @Override
    public void onPaySuccess() {
        Log.d(TAG, "支付成功");
    }

    @Override
    public void onExitApp(Context context) {
        Log.d(TAG, "退出游戏");
    }

    /**
     * 拼接角色信息字符串
     */
    private String getRoleInfo(Role role) {
        // Builds one comma-separated line of role fields, including power; the role must be
        // non-null, and null fields print as the text null.
        return "角色信息：id=" + role.id
                + ",name=" + role.name
                + ",level=" + role.level
                + ",power=" + role.power
                + ",zoneId=" + role.zoneId
                + ",zoneName=" + role.zoneName
                + ",professionId=" + role.professionId
                + ",professionName=" + role.professionName;
    }
}

/*
 * Forwards GameHub tracking callbacks to the TalkingData game analytics SDK. The SDK is started at
 * application init with the app id and channel id. onPayOrder keeps the order so onPaySuccess can
 * report the same order id. Role updates set up the account on entering the game and update its
 * level on level up. Role events E1002, E1007 and E1008 become mission or purchase calls; all
 * other events become custom events whose params combine uid, device id and role ids with the
 * caller's own params.
 */
package com.u17173.gamehub.etp.tdgagp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.event.EventTrackPlatform;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.http.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class TdgagpEtp implements EventTrackPlatform {
    private String mAppId;
    /**
     * The order from the latest onPayOrder. onPaySuccess reads its cpOrderId, so onPayOrder must
     * run before it.
     */
    private Order mTempOrder;

    public TdgagpEtp(String appId) {
        mAppId = appId;
    }

    @Override
    public void onApplicationInit(Application app, InitConfig config) {
        TalkingDataGA.init(app, mAppId, GameHubExtend.getInstance().getChannelId());
        // Verbose SDK logging stays on only when the init config is in debug mode.
        if (!config.debug) {
            TalkingDataGA.setVerboseLogDisabled();
        }
    }

    @Override
    public void onPermissionResultInit(Application app, InitConfig config) {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onTokenVerifySuccess(User user) {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onPayOrder(Order order) {
        mTempOrder = order;
        // The order amount is passed as both the money amount and the virtual currency amount, and
        // the payment type is recorded as "unknown".
        TDGAVirtualCurrency.onChargeRequest(mTempOrder.cpOrderId, order.goodsId, order.amount, order.currency, order.amount, "unknown");
    }

    @Override
    public void onPaySuccess() {
        TDGAVirtualCurrency.onChargeSuccess(mTempOrder.cpOrderId);
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // Entering the game binds the TalkingData account to the role id and sets its name, level
        // and server. Level up only changes the level of an account that already exists and does
        // nothing if there is none. Other timings are ignored.
        if (timing == RoleUpdateTimingEnum.ROLE_ENTER_GAME) {
            TDGAAccount account = TDGAAccount.setAccount(role.id);
            account.setAccountName(role.name);
            account.setLevel(role.level);
            account.setGameServer(role.zoneName);
        } else if (timing == RoleUpdateTimingEnum.ROLE_LEVEL_UP) {
            TDGAAccount account = TDGAAccount.getTDGAccount(context);
            if (account != null) {
                account.setLevel(role.level);
            }
        }
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> params) {
        // Plain events have no role, so only uid and device id are added to the caller's params.
        reportEvent(eventId, params, null);
    }

    @Override
    public void onRoleEvent(Context context, String eventId, Role role, Map<String, String> params) {
        // Three event ids are handled by structured TalkingData calls that read fixed keys from
        // params; every other id becomes a custom event that carries the role's zone and id.
        switch (eventId) {
            case "E1002": // 任务
                reportTask(params);
                break;
            case "E1007": // 副本
                reportDungeon(params);
                break;
            case "E1008": // 消费
                reportCost(params);
                break;
            default:
                reportEvent(eventId, params, role);
                break;
        }
    }

    @Override
    public void onException(Context context, Throwable throwable) {

    }

    @Override
    public void onExitApp(Context context) {

    }

    @Override
    public void onFinishGuide(Context context, Role role) {

    }

    @Override
    public void onCreate(Activity activity) {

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

    /**
     * Skips the event when containEmpty flags any of the four values. For example, cost_id "5",
     * currency_id "2", quantity "3" and price "1.5" give onPurchase("5_2", 3, 1.5). A non-numeric
     * quantity or price is caught and no purchase is sent.
     */
    private void reportCost(Map<String, String> params) {
        String costId = params.get("cost_id");
        String currencyId = params.get("currency_id");
        String quantity = params.get("quantity");
        String price = params.get("price");

        if (StringUtil.containEmpty(costId, currencyId, quantity, price)) {
            return;
        }

        try {
            String tdId = costId + "_" + currencyId;
            int tdCount = Integer.valueOf(quantity);
            double tdPrice = Double.valueOf(price);
            TDGAItem.onPurchase(tdId, tdCount, tdPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void reportTask(Map<String, String> params) {
        String taskId = params.get("task_id");
        String status = params.get("status");

        if (StringUtil.containEmpty(taskId, status)) {
            return;
        }

        // The status codes 3000, 3001 and 3002 map to begin, complete and fail. Any other status
        // maps to -1, and nothing is sent.
        final int TD_ENUM_BEGIN = 0;
        final int TD_ENUM_COMPLETE = 1;
        final int TD_ENUM_FAIL = 2;

        // The "m" prefix keeps task ids apart from dungeon ids, which get "d", because both go
        // through TDGAMission; task "12" becomes "m12".
        taskId = "m" + taskId;

        int tdStatus;
        switch (status) {

            case "3000":
                tdStatus = TD_ENUM_BEGIN;
                break;
            case "3001":
                tdStatus = TD_ENUM_COMPLETE;
                break;
            case "3002":
                tdStatus = TD_ENUM_FAIL;
                break;
            default:
                tdStatus = -1;
                break;
        }

        switch (tdStatus) {
            case TD_ENUM_BEGIN:
                TDGAMission.onBegin(taskId);
                break;
            case TD_ENUM_COMPLETE:
                TDGAMission.onCompleted(taskId);
                break;
            case TD_ENUM_FAIL:
                // Failures are reported with an empty reason.
                TDGAMission.onFailed(taskId, "");
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as reportTask, but it reads dungeon_id, uses status codes 6000 to 6002, and
     * prefixes ids with "d".
     */
    private void reportDungeon(Map<String, String> params) {
        String dungeonId = params.get("dungeon_id");
        String status = params.get("status");

        if (StringUtil.containEmpty(dungeonId, status)) {
            return;
        }

        final int TD_ENUM_BEGIN = 0;
        final int TD_ENUM_COMPLETE = 1;
        final int TD_ENUM_FAIL = 2;

        dungeonId = "d" + dungeonId;

        int tdStatus;
        switch (status) {
            case "6000":
                tdStatus = TD_ENUM_BEGIN;
                break;
            case "6001":
                tdStatus = TD_ENUM_COMPLETE;
                break;
            case "6002":
                tdStatus = TD_ENUM_FAIL;
                break;
            default:
                tdStatus = -1;
                break;
        }

        switch (tdStatus) {
            case TD_ENUM_BEGIN:
                TDGAMission.onBegin(dungeonId);
                break;
            case TD_ENUM_COMPLETE:
                TDGAMission.onCompleted(dungeonId);
                break;
            case TD_ENUM_FAIL:
                TDGAMission.onFailed(dungeonId, "");
                break;
            default:
                break;
        }
    }

    private void reportEvent(String eventId, Map<String, String> params, Role role) {
        Map<String, Object> tdParams = createBaseParams(role);

        if (params != null) {
            // Caller params are added after the base fields, so a caller key such as "uid"
            // replaces the base value.
            tdParams.putAll(params);
        }

        TalkingDataGA.onEvent(eventId, tdParams);
    }

    /**
     * Each base field is added only when its source is present: uid when a user is logged in, did
     * when a device id exists, and zone_id and role_id when a role is given.
     */
    private Map<String, Object> createBaseParams(Role role) {
        Map<String, Object> params = new HashMap<>(10);

        User user = GameHub.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.id);
        }

        if (GameHub.getInstance().getDeviceId() != null) {
            params.put("did", GameHub.getInstance().getDeviceId());
        }

        if (role != null) {
            params.put("zone_id", role.zoneId);
            params.put("role_id", role.id);
        }

        return params;
    }
}

/*
 * Bridges a Unity game to the GameHub SDK and to two event trackers: Unity calls the public
 * methods, often with '*'-separated strings, and results go back through SdkUtility messages. Get
 * binds a new instance to an activity. init then registers the init, login, logout, pay and exit
 * notifiers, forwards onCreate and starts the SDK. Instance state links the calls: updatePlayer
 * sets roleInfo, which pay, role events and customer service read; a SecondaryVerification event
 * sets the SDK uid and name sent with later tracker uploads; pay records curCpOrderID for the pay
 * notifier. After init or login succeeds, SKU details are fetched with one retry.
 */
package com.zenvovel.dc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvovel.asdk.ZenvovelCore;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.exception.InitException;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.LogoutException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.extend.RealNameInfoCallback;
import com.u17173.gamehub.extend.SkuResponseCallback;
import com.u17173.gamehub.model.LoginResult;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.RealNameInfo;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.SkuDetail;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.notifier.ExitAppNotifier;
import com.u17173.gamehub.notifier.InitNotifier;
import com.u17173.gamehub.notifier.LoginNotifier;
import com.u17173.gamehub.notifier.LogoutNotifier;
import com.u17173.gamehub.notifier.PayResultNotifier;
import com.u17173.gamehub.plugin.CustomerServicePlugin;
import com.u17173.gamehub.plugin.PluginManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class 17173 sdk 代理类.
 * */
public class SdkProxy {
    private static final String SDK_TAG = "SDK";
    /**
     * Request budget for one startQuerySku: querySku spends one per request, so 2 allows the first
     * request plus one retry after an error.
     */
    private static final int QUERY_COUNT = 2;

    //SDK相关

    private String sdkUid;
    private String sdkUserName;
    /**
     * Set true by login success and false by login error or logout success; accountManage uses it
     * to choose between the account screen and a new login.
     */
    private boolean sdkLoginState = false;

    /**
     * Null until updatePlayer runs; getGameRoleInfo, getOrderInfo and customerService read its
     * fields, so they need updatePlayer to have been called first.
     */
    private SdkRoleInfo roleInfo;
    /**
     * Only the latest pay call's order id is kept here; the pay notifier reads it to remove the
     * map entry and to report success to Unity.
     */
    private String curCpOrderID;
    //初次拉取sku详情失败后重新拉取的次数
    private int querySkuCount = 0;
    /**
     * Stays null until a SKU query succeeds; once set, querySku issues no more requests and
     * getSdkSkuDetail serializes it.
     */
    private List<SkuDetail> skuList = null;
    /**
     * Keyed by CP order id: pay adds the entry, and the pay notifier removes it on success, cancel
     * or error.
     */
    private HashMap<String, SdkPayInfo> payInfoMap = new HashMap<String, SdkPayInfo>();

    /**
     * Set by Get or setActivity; every GameHub and tracker call and every toast uses it, so it
     * must be set before init.
     */
    private Activity activity;

    /**
     * Channel and install ids are taken from the TrackerProxy singleton, not from GameHub.
     */
    public String getPlatChanelId() {
        return TrackerProxy.getInstance().GetChannelId();
    }

    public String getPlatInstallId() {
        return TrackerProxy.getInstance().GetInstallId();
    }

    /**
     * These getters return fixed values whatever the device or login state.
     */
    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getUDID() {
        return "";
    }

    public String getLoginUrl() {
        return "gameHubLogin";
    }

    public String getZoneTag() {
        return "CBTest";
    }

    public String getGoogleInit() {
        return "";
    }

    public String getIDFA() {
        return "";
    }

    /**
     * Reads the telephony device id of the bound activity; getDeviceId returns an empty string if
     * the lookup throws.
     */
    public String getIMEI() {
        return getDeviceId(activity);
    }

    public String getAndroidId() {
        return getAndroidID(activity);
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public String sdkDeviceId() {
        return GameHub.getInstance().getDeviceId();
    }

    /**
     * Returns "{}" while skuList is null, "{"sku":[]}" for an empty list, and otherwise one object
     * per SKU under "sku". If a put throws, the fields written so far are kept and the partial
     * object is still added to the array.
     */
    public String getSdkSkuDetail() {
        JSONObject objRoot = new JSONObject();
        if (null == skuList) {
            return objRoot.toString();
        }
        JSONArray objItems = new JSONArray();
        for (SkuDetail item : skuList) {
            JSONObject objItem = new JSONObject();
            try {
                objItem.put("goodsId", item.goodsId);
                // The formatted price goes under the key "currency", and the micro amounts under
                // priceAmount and origPriceAmount.
                objItem.put("currency", item.price);
                objItem.put("curCode", item.priceCurrencyCode);
                objItem.put("title", item.title);
                objItem.put("desc", item.description);
                objItem.put("priceAmount", item.priceAmountMicros);
                objItem.put("origPrice", item.originalPrice);
                objItem.put("origPriceAmount", item.originalPriceAmountMicros);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            objItems.put(objItem);
        }
        try {
            objRoot.put("sku", objItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objRoot.toString();
    }

    public SdkRoleInfo getSdkRoleInfo() {
        return roleInfo;
    }

    /**
     * Each call builds a fresh instance, so state such as roleInfo or skuList is not shared
     * between instances; the activity is also handed to TrackerProxy.
     */
    public static SdkProxy Get(Activity activity) {
        SdkProxy proxy = new SdkProxy();
        proxy.setActivity(activity);
        TrackerProxy.getInstance().SetGameActivity(activity);
        return proxy;
    }

    /**
     * Returns free external storage in MiB as a decimal string, or "1024" when storage is not
     * mounted or any Throwable is raised.
     */
    public String InfoGetFreeDiskSpace() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalDir = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(externalDir.getPath());
                // Both factors are ints, so the cast makes the product a long before it can
                // overflow: 4096-byte blocks with 262144 available give 1073741824 bytes, divided
                // by 1048576, or 1024 MiB.
                long freeMiB = (long) stat.getBlockSize() * stat.getAvailableBlocks() / (1024 * 1024);
                return String.valueOf(freeMiB);
            }
        } catch (Throwable e) {
            Log.d("Unity", e.getLocalizedMessage());
        }
        return "1024";
    }

    /**
     * The notifiers are registered before GameHub init, so callbacks raised during init find them.
     * The callbacks use the activity field, so Get or setActivity must come first.
     */
    public void init(Application app) {
        //初始化回调
        GameHub.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                Log.v("初始化成功", "初始化成功成功，开始进入闪屏");
                // Init success starts the SKU fetch with a fresh retry budget.
                startQuerySku();
            }

            @Override
            public void onError(InitException error) {
                // Init failure shows a toast, sends a tracker event and then ends the process with
                // System.exit(0).
                SdkUtility.showMsgBox(activity, "初始化失败");
                error.printStackTrace();
                //上传失败的上报
                GameHubEventTracker.getInstance().onEvent(activity, "E10027", null);
                System.exit(0);
            }
        });

        //登录回调
        GameHub.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(LoginResult result) {
                // Login success also restarts the SKU fetch, which issues no request if skuList is
                // already loaded. Through SdkUtility, Unity then receives "AccountLoginFinished*"
                // followed by the three fields joined by semicolons.
                startQuerySku();
                sdkLoginState = true;
                String token = result.accessToken;
                SdkUtility.nativeSendMsg("AccountLogin", String.format("%s;%s;%s", "YOUR_PRODUCT_KEY", result.channelId, token));
            }

            @Override
            public void onError(LoginException error) {
                error.printStackTrace();
                SdkUtility.showMsgBox(activity, "登录失败");
                sdkLoginState = false;
            }

            // A cancelled login sends nothing to Unity and leaves sdkLoginState unchanged.
            @Override
            public void onCancel() {
            }
        });

        //登出回调
        GameHub.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                sdkLoginState = false;
                // Unity receives "AccountLogoutCall" with no data fields.
                SdkUtility.nativeSendCall("AccountLogout");
            }

            @Override
            public void onError(LogoutException error) {
                error.printStackTrace();
                SdkUtility.showMsgBox(activity, "登出失败");
            }
        });

        //支付回调
        GameHub.getInstance().setPayResultNotifier(new PayResultNotifier() {

            @Override
            public void onSuccess() {
                // Success sends "PayFinished*" plus the order id, while cancel and error send a
                // bare "PayFinished", so the id is what marks a successful payment.
                payInfoMap.remove(curCpOrderID);
                SdkUtility.nativeSendMsg("Pay", curCpOrderID);
            }

            @Override
            public void onCancel() {
                payInfoMap.remove(curCpOrderID);
                SdkUtility.nativeSendMsg("Pay");
            }

            @Override
            public void onError(PayException error) {
                payInfoMap.remove(curCpOrderID);
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", "SDK-Pay-onError");
                GameHubEventTracker.getInstance().onEvent(activity, "E10028", map);
                SdkUtility.nativeSendMsg("Pay");
                // After the bare "PayFinished", an error also sends "MsgCall*SDKPayOnError"
                // through the OnNativeCall channel.
                SdkUtility.nativeSendCall("Msg", "SDKPayOnError");
            }
        });

        //退出游戏回调
        GameHub.getInstance().setExitAppNotifier(new ExitAppNotifier() {

            @Override
            public void onExit() {
                // Unity receives "ExitCall" before the tracker event and process exit, so the
                // message is sent before the app terminates.
                SdkUtility.nativeSendCall("Exit");
                GameHubEventTracker.getInstance().onEvent(activity, "E10027", null);
                System.exit(0);
            }
        });

        //初始化SDK
        onCreate();
        GameHub.getInstance().init(app);
    }

    private void startQuerySku() {
        // Resets the budget so a new init or login success can retry again, even after earlier
        // attempts used it up.
        querySkuCount = QUERY_COUNT;
        querySku();
    }

    private void querySku() {
        // With QUERY_COUNT 2, the first call drops the count to 1 and an error retry drops it to
        // 0, so a second error issues no third request.
        if (querySkuCount > 0 && null == skuList) {
            --querySkuCount;
            GameHubExtend.getInstance().querySkuList(activity, new SkuResponseCallback() {

                @Override
                public void onSuccess(List<SkuDetail> skuDetailList) {
                    // An empty list still counts as loaded because only null triggers another
                    // query.
                    skuList = skuDetailList;
                }

                @Override
                public void onError(int errcode, String errmsg) {
                    // The retry runs from the error callback, spending one more unit of the shared
                    // budget.
                    querySku();
                }
            });
        }
    }

    public void login() {
        GameHub.getInstance().login(activity);
        // The login result arrives later through the LoginNotifier registered in init; this only
        // opens the SDK login UI and tracks that it opened.
        TrackerProxy.getInstance().UpLoadEvent("SDKLoginViewOpened", "");
    }

    public void logout() {
        GameHub.getInstance().logout(activity);
    }

    public void exit() {
        GameHub.getInstance().exitApp(activity);
    }

    public void pay(String params) {
        // The '*'-separated params build SdkPayInfo; getOrderInfo also reads roleInfo, so
        // updatePlayer must run first. The order id is stored before GameHub pay so the notifier
        // can find it.
        SdkPayInfo payInfo = SdkPayInfo.Create(SdkUtility.getParams(params));
        Order orderInfo = getOrderInfo(payInfo, roleInfo);
        curCpOrderID = payInfo.getCpOrderId();
        payInfoMap.put(curCpOrderID, payInfo);
        GameHub.getInstance().pay(activity, orderInfo);
    }

    public void verifyRealName() {
        if (GameHubExtend.getInstance().isSupportAuthRealName()) {
            GameHubExtend.getInstance().authRealName(activity, new RealNameInfoCallback() {

                @Override
                public void onComplete(RealNameInfo realNameInfo) {
                    boolean isGuest = realNameInfo.isGuest;
                    int age = realNameInfo.age;
                    boolean isRealName = realNameInfo.isRealName;
                    // For an age of 20 with real-name verification done, Unity receives
                    // "VerifyRealNameFinished*20*1".
                    SdkUtility.nativeSendMsg("VerifyRealName", String.valueOf(age), isRealName ? "1" : "0");
                }
            });
        } else {
            // When real-name auth is not supported, Unity gets age "-1" and flag "0" without any
            // SDK call.
            SdkUtility.nativeSendMsg("VerifyRealName", "-1", "0");
        }
    }

    public void uploadEvent(String code, String params) {
        // Split on '*' with trailing empty fields kept. Each branch reads fixed positions, so the
        // Unity side must send at least as many fields as the branch indexes.
        String[] paramArr = SdkUtility.getParams(params);
        if (code.equals("CreateRole")) {
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            GameHub.getInstance().updateRole(activity, gameRoleInfo, RoleUpdateTimingEnum.ROLE_CREATE);
        } else if (code.equals("SecondaryVerification")) {
            User user = new User();
            user.id = paramArr[0];
            user.name = paramArr[1];
            sdkUid = paramArr[2];
            sdkUserName = user.name;
            GameHub.getInstance().onTokenVerifySuccess(activity, user);
            GameHubEventTracker.getInstance().onEvent(activity, "E10022", null);
            TrackerProxy.getInstance().UpLoadEvent("SDKLogin", "", sdkUid, sdkUserName, getSdkRoleInfo());
        } else if (code.equals("EnterGame")) {
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            GameHub.getInstance().updateRole(activity, gameRoleInfo, RoleUpdateTimingEnum.ROLE_ENTER_GAME);
        } else if (code.equals("PlayerLevelUp")) {
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            GameHub.getInstance().updateRole(activity, gameRoleInfo, RoleUpdateTimingEnum.ROLE_LEVEL_UP);
        } else if (code.equals("GuideFinished")) {
            // Reads the step from the second field. A third field equal to "1" also reports the
            // guide as finished before the role event; the first field is not used here.
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            Map<String, String> map = new HashMap<String, String>();
            map.put("step", paramArr[1]);
            if (paramArr[2].equals("1")) {
                GameHubEventTracker.getInstance().onFinishGuide(activity, gameRoleInfo);
            }
            GameHubEventTracker.getInstance().onRoleEvent(activity, "E1001", gameRoleInfo, map);
        } else if (code.equals("DailyTaskFinished")) {
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            Map<String, String> map = new HashMap<String, String>();
            map.put("task_id", paramArr[0]);
            map.put("status", paramArr[1]);
            GameHubEventTracker.getInstance().onRoleEvent(activity, "E1002", gameRoleInfo, map);
        } else if (code.equals("WelfareKeyFinished")) {
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            Map<String, String> map = new HashMap<String, String>();
            map.put("gift_id", paramArr[0]);
            map.put("cdkey", paramArr[1]);
            GameHubEventTracker.getInstance().onRoleEvent(activity, "E1003", gameRoleInfo, map);
        } else if (code.equals("AchievementFinished")) {
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            Map<String, String> map = new HashMap<String, String>();
            map.put("achievement_id", paramArr[0]);
            GameHubEventTracker.getInstance().onRoleEvent(activity, "E1004", gameRoleInfo, map);
        } else if (code.equals("ParticipateChallengePlay")) {
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            Map<String, String> map = new HashMap<String, String>();
            map.put("activity_id", paramArr[0]);
            map.put("step", paramArr[1]);
            GameHubEventTracker.getInstance().onRoleEvent(activity, "E1005", gameRoleInfo, map);
        } else if (code.equals("ParticipateUnion")) {
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            Map<String, String> map = new HashMap<String, String>();
            map.put("guild_id", paramArr[0]);
            map.put("status", paramArr[1]);
            GameHubEventTracker.getInstance().onRoleEvent(activity, "E1006", gameRoleInfo, map);
        } else if (code.equals("ParticipateStageHook")) {
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            Map<String, String> map = new HashMap<String, String>();
            map.put("dungeon_id", paramArr[0]);
            map.put("status", paramArr[1]);
            GameHubEventTracker.getInstance().onRoleEvent(activity, "E1007", gameRoleInfo, map);
        } else if (code.equals("ResourcesPay")) {
            // Needs four fields: cost id, currency id, quantity and price, in that order.
            Role gameRoleInfo = getGameRoleInfo(roleInfo);
            Map<String, String> map = new HashMap<String, String>();
            map.put("cost_id", paramArr[0]);
            map.put("currency_id", paramArr[1]);
            map.put("quantity", paramArr[2]);
            map.put("price", paramArr[3]);
            GameHubEventTracker.getInstance().onRoleEvent(activity, "E1008", gameRoleInfo, map);
        } else if (code.equals("CustomizeRoleEvent")) {
            // Here the first field is the tracker event id itself, and the event is sent without
            // role data.
            String eventId = paramArr[0];
            Map<String, String> map = new HashMap<String, String>();
            map.put("vip", paramArr[1]);
            //角色当前游戏阶段
            map.put("stage", paramArr[2]);
            //当前引导阶段
            map.put("guideStep", paramArr[3]);
            GameHubEventTracker.getInstance().onEvent(activity, eventId, map);
        } else if (code.equals("NetError")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("code", paramArr[0]);
            GameHubEventTracker.getInstance().onEvent(activity, "E10030", map);
        }

        // Every code, including codes no branch matches, is forwarded to TrackerProxy with the
        // current uid, user name and role.
        TrackerProxy.getInstance().UpLoadEvent(code, params, sdkUid, sdkUserName, getSdkRoleInfo());
    }

    public void showToolBar() {
        // When the SDK has no float menu, show and hide do nothing.
        if (GameHubExtend.getInstance().isSupportFloatMenu()) {
            GameHubExtend.getInstance().showFloatMenu(activity);
        }
    }

    public void hideToolBar() {
        if (GameHubExtend.getInstance().isSupportFloatMenu()) {
            GameHubExtend.getInstance().hideFloatMenu(activity);
        }
    }

    public void customerService() {
        CustomerServicePlugin coustomerServicePlugin = PluginManager.getInstance().getCoustomerServicePlugin();
        if (coustomerServicePlugin != null) {
            Role role = getGameRoleInfo(roleInfo);
            // The VIP level string goes through Integer.parseInt, so a non-numeric value throws
            // NumberFormatException; roleInfo must be set by updatePlayer.
            int vipLevel = Integer.parseInt(roleInfo.getVipLevel());
            HashMap<String, String> extendInfo = new HashMap<String, String>();
            coustomerServicePlugin.startCustomerService(activity, role, vipLevel, extendInfo);
        } else {
            // This toast shows only when PluginManager has no customer service plugin.
            SdkUtility.showMsgBox(activity, "拉起客服失败");
        }
    }

    public void accountManage() {
        // When logged in, the account screen opens only if the SDK supports it and nothing happens
        // otherwise; when logged out, a login starts instead.
        if (sdkLoginState) {
            if (GameHubExtend.getInstance().isSupportShowAccountManage()) {
                //可以调用账号管理接口则调用
                GameHubExtend.getInstance().showAccountManage(activity);
            }
        } else {
            login();
        }
    }

	/**
	 * Update and resource-check steps each go to both the GameHub tracker and TrackerProxy; the
	 * two splash events go only to the GameHub tracker.
	 */
	public void updateBegin() {
		GameHubEventTracker.getInstance().onEvent(activity, "E10007", null);
		TrackerProxy.getInstance().UpLoadEvent("UpdateBegin", null);
	}

	public void updateFinished() {
		GameHubEventTracker.getInstance().onEvent(activity, "E10008", null);
		TrackerProxy.getInstance().UpLoadEvent("UpdateFinished", null);
	}

	public void checkResource() {
		GameHubEventTracker.getInstance().onEvent(activity, "E10005", null);
		TrackerProxy.getInstance().UpLoadEvent("CheckResource", null);
	}

	public void checkFinished() {
		GameHubEventTracker.getInstance().onEvent(activity, "E10006", null);
		TrackerProxy.getInstance().UpLoadEvent("CheckFinished", null);
	}

	public void splashBegin() {
		GameHubEventTracker.getInstance().onEvent(activity, "E10003", null);
	}

	public void splashClose() {
		GameHubEventTracker.getInstance().onEvent(activity, "E10004", null);
	}

	/**
	 * Uses the "share" preferences file: while "isFirstRun" is missing or true, it sends the
	 * first-run event and stores false, and later runs send the other event. Every call ends with
	 * a third event. commit writes synchronously, so the flag is saved before the method returns.
	 */
	public void firstRun(Context context) {
		SharedPreferences share = context.getSharedPreferences(
				"share", Activity.MODE_PRIVATE);
		boolean isFirst = share.getBoolean("isFirstRun", true);
		SharedPreferences.Editor editor = share.edit();
		HashMap<String, String> map = new HashMap<String, String>();
		if (isFirst) {
			GameHubEventTracker.getInstance().onEvent(activity, "E10001", map);
			editor.putBoolean("isFirstRun", false);
			editor.commit();
		} else {
			GameHubEventTracker.getInstance().onEvent(activity, "E10000", map);
		}

		GameHubEventTracker.getInstance().onEvent(activity, "E10002", map);
	}

    /**
     * Copies server and role fields from SdkRoleInfo, so roleInfo must not be null. Power is fixed
     * at 0 and the profession fields are left empty.
     */
    private static Role getGameRoleInfo(SdkRoleInfo roleInfo) {
        Role role = new Role();
        role.zoneId = roleInfo.getServerId();
        role.zoneName = roleInfo.getServerName();
        role.id = roleInfo.get17173Id();
        role.name = roleInfo.getName();
        role.level = roleInfo.getLevel();
        role.power = 0L;
        //职业id
        role.professionId = "";
        //职业名称
        role.professionName = "";
        return role;
    }

    private static Order getOrderInfo(SdkPayInfo payInfo, SdkRoleInfo roleInfo) {
        Order order = new Order();
        //CP订单号
        order.cpOrderId = payInfo.getCpOrderId();
        //商品ID
        order.goodsId = payInfo.getGoodsId();
        //商品名称
        order.goodsName = payInfo.getGoodsName();
        //商品数量
        order.goodsCount = 1;
        //支付金额
        order.amount = payInfo.getPrice();
        //游戏区服ID
        order.zoneId = roleInfo.getServerId();
        //游戏区服名称
        order.zoneName = roleInfo.getServerName();
        //游戏角色ID
        order.roleId = roleInfo.get17173Id();
        //游戏角色名称
        order.roleName = roleInfo.getName();
        //ext信息
        order.passBackParams = "";
        order.currency = payInfo.getCurrency();
        // The extra params are split on ';' and must have at least five fields. Only the third and
        // fourth feed passBackParams.
        String[] extraParams = SdkUtility.getParams(payInfo.getExtraParams(), ";");

        String paramsInd = extraParams[0];
        String accountId = extraParams[1];
        String channelId = extraParams[2];
        String channelId2 = extraParams[3];
        String channel = extraParams[4];

        //必传
        order.passBackParams = String.format("%s,%s,%s", "YOUR_PRODUCT_KEY", channelId, channelId2);

        return order;
    }

    /**
     * init calls this before GameHub init. The other lifecycle forwarders mostly call GameHub
     * first and then TrackerProxy; onStart and onDestroy track first, and onRestart only tracks.
     */
    public void onCreate() {
        GameHub.getInstance().onCreate(activity);
        TrackerProxy.getInstance().UpLoadEvent("ActivityCreate", null);
    }

    public void onStart() {
        TrackerProxy.getInstance().UpLoadEvent("ActivityStart", null);
        GameHub.getInstance().onStart(activity);
    }

    public void onRestart() {
        TrackerProxy.getInstance().UpLoadEvent("ActivityReStart", null);
    }

    public void onPause() {
        GameHub.getInstance().onPause(activity);
        TrackerProxy.getInstance().UpLoadEvent("ActivityPause", null);
    }

    public void onResume() {
        GameHub.getInstance().onResume(activity);
        TrackerProxy.getInstance().UpLoadEvent("ActivityResume", null);
    }

    public void onStop() {
        GameHub.getInstance().onStop(activity);
        TrackerProxy.getInstance().UpLoadEvent("ActivityStop", null);
    }

    public void onDestroy() {
        TrackerProxy.getInstance().UpLoadEvent("ActivityDestroy", null);
        GameHub.getInstance().onDestroy(activity);
    }

    /**
     * Intents, activity results and permission results each go to both GameHub and ZenvovelCore.
     */
    public void onNewIntent(Intent intent) {
        GameHub.getInstance().onNewIntent(activity, intent);
        ZenvovelCore.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameHub.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        ZenvovelCore.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        GameHub.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        ZenvovelCore.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void updatePlayer(String params) {
        // Replaces the cached role from '*'-separated params; call it before pay, role events or
        // customerService, which read the result.
        roleInfo = SdkRoleInfo.Create(SdkUtility.getParams(params));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private static void logError(String errMsg, String errorExtra) {
        Log.e(SDK_TAG, String.format("msg:%s; trace:%s", errMsg, errorExtra));
    }

    @SuppressLint("MissingPermission")
    public String getDeviceId(Context context) {
        String mDeviceId = "";
        try {
            // Any exception, such as a denied permission, is caught and leaves the empty string as
            // the result.
            mDeviceId = getTelephonyManager(context).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("mDeviceId=" + mDeviceId + " ");
        return mDeviceId;
    }

    public TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private String getAndroidID(Context context) {
        String mAndroidID = "";
        try {
            // Any exception from the settings lookup is caught and leaves the empty string as the
            // result.
            mAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAndroidID;
    }

    public interface InitCallback {
        public void onSuccess();

        public void onFailed();
    }

}

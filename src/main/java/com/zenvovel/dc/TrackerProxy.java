/*
 * Forwards game-side analytics and lifecycle events to the ZenvovelAnalytics, ZenvovelCore and
 * ZenvovelExtend classes through one shared instance. A caller names an event as a string, and
 * UpLoadEvent switches on that name to a private handler. The handler either passes the stored
 * activity to a ZenvovelCore lifecycle call, or builds an EventData with an id, a name, an
 * optional RoleInfo and a parameter map and sends it to ZenvovelAnalytics. The payment, guide,
 * button and custom handlers first split their string argument with SdkUtility.getParams and read
 * fields from the result by position. SetGameActivity must run before any lifecycle event, because
 * those handlers read the activity field.
 */
package com.zenvovel.dc;

import android.app.Activity;

import com.zenvovel.asdk.ZenvovelAnalytics;
import com.zenvovel.asdk.ZenvovelCore;
import com.zenvovel.asdk.ZenvovelExtend;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传数据 代理对象
 */
public class TrackerProxy {

    /**
     * Created lazily by getInstance and then kept for the life of the process, so callers that go
     * through getInstance share one activity field.
     */
    private static TrackerProxy trackerProxy;
    /**
     * Set only by SetGameActivity and read by the seven Activity lifecycle handlers. It keeps the
     * last activity given until it is replaced.
     */
    private Activity activity;
    public static TrackerProxy getInstance(){
        // The first call creates the instance, and later calls return that same object.
        if (trackerProxy == null){
            trackerProxy = new TrackerProxy();
        }
        return trackerProxy;
    }

    /**
     * The ZenvovelCore lifecycle calls below pass this field as it is, so they receive null until
     * this has been called.
     */
    public void SetGameActivity(Activity act){
        activity = act;
    }

    public String GetInstallId() {
        return ZenvovelExtend.getInstallId();
    }

    public String GetChannelId() {
        // Concatenating with an empty string turns whatever getChannel returns into text. A number
        // such as 12 becomes "12", and a null object reference would become the four letters null.
        return "" + ZenvovelExtend.getChannel();
    }

    /**
     * 上传客户端事件
     *
     * @param eventName       事件名称
     * @param paramString     字符串参数data
     */

    public void UpLoadEvent(String eventName, String paramString) {
        // Used for events that need no account or role. accountId and accountName are empty
        // strings and roleInfo is null, so role-based handlers send a RoleInfo with no values set
        // (see createRoleInfo).
        UpLoadEvent(eventName, paramString,"", "", null);
    }

    /**
     * 上传客户端事件
     *
     * @param eventName       事件名称
     * @param paramString     字符串参数data
     * @param accountId       账号id
     * @param accountName     账号名称
     * @param roleInfo        角色信息
     */
    public void UpLoadEvent(String eventName, String paramString, String accountId, String accountName, SdkRoleInfo roleInfo) {
        // Switching on a String throws NullPointerException when eventName is null. Matching is
        // exact and case-sensitive, so "sdklogin" matches nothing. Names that are not listed fall
        // through with no action, and so do the five names at the end whose cases are empty.
        switch (eventName) {
            case "SDKRegister":
                UpLoadSDKRegister(accountId, accountName);
                break;
            case "SDKLogin":
                UpLoadSDKLogin(accountId, accountName);
                break;
            case "ActivityCreate":
                UpLoadCreate();
                break;
            case "ActivityStart":
                UpLoadStart();
                break;
            case "ActivityReStart":
                UpLoadReStart();
                break;
            case "ActivityPause":
                UpLoadPause();
                break;
            case "ActivityResume":
                UpLoadResume();
                break;
            case "ActivityStop":
                UpLoadStop();
                break;
            case "ActivityDestroy":
                UpLoadDestroy();
                break;
            case "CreateRole":
                UpLoadCreateRole(roleInfo);
                break;
            case "EnterGame":
                UpLoadEnterGame(roleInfo);
                break;
            case "PlayerLevelUp":
                UpLoadRoleLevelUp(roleInfo);
                break;
            case "RequestPay":
                UpLoadRequestPay(paramString, roleInfo);
                break;
            case "PaySuccess":
                UpLoadPaySuccess(paramString, roleInfo);
                break;
            case "GuideFinished":
                UpLoadGuideFinished(paramString, roleInfo);
                break;
            case "CheckResource":
                UpLoadCheckResource();
                break;
            case "UpdateBegin":
                UpLoadUpdateBegin();
                break;
            case "UpdateFinished":
                UpLoadUpdateFinished();
                break;
            case "CheckFinished":
                UpLoadCheckFinished();
                break;
            case "NoticeViewOpened":
                UpLoadNoticeViewOpened(roleInfo);
                break;
            case "NoticeViewClosed":
                UpLoadNoticeViewClosed(roleInfo);
                break;
            case "ChooseServerZone":
                UpLoadChooseServerZone(roleInfo);
                break;
            case "ViewBtnClicked":
                UpLoadViewBtnClicked(paramString, roleInfo);
                break;
            case "StartGameClicked":
                UpLoadStartGameClicked(roleInfo);
                break;
            case "SDKLoginViewOpened":
                UpLoadSDKLoginViewOpened(roleInfo);
                break;
            case "ClientCustom":                                        
                UpLoadClientCustom(paramString, roleInfo);
                break;
            case "UIEvent":
                break;
            case "IsSupportASTC":
                break;
            case "AchievementOpen":
                break;
            case "ResChanged":
                break;
            case "ViewOpenedOrResume":
                break;
        }
    }


    // UpLoadType = SDKRegister
    private void UpLoadSDKRegister(String accountId, String accountName) {
        // accountId and accountName go into SdkUserInfo as they arrive. When the call comes
        // through the two-argument UpLoadEvent, both are empty strings.
        SdkUserInfo userInfo = new SdkUserInfo();
        userInfo.setUid(accountId);
        userInfo.setUserName(accountName);
        ZenvovelAnalytics.onSdkRegistration(userInfo);
    }

    // UpLoadType = SDKLogin
    private void UpLoadSDKLogin(String accountId, String accountName) {
        // Same mapping as registration, but reported through onSdkLogin.
        SdkUserInfo userInfo = new SdkUserInfo();
        userInfo.setUid(accountId);
        userInfo.setUserName(accountName);
        ZenvovelAnalytics.onSdkLogin(userInfo);
    }

    // UpLoadType = ActivityCreate
    private void UpLoadCreate() {
        // Passes the activity stored by SetGameActivity, not one supplied by the caller. The six
        // lifecycle handlers below do the same.
        ZenvovelCore.onCreate(activity);
    }

    // UpLoadType = ActivityStart
    private void UpLoadStart() {
        ZenvovelCore.onStart(activity);
    }

    // UpLoadType = ActivityReStart
    private void UpLoadReStart() {
        ZenvovelCore.onRestart(activity);
    }

    // UpLoadType = ActivityPause
    private void UpLoadPause() {
        ZenvovelCore.onPause(activity);
    }

    // UpLoadType = ActivityResume
    private void UpLoadResume() {
        ZenvovelCore.onResume(activity);
    }

    // UpLoadType = ActivityStop
    private void UpLoadStop() {
        ZenvovelCore.onStop(activity);
    }

    // UpLoadType = ActivityDestroy
    private void UpLoadDestroy() {
        ZenvovelCore.onDestroy(activity);
    }

    // UpLoadType = CreateRole
    private void UpLoadCreateRole(SdkRoleInfo roleInfo) {
        // The event id and the event name get the same string, as in every EventData this class
        // builds.
        EventData eventData = new EventData("game_register", "game_register");
        eventData.setRoleInfo(createRoleInfo(roleInfo));

        ZenvovelAnalytics.onGameRegistration(eventData);
    }

    // UpLoadType = EnterGame
    private void UpLoadEnterGame(SdkRoleInfo roleInfo) {
        EventData eventData = new EventData("enter_game", "enter_game");
        eventData.setRoleInfo(createRoleInfo(roleInfo));

        ZenvovelAnalytics.onEnterGame(eventData);
    }

    // UpLoadType = PlayerLevelUp
    private void UpLoadRoleLevelUp(SdkRoleInfo roleInfo) {
        EventData eventData = new EventData("role_level_up", "role_level_up");
        eventData.setRoleInfo(createRoleInfo(roleInfo));

        ZenvovelAnalytics.onLevelUp(eventData);
    }

    // UpLoadType = RequestPay
    private void UpLoadRequestPay(String paramString, SdkRoleInfo roleInfo) {
        // paramString is split by SdkUtility.getParams, and the whole array goes to
        // SdkPayInfo.Create, which maps positions to pay fields.
        String[] params = SdkUtility.getParams(paramString);

        SdkPayInfo payInfo = SdkPayInfo.Create(params);

        // If the price is fractional, such as 6.99, this cast records it as 6. The same integer is
        // sent as both unit price and total, because product_num is fixed at 1.
        Integer price = (int) payInfo.getPlatformPrice();

        EventData eventData = new EventData("pay_request", "pay_request");
        eventData.setRoleInfo(createRoleInfo(roleInfo));

        Map<String, Object> payParams = new HashMap<>();
        payParams.put("product_id", payInfo.getGoodsId());                  // 商品ID
        payParams.put("product_name", payInfo.getGoodsName());              // 商品名称
        payParams.put("product_price", price);                              // 商品单件价格
        payParams.put("product_num", 1);                                        // 商品数量
        payParams.put("currency_amount", price);            // 商品总金额
        payParams.put("cp_order_id", payInfo.getCpOrderId()); // 游戏商订单号
        payParams.put("currency_type", payInfo.getPlatformCurrency());    // 货币
        // Left empty on a pay request. Only the pay-success event fills the order id from the pay
        // info.
        payParams.put("sdk_order_id", "");                  // 通用订单号

        eventData.setEventParams(payParams);

        ZenvovelAnalytics.onPayRequest(eventData);
    }

    // UpLoadType = PaySuccess
    private void UpLoadPaySuccess(String paramString, SdkRoleInfo roleInfo) {
        // Uses the same split-and-Create steps and the same fields as UpLoadRequestPay. It then
        // adds the SDK order id from the pay info, an empty channel order id and pay_channel fixed
        // at 3.
        String[] params = SdkUtility.getParams(paramString);

        SdkPayInfo payInfo = SdkPayInfo.Create(params);

        Integer price = (int) payInfo.getPlatformPrice();

        EventData eventData = new EventData("pay_success", "pay_success");
        eventData.setRoleInfo(createRoleInfo(roleInfo));

        Map<String, Object> payParams = new HashMap<>();
        payParams.put("product_id", payInfo.getGoodsId());                  // 商品ID
        payParams.put("product_name", payInfo.getGoodsName());              // 商品名称
        payParams.put("product_price", price);                              // 商品单件价格
        payParams.put("product_num", 1);                                        // 商品数量
        payParams.put("currency_amount", price);            // 商品总金额
        payParams.put("cp_order_id", payInfo.getCpOrderId()); // 游戏商订单号
        payParams.put("currency_type", payInfo.getPlatformCurrency());    // 货币
        payParams.put("sdk_order_id", payInfo.getSdkOrderId());             // 通用订单号
        payParams.put("channel_order_id", "");   // 渠道订单号
        payParams.put("pay_channel", 3);				// 第三方平台

        eventData.setEventParams(payParams);

        ZenvovelAnalytics.onPaySuccess(eventData);

    }

    /**
     * Reads elements 0, 1 and 3 of the split parameters and does not read element 2. paramString
     * must therefore yield at least four elements, or indexing throws
     * ArrayIndexOutOfBoundsException. Example: a split result of [101, 2, x, yes] sends
     * completedId 101, completedSubId 2 and find_error_and_skip yes.
     */
    private void UpLoadGuideFinished(String paramString, SdkRoleInfo roleInfo) {

        String[] params = SdkUtility.getParams(paramString);

        EventData eventData = new EventData("tutorial_completed", "tutorial_completed");
        eventData.setRoleInfo(createRoleInfo(roleInfo));

        Map<String, Object> guideParams = new HashMap<>();
        //任务 Id
        guideParams.put("completedId", params[0]);
        //任务步骤Id
        guideParams.put("completedSubId", params[1]);
        //yes是点了寻路，no是没有点寻路
        guideParams.put("find_error_and_skip", params[3]);

        eventData.setEventParams(guideParams);

        ZenvovelAnalytics.onTutorialCompleted(eventData);
    }

    // UpLoadType = CheckResource
    private void UpLoadCheckResource() {
        // The four update-check events carry only an id and a name. No RoleInfo and no parameters
        // are attached.
        EventData eventData = new EventData("check_update", "check_update");

        ZenvovelAnalytics.onEvent(eventData);
    }

    // UpLoadType = UpdateBegin
    private void UpLoadUpdateBegin() {
        EventData eventData = new EventData("start_update", "start_update");

        ZenvovelAnalytics.onEvent(eventData);
    }

    // UpLoadType = UpdateFinished
    private void UpLoadUpdateFinished() {
        EventData eventData = new EventData("finish_update", "finish_update");

        ZenvovelAnalytics.onEvent(eventData);
    }

    // UpLoadType = CheckFinished
    private void UpLoadCheckFinished() {
        EventData eventData = new EventData("check_finish", "check_finish");

        ZenvovelAnalytics.onEvent(eventData);
    }

    // UpLoadType = NoticeViewOpened
    private void UpLoadNoticeViewOpened(SdkRoleInfo roleInfo) {
        CustomUpLoad("display_announc", roleInfo);
    }

    // UpLoadType = NoticeViewClosed
    private void UpLoadNoticeViewClosed(SdkRoleInfo roleInfo) {
        CustomUpLoad("hidden_announc", roleInfo);
    }

    // UpLoadType = ChooseServerZone
    private void UpLoadChooseServerZone(SdkRoleInfo roleInfo) {
        CustomUpLoad("choose_server", roleInfo);
    }

    // UpLoadType = ViewBtnClicked
    private void UpLoadViewBtnClicked(String paramString, SdkRoleInfo roleInfo) {
        // fields must hold at least four elements. Element 0 is used as both the event id and the
        // event name, and elements 1 to 3 become c_param_1 to c_param_3.
        String[] fields = SdkUtility.getParams(paramString);

        EventData eventData = new EventData(fields[0], fields[0]);
        eventData.setRoleInfo(createRoleInfo(roleInfo));

        Map<String, Object> params = new HashMap<>();

        params.put("c_param_1", fields[1]);
        params.put("c_param_2", fields[2]);
        params.put("c_param_3", fields[3]);

        eventData.setEventParams(params);

        // Unlike the pay and guide handlers, this goes through the generic onEvent, so the event
        // name comes entirely from the caller's data.
        ZenvovelAnalytics.onEvent(eventData);
    }

    // UpLoadType = StartGameClicked
    private void UpLoadStartGameClicked(SdkRoleInfo roleInfo) {
        CustomUpLoad("click_login", roleInfo);
    }

    // UpLoadType = SDKLoginViewOpened
    private void UpLoadSDKLoginViewOpened(SdkRoleInfo roleInfo) {
        CustomUpLoad("pull_up_sdk", roleInfo);
    }

    /**
     * Shared path for events with a fixed name and no parameters. NoticeViewOpened,
     * NoticeViewClosed, ChooseServerZone, StartGameClicked and SDKLoginViewOpened all end here
     * with only a name and the role.
     */
    private void CustomUpLoad(String name, SdkRoleInfo roleInfo) {
        EventData eventData = new EventData(name, name);
        eventData.setRoleInfo(createRoleInfo(roleInfo));

        ZenvovelAnalytics.onEvent(eventData);
    }

    // UpLoadType = ClientCustom
    private void UpLoadClientCustom(String paramString, SdkRoleInfo roleInfo) {
        String[] fields = SdkUtility.getParams(paramString);
        // Returns without sending when the split yields no elements, because element 0 is needed
        // as the event name.
        if (fields.length <= 0)
            return;

        // Example: a split result of [shop_open, tab^2, from^main] sends event shop_open with
        // parameters tab=2 and from=main.
        String eventName = fields[0];

        Map<String, Object> params = new HashMap<>();

        // 其余参数格式为 key^value
        for (int i = 1; i < fields.length; i++) {
            // The -1 limit keeps trailing empty strings, so "level^" splits into [level, ""] and
            // sends an empty value. A field with no caret splits into one element, and keyValue[1]
            // then throws ArrayIndexOutOfBoundsException, so each element after the first must
            // contain a caret. Only the first two pieces are used: "a^b^c" sends key a with value
            // b.
            String[] keyValue = fields[i].split("\\^", -1);

            // A repeated key overwrites the earlier value, because HashMap keeps the last put.
            params.put(keyValue[0], keyValue[1]);
        }

        EventData eventData = new EventData(eventName, eventName);
        eventData.setRoleInfo(createRoleInfo(roleInfo));
        eventData.setEventParams(params);

        ZenvovelAnalytics.onEvent(eventData);
    }

    private RoleInfo createRoleInfo(SdkRoleInfo roleInfo) {
        RoleInfo rolesRoleInfo = new RoleInfo();

        // A null roleInfo yields a RoleInfo with no setters called, so the event still carries a
        // role object.
        if (roleInfo == null)
            return rolesRoleInfo;

        rolesRoleInfo.setServerId(roleInfo.getServerId()); // 服务器Id
        rolesRoleInfo.setServerName(roleInfo.getServerName()); // 服务器名称
        // The role's id and name fill both the account fields and the role fields. The accountId
        // and accountName given to UpLoadEvent are not used here.
        rolesRoleInfo.setUserId(roleInfo.getId()); // 账号id
        rolesRoleInfo.setRoleId(roleInfo.getId()); // 角色id
        rolesRoleInfo.setUserName(roleInfo.getName()); // 账号名称
        rolesRoleInfo.setRoleName(roleInfo.getName()); // 角色名称
        rolesRoleInfo.setRoleGender(roleInfo.getGender()); // 性别
        rolesRoleInfo.setRolePower(roleInfo.getMaxCombat()); // 战斗力
        // Concatenation turns the level into text, so 35 becomes "35".
        rolesRoleInfo.setRoleLevel("" + roleInfo.getLevel()); // 角色等级
        rolesRoleInfo.setCreateTime(roleInfo.getCreateTime()); // 角色创建时间
        rolesRoleInfo.setVipLevel(roleInfo.getVipLevel()); // Vip等级
        // From here to the end, every field is a fixed literal that is the same for every role,
        // and none is read from roleInfo.
        rolesRoleInfo.setPartyId("天命女神"); // 帮派id
        rolesRoleInfo.setPartyName("天命女神"); // 帮派名称
        rolesRoleInfo.setPartyRoleId("天命女神"); // 帮派职位id
        rolesRoleInfo.setPartyRoleName("天命女神"); // 帮派职位名称
        rolesRoleInfo.setPartyLevel("10"); // 帮派等级
        rolesRoleInfo.setPartyLeader("天命女神"); // 帮派首领
        rolesRoleInfo.setProfessionId("无"); // 角色职业id
        rolesRoleInfo.setProfession("无"); // 角色职业名
        rolesRoleInfo.setFriendlist("无"); // 好友列表
        rolesRoleInfo.setIntimacy("2"); // 亲密度
        rolesRoleInfo.setNexusId("2"); // 关系id
        rolesRoleInfo.setNexusName("夫妻"); // 关系名称
        rolesRoleInfo.setBalance1("0"); // 代币1
        rolesRoleInfo.setBalance2("0"); // 代币2
        rolesRoleInfo.setBalance3("0"); // 代币3
        rolesRoleInfo.setBalance4("0"); // 代币4

        return rolesRoleInfo;
    }
}

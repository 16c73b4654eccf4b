/*
 * Defines the string codes and names used for events passed between the game and the SDK layer.
 * The E1xxx codes mark notifications the SDK sends to the game, the E10xxx codes mark reports and
 * queries the game sends up, and the named constants are event names for tracking, resource
 * updates, windows and activity lifecycle. All values are exact, case-sensitive strings, so a
 * sender and a receiver must use the same constant to match.
 */
package com.zenvovel.dc;

public class SdkEventDef {
    /**
     * E1001 to E1008 are contiguous and cover the SDK-to-game direction: init completion, update
     * result, login, window state, start click, role callbacks, purchase start and purchase
     * result.
     */
    public static final String E1001 = "E1001"; //渠道SDK初始化完成
    public static final String E1002 = "E1002"; //游戏更新结果状态
    public static final String E1003 = "E1003"; //游戏获取SDK Login事件
    public static final String E1004 = "E1004"; //窗口打开状态
    public static final String E1005 = "E1005"; //用户点击开始游戏操作
    public static final String E1006 = "E1006"; //游戏角色行为回调（消息下行）
    public static final String E1007 = "E1007"; //用户产生购买行为
    public static final String E1008 = "E1008"; //购买商品的结果回调

    /**
     * Game-to-SDK codes run E10000 to E10008 without gaps, then jump to E10022, E10027, E10028,
     * E10030 and E10031, so a code cannot be derived from its position.
     */
    public static final String E10000 = "E10000"; //游戏用户信息行为上报至SDK
    public static final String E10001 = "E10001"; //支付购买商品信息上报（消息上行）
    public static final String E10002 = "E10002"; //游戏自定义事件信息上报
    public static final String E10003 = "E10003"; //游戏自定义窗口事件信息上报
    public static final String E10004 = "E10004"; //异步通信获取资源
    public static final String E10005 = "E10005"; //判断ASTC压缩格式是否支持
    public static final String E10006 = "E10006"; //角色创建信息
    public static final String E10007 = "E10007"; //游戏内角色完成登录信息
    public static final String E10008 = "E10008"; //管家权限信息同步接口
    /**
     * E10022 and CHECK_RESOURCE both describe a resource check but carry different strings, so
     * they are not interchangeable.
     */
    public static final String E10022 = "E10022"; //资源检查
    public static final String E10027 = "E10027"; //支持锁帧
    public static final String E10028 = "E10028"; //解锁帧
    public static final String E10030 = "E10030"; // 获取渠道版本信息
    public static final String E10031 = "E10031"; //获取当前展示的prefab名字

    /**
     * These constants use readable names rather than numbered codes, and most values repeat the
     * constant name in camel case.
     */
    public static final String SDK_REGISTER = "SDKRegister"; //账号注册
    public static final String SDK_LOGIN = "SDKLogin"; //登陆事件
    public static final String VIEW_OPENED_OR_RESUME = "ViewOpenedOrResume"; //窗口打开或resume
    public static final String START_GAME_CLICKED = "StartGameClicked"; //点击开始游戏
    public static final String REQUEST_PAY = "RequestPay";  //付款请求
    public static final String PAY_SUCCESS = "PaySuccess";  //充值
    public static final String CREATE_ROLE = "CreateRole";  //角色创建
    public static final String CHOOSE_SERVER_ZONE = "ChooseServerZone"; //选服事件
    public static final String ENTER_GAME = "EnterGame"; //进入游戏事件
    public static final String PLAYER_LEVEL_UP = "PlayerLevelUp"; //玩家升级
    public static final String NET_ERROR = "NetError"; //网络错误
    public static final String GUIDE_FINISHED = "GuideFinished"; //完成新手引导
    public static final String DAILY_TASK_FINISHED = "DailyTaskFinished"; //完成日常任务
    public static final String WELFARE_KEY_FINISHED = "WelfareKeyFinished"; //完成福利任务
    public static final String ACHIEVEMENT_FINISHED = "AchievementFinished"; //完成成就任务

    public static final String RESOURCES_PAY = "ResourcesPay";//资源币充值
    public static final String IS_SUPPORT_ASTC = "IsSupportASTC";//查询设备支持的ASTC等级
    public static final String RES_CHANGED = "ResChanged";//资源修改
    public static final String NOTICE_VIEW_OPENED = "NoticeViewOpened";//打开通知窗口
    public static final String NOTICE_VIEW_CLOSED = "NoticeViewClosed";//关闭通知窗口
    public static final String SDK_LOGIN_VIEW_OPENED = "SDKLoginViewOpened";//打开登陆窗口
    public static final String CHECK_RESOURCE = "CheckResource";//资源检查
    public static final String CHECK_FINISHED = "CheckFinished";//检查完成
    public static final String UPDATE_BEGIN = "UpdateBegin";//资源更新开始
    public static final String UPDATE_FINISHED = "UpdateFinished";//资源更新結束
    public static final String UI_EVENT = "UIEvent";//引擎事件转发消息
    public static final String VIEW_BTN_CLICKED = "ViewBtnClicked";//窗口按钮点击
    public static final String SECONDARY_VERIFICATION = "SecondaryVerification";    //二次认证
    public static final String PARTICIPATE_STAGE_HOOK = "ParticipateStageHook"; // 闯关完成
    public static final String PARTICIPATE_UNION = "ParticipateUnion"; // 参与联盟
    public static final String PARTICIPATE_CHALLENGE_PLAY = "ParticipateChallengePlay"; // 参与挑战玩法
    /**
     * The activity lifecycle names follow the Android callback order from create to destroy;
     * ACTIVITY_RESTART's value is spelled "ActivityReStart" with a capital S, and string
     * comparison must match that exactly.
     */
    public static final String ACTIVITY_CREATE = "ActivityCreate";
    public static final String ACTIVITY_RESTART = "ActivityReStart";
    public static final String ACTIVITY_START = "ActivityStart";
    public static final String ACTIVITY_RESUME = "ActivityResume";
    public static final String ACTIVITY_PAUSE = "ActivityPause";
    public static final String ACTIVITY_STOP = "ActivityStop";
    public static final String ACTIVITY_DESTROY = "ActivityDestroy";
    public static final String CLIENT_CUSTOM = "ClientCustom";
    public static final String CUSTOMIZE_ROLE_EVENT = "CustomizeRoleEvent";

    public static final String ACHIEVEMENT_OPEN = "AchievementOpen";
}

/*
 * Central SDK entry point. A static init builds the shared instance and data access; once the
 * device id arrives, it sets up user-agent info and event tracking, then fetches server time and
 * after that server config. Login reuses a stored valid user by refreshing it through
 * AutoLoginCallback behind a loading indicator; otherwise it shows a login dialog whose dismissal
 * reports cancel if no valid user exists. The host activity forwards its lifecycle calls here:
 * onCreate stores the activity and creates and connects the BillingManager that pay, SKU query and
 * pre-registration use, and onDestroy disconnects and drops it, so billing calls must come between
 * the two. Each lifecycle call is then passed on to the registered observers in the order they
 * were added.
 */
package com.u17173.overseas.go;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.u17173.android.overseas.did.DeviceIdFetcher;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.android.overseas.did.FetchDeviceInfoCallback;
import com.u17173.game.solib.G173LibNative;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.billing.BillingManager;
import com.u17173.overseas.go.billing.sku.SkuResultCallback;
import com.u17173.overseas.go.channel.ChannelInfoHolder;
import com.u17173.overseas.go.config.InitConfig;
import com.u17173.overseas.go.config.SpConfig;
import com.u17173.overseas.go.config.SpConfigImpl;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.UserAgentInfo;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerConfig;
import com.u17173.overseas.go.data.model.ServerTime;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserDialog;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.page.user.login.FacebookLoginHelper;
import com.u17173.overseas.go.page.user.login.GoogleLoginHelper;
import com.u17173.overseas.go.util.ConfigUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.util.UserUtil;
import com.u17173.overseas.go.widget.LoadingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 对外主要接口的实现。
 */
public class OG173 implements ActivityLifeCycle, GameOperationPlatform {

    /**
     * activity 生命周期观察者。
     */
    public List<ActivityLifeCycle> lifeCycleObservers = new ArrayList<ActivityLifeCycle>(0);
    /**
     * Set only in onCreate and nulled in onDestroy; the billing methods below use it without a
     * null check, so they depend on that order.
     */
    public BillingManager billingManager;
    /**
     * Loaded once in the constructor; its debug flag, loginPageType, auto pre-register switch and
     * preRegisterRoleLevel steer behaviour in this class.
     */
    public InitConfig initConfig;
    public SpConfig spConfig;
    /**
     * May be null; this class calls only its onCancel, from the login dialog's dismiss listener,
     * and checks for null first.
     */
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    /**
     * Server clock minus local clock, in seconds; stays 0 when the server time request fails.
     */
    public long serverTimeOffset;
    /**
     * Starts as the built-in default from the constructor and is replaced as a whole when the
     * server config request succeeds.
     */
    public ServerConfig serverConfig;

    /**
     * Volatile, so a thread that reads it after init sees the assigned object; it is null until
     * init runs, and both getters below return it unchanged.
     */
    public static volatile OG173 instance;

    public static OG173 getCurrentInstance() {
        return instance;
    }

    public static OG173 getInstance() {
        return instance;
    }

    /**
     * 初始化SDK。
     *
     * @param application 持有的 Application 实例。
     */
    public static void init(Application application) {
        // The instance must be assigned first, because DataManager.init below reads
        // instance.initConfig and the device id callback reads instance.
        instance = new OG173(application);
        G173LibNative.init(application);

        DataManager.init(application, instance.initConfig);

        // 获取device id
        DeviceIdFetcher.getInstance().getDeviceIdInfo(application, new FetchDeviceInfoCallback() {
            @Override
            public void onFetchDeviceInfo(DeviceIdInfo info) {
                // User-agent info and event tracking are set up only in this callback, after the
                // device id is known, and the server time request is made after both.
                UserAgentInfo.init(application, ChannelInfoHolder.getInstance().getChannel(), info);
                EventTrackManager.init(OG173.readInitConfig(instance));
                EventTrackManager.getInstance().onApplicationInit(application);
                // 请求服务器时间
                requestServerTimeFor(instance);
            }
        });
    }

    /**
     * Builds the default server config before any request can replace it, then loads the init
     * config from og173_init_config.json; the logger's debug flag is set from that config, so the
     * config must load first.
     */
    public OG173(Application application) {
        // 创建默认ServerConfig
        serverConfig = createDefaultServerConfig();
        initConfig = ConfigUtil.loadInitConfig(application, "og173_init_config.json");
        OG173Logger.getInstance().setDebug(initConfig.debug);
        spConfig = new SpConfigImpl(application, "OG173");
        ChannelInfoHolder.init(application);
    }

    /**
     * 添加 activity 生命周期观察者。
     */
    public void addActivityLifeCycleObserver(ActivityLifeCycle observer) {
        // Null observers are dropped so the lifecycle loops can call every entry without checks;
        // the same observer added twice is kept twice and notified twice.
        if (observer != null) {
            lifeCycleObservers.add(observer);
        }
    }

    /**
     * 登陆操作
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void login(Activity activity) {
        User user = UserManager.getInstance().getUser();
        // A stored user that fails isValid is handled the same as no stored user and goes to the
        // login dialog.
        if (user != null && user.isValid()) {
            // SDK 的 user 存在且没有过期，走自动登录流程。
            final LoadingManager loadingManager = new LoadingManager();
            loadingManager.setMessage(ResUtil.getString("og173_user_loading_auto_login"));
            loadingManager.show();

            EventTrackManager.getInstance().trackEvent(activity, "自动登录_开始");
            // The loading indicator is not dismissed here; AutoLoginCallback dismisses it in each
            // of its three outcomes.
            UserManager.getInstance().refreshUser(new AutoLoginCallback(this, activity, user, loadingManager));
        } else {
            //  SDK 的 user 不存在/已过期，弹出引导登录窗口。
            showLoginDialog(activity);
        }
    }

    public final void showLoginDialog(Activity activity) {
        // 按 loginPageType 选择登录页面类型
        Dialog dialog = UserDialog.create(activity, initConfig.loginPageType == 1 ? 11 : 1);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The user is read again when the dialog closes; if login succeeded inside the
                // dialog, a valid user exists and no cancel is reported.
                User user = UserManager.getInstance().getUser();
                if (user == null || !user.isValid()) {
                    if (getLoginNotifierOf(OG173.this) != null) {
                        getLoginNotifierOf(OG173.this).onCancel();
                    }
                }
            }
        });
    }

    /**
     * 退出登录操作
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void logout(Activity activity) {
        UserUtil.logout(null);
        EventTrackManager.getInstance().trackEvent(activity, "外部触发_完成退出登录");
    }

    /**
     * 显示账号管理窗口。
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void manageAccount(Activity activity) {
        EventTrackManager.getInstance().trackEvent(activity, "外部触发_显示账号管理");
        UserDialog.create(activity, 5).show();
    }

    // ==============================ActivityLifeCycle==============================

    /**
     * over activity life cycle -- on create
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void onCreate(Activity activity) {
        // Each onCreate replaces the held activity and builds a new BillingManager bound to it
        // before the observers run, so observers can rely on billing being set up.
        ActivityHolder.getInstance().setActivity(activity);
        billingManager = new BillingManager(activity);
        billingManager.connect();
        for (ActivityLifeCycle observer : lifeCycleObservers) {
            observer.onCreate(activity);
        }
    }

    /**
     * over activity life cycle -- on start
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void onStart(Activity activity) {
        for (ActivityLifeCycle observer : lifeCycleObservers) {
            observer.onStart(activity);
        }
    }

    /**
     * over activity life cycle -- on resume
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void onResume(Activity activity) {
        for (ActivityLifeCycle observer : lifeCycleObservers) {
            observer.onResume(activity);
        }
    }

    /**
     * over activity life cycle -- on pause
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void onPause(Activity activity) {
        for (ActivityLifeCycle observer : lifeCycleObservers) {
            observer.onPause(activity);
        }
    }

    /**
     * over activity life cycle -- on stop
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void onStop(Activity activity) {
        for (ActivityLifeCycle observer : lifeCycleObservers) {
            observer.onStop(activity);
        }
    }

    /**
     * over activity life cycle -- on destroy
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void onDestroy(Activity activity) {
        // Billing is torn down before the observers are told; after this, pay, SKU and
        // pre-register calls need a new onCreate first.
        billingManager.disconnect();
        billingManager = null;
        for (ActivityLifeCycle observer : lifeCycleObservers) {
            observer.onDestroy(activity);
        }
    }


    /**
     * over activity life cycle -- on request permissions result
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityLifeCycle observer : lifeCycleObservers) {
            observer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * over activity life cycle -- on new intent
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (ActivityLifeCycle observer : lifeCycleObservers) {
            observer.onNewIntent(activity, intent);
        }
    }

    /**
     * over activity life cycle -- on activity result
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both login helpers get every activity result, whatever its request code, before any
        // observer does.
        GoogleLoginHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        FacebookLoginHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        for (ActivityLifeCycle observer : lifeCycleObservers) {
            observer.onActivityResult(activity, requestCode, resultCode, data);
        }
    }


    // ==============================GameOperationPlatform==============================

    /**
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public boolean isPreRegister(Activity activity) {
        // Depends on billingManager, so it is only usable between onCreate and onDestroy, like
        // pay, querySkuList and preRegisterConfirm.
        return billingManager.isPreRegistered(activity);
    }

    /**
     * 发起支付。
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void pay(Activity activity, Order order, PayResultCallback callback) {
        EventTrackManager.getInstance().trackEvent(activity, "支付_调用支付接口");
        billingManager.startPay(activity, order, callback);
    }

    /**
     * 根据游戏传来的productId列表查询sku信息，并返回给游戏。
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void querySkuList(Activity activity, List<String> productIds, SkuResultCallback callback) {
        billingManager.querySkus(activity, productIds, callback);
    }

    /**
     * 根据传入的role进行预注册的确认过程。
     * {@inheritDoc}
     *
     * @param activity {@inheritDoc}
     */
    @Override
    public void preRegisterConfirm(Activity activity, Role role, PreRegisterResultCallback callback) {
        billingManager.preRegister(activity, role, callback);
    }

    /**
     * 上报游戏角色信息的接口。
     * {@inheritDoc}
     *
     * @param activity   {@inheritDoc}
     * @param role       {@inheritDoc}
     * @param updateWhen {@inheritDoc}
     */
    @Override
    public void updateRole(Activity activity, Role role, RoleUpdateTimingEnum updateWhen) {
        // 上报角色信息
        EventTrackManager.getInstance().onUpdateRole(activity, role, updateWhen);
        // 跳过
        if (!initConfig.isAutoConfirmPreRegister() || role.level < initConfig.preRegisterRoleLevel) {
            // The role has already been reported above; auto confirmation stops here when it is
            // disabled or the role level is below preRegisterRoleLevel. For example, with a
            // threshold of 10, level 9 returns here and level 10 goes on to preRegisterConfirm
            // with a null callback.
            return;
        }
        // 试预注册
        preRegisterConfirm(activity, role, null);
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    /**
     * In seconds: the server time is approximately the local time in milliseconds divided by 1000,
     * plus this value.
     */
    public long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public void setServerTimeOffset(long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    /**
     * 创建默认的 ServerConfig。
     */
    public final ServerConfig createDefaultServerConfig() {
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.reportLevel = new ServerConfig.ReportLevel();
        // These defaults apply until the server config request succeeds.
        serverConfig.reportLevel.levelsGreaterThan = 30;
        serverConfig.reportLevel.levelsIn = new ArrayList<>();
        // Adds 5, 10, 15, 20, 25 and 30: six levels in steps of 5, with 30 included because of the
        // <= bound.
        for (int i = 5; i <= 30; i += 5) {
            serverConfig.reportLevel.levelsIn.add(i);
        }
        serverConfig.idSwitch = 1;
        serverConfig.suitableAge = "18";
        return serverConfig;
    }

    /**
     * Server config is requested from both callbacks, so the two requests run one after the other
     * and config is fetched even when the time request fails.
     */
    public final void requestServerTime() {
        DataManager.getInstance().getUserApi().getServerTime(new ResponseCallback<Result<ServerTime>>() {
            @Override
            public void onSuccess(Response<Result<ServerTime>> response) {
                // The timestamp is in seconds, so local milliseconds are divided by 1000, and the
                // integer division truncates. For example, a server value of 1000005 and a local
                // 1000000999 ms give 1000005 - 1000000 = 5.
                setServerTimeOffset(response.getModel().data.timestamp - (System.currentTimeMillis() / 1000));
                requestServerConfig();
            }

            @Override
            public void onFail(Throwable throwable) {
                requestServerConfig();
            }
        });
    }

    /**
     * On failure nothing changes, so serverConfig keeps the built-in default, or the result of an
     * earlier successful request.
     */
    public final void requestServerConfig() {
        DataManager.getInstance().getUserApi().getServerConfig(new ResponseCallback<Result<ServerConfig>>() {
            @Override
            public void onSuccess(Response<Result<ServerConfig>> response) {
                // The response data replaces the whole object; no field is merged from the
                // default.
                serverConfig = response.getModel().data;
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    /**
     * getCacheConfig and getSpConfig return the same SpConfig object.
     */
    public SpConfig getCacheConfig() {
        return spConfig;
    }

    public SpConfig getSpConfig() {
        return spConfig;
    }

    /**
     * These static helpers take the instance explicitly and read or write its fields directly,
     * bypassing the instance setters; the inner dialog listener, init's device id callback and
     * AutoLoginCallback reach the instance through them.
     */
    public static LoginNotifier getLoginNotifierOf(OG173 og173) {
        return og173.loginNotifier;
    }

    public static void showLoginDialogFor(OG173 og173, Activity activity) {
        og173.showLoginDialog(activity);
    }

    public static void requestServerTimeFor(OG173 og173) {
        og173.requestServerTime();
    }

    public static void requestServerConfigFor(OG173 og173) {
        og173.requestServerConfig();
    }

    /**
     * Stores the given config on the instance and returns the same value, so the call can be used
     * inline.
     */
    public static ServerConfig applyServerConfig(OG173 og173, ServerConfig serverConfig) {
        og173.serverConfig = serverConfig;
        return serverConfig;
    }


    public static InitConfig readInitConfig(OG173 og173) {
        return og173.initConfig;
    }


    /**
     * Writes the offset field directly, without setServerTimeOffset, and returns the value passed
     * in.
     */
    public static long applyServerTimeOffset(OG173 og173, long offset) {
        og173.serverTimeOffset = offset;
        return offset;
    }

}

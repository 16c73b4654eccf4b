/*
 * Central SDK entry point, a lazily created singleton that setup calls in order. At application
 * start, onApplicationInit loads the asset config, resolves the environment, builds the operation
 * platform by class name, and sets up plugins and the event tracker. Any failure there is stored
 * in initException. init then fetches device IDs and builds the user agent, then on the main
 * thread starts the native library and DataManager, sets initialized and notifies initNotifier.
 * Activity lifecycle calls fan out to the platform when present, then to PluginManager and the
 * tracker. login, logout, pay and updateRole do nothing until initialized is true.
 */
package com.u17173.gamehub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.u17173.android.did.emulator.EmulatorFeaturesDecoder;
import com.u17173.android.overseas.did.DeviceIdFetcher;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.android.overseas.did.FetchDeviceInfoCallback;
import com.u17173.game.solib.G173LibNative;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.config.SpConfig;
import com.u17173.gamehub.config.SpConfigImpl;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.UserAgent;
import com.u17173.gamehub.data.env.Env;
import com.u17173.gamehub.data.env.EnvFactory;
import com.u17173.gamehub.data.model.OrderResult;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.exception.InitException;
import com.u17173.gamehub.exception.InstanceException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.exception.UnknownEnvException;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.gop.GameOperationPlatform;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.notifier.ExitAppNotifier;
import com.u17173.gamehub.notifier.InitNotifier;
import com.u17173.gamehub.notifier.LoginNotifier;
import com.u17173.gamehub.notifier.LogoutNotifier;
import com.u17173.gamehub.notifier.PayResultNotifier;
import com.u17173.gamehub.notifier.SwitchAccountNotifier;
import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.gamehub.util.AssetsUtil;
import com.u17173.gamehub.util.InstanceUtil;
import com.u17173.gamehub.util.QuickClickChecker;
import com.u17173.gamehub.util.ResUtil;
import com.u17173.gamehub.view.LoadingDialog;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.util.NetworkUtil;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerTime;

import java.io.IOException;

public class GameHub implements ActivityLifecycle {

    public static GameHub instance;
    /**
     * Set by onApplicationInit when config loading, environment resolution or platform creation
     * fails; a later failure overwrites an earlier one. If it is non-null, init reports it and
     * stops.
     */
    public InitException initException;
    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public PayResultNotifier payResultNotifier;
    public ExitAppNotifier exitAppNotifier;
    public GameOperationPlatform gameOperationPlatform;
    public InitConfig initConfig;
    public SpConfig spConfig;
    public User user;
    /**
     * The "did" value from whichever device ID fetcher init used; it is sent with createPayment.
     */
    public String deviceId;
    public QuickClickChecker quickClickChecker;
    public Env env;
    public String appId;
    /**
     * Server seconds minus local seconds, set by fetchServerTime. It stays 0 if time sync fails.
     */
    public long serverTimeOffset = 0L;
    /**
     * Turned on only inside initOnMainThread, after DataManager and the platform's
     * permission-result init have run.
     */
    public boolean initialized;

    public GameHub() {
        // Prepares MainThreadController so that initOnMainThread can post to it later.
        MainThreadController.init();
    }

    public static GameHub getInstance() {
        if (instance == null) {
            instance = new GameHub();
        }
        return instance;
    }

    /**
     * Builds the platform from the class named in the config; an InstanceException becomes an
     * InitException that keeps its message and cause.
     */
    public final GameOperationPlatform createGameOperationPlatform(InitConfig initConfig) throws InitException {
        try {
            return (GameOperationPlatform) InstanceUtil.newInstance(initConfig.gopClassName, null);
        } catch (InstanceException e) {
            e.printStackTrace();
            throw new InitException(e.getMessage(), e.getCause());
        }
    }

    /**
     * 拉取服务器配置.
     */
    public final void fetchServerConfig() {
        // Plugins get exactly one onSyncServerConfig per fetch: the config on success, null on
        // failure.
        DataManager.getInstance().getDataService().getServerConfig(new ResponseCallback<Result<ServerConfig>>() {
            @Override
            public void onSuccess(Response<Result<ServerConfig>> response) {
                // data can be null here, in which case plugins see null just as on failure and
                // nothing is saved.
                ServerConfig config = response.getModel().data;

                // 通知插件拉取到了配置.
                PluginManager.getInstance().onSyncServerConfig(config);

                // Only dialogStyle is kept from the server config, stored in spConfig under
                // "dialog_style".
                if (config != null) {
                    getSpConfig().saveInt("dialog_style", config.dialogStyle);
                }
            }

            @Override
            public void onFail(Throwable t) {
                PluginManager.getInstance().onSyncServerConfig(null);
            }
        });
    }

    // 提到主线程.
    public final void initOnMainThread(final Application application) {
        // Order matters: DataManager.init takes the native library, so the library must exist
        // first, and fetchServerTime needs DataManager. initialized is set as soon as
        // fetchServerTime has been called, whether or not its callbacks have run.
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                G173LibNative.init(application);
                G173LibNative nativeLib = G173LibNative.getInstance();
                nativeLib.setDebug(GameHubLogger.getInstance().isDebug());

                DataManager.init(application, env, nativeLib);

                gameOperationPlatform.onPermissionResultInit(application);
                PluginManager.getInstance().onPermissionResultInit(application, initConfig);
                GameHubEventTracker.getInstance().onPermissionResultInit(application, initConfig);

                fetchServerTime();

                initialized = true;
                initNotifier.onSuccess();
            }
        });
    }

    /**
     * Parse and I/O failures both become the same InitException, so callers cannot tell them apart
     * by message.
     */
    public final InitConfig loadInitConfig(Application application) throws InitException {
        try {
            return AssetsUtil.fileToModel(application, "gamehub_init_config.json", InitConfig.class);
        } catch (ModelConvertException e) {
            e.printStackTrace();
            throw new InitException("init config load fail", e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new InitException("init config load fail", e);
        }
    }

    public final void fetchServerTime() {
        // 同步服务器时间，无论成功或失败都接着拉取服务器配置.
        DataManager.getInstance().getDataService().getServerTime(new ResponseCallback<Result<ServerTime>>() {
            @Override
            public void onSuccess(Response<Result<ServerTime>> response) {
                // Treats timestamp as seconds, matching local millis divided by 1000, which
                // truncates. Example: timestamp 1000100 and local 1000000500 ms give local 1000000
                // and an offset of 100.
                long serverTime = response.getModel().data.timestamp;
                long localTime = System.currentTimeMillis() / 1000;
                serverTimeOffset = serverTime - localTime;

                // 拉取服务器配置.
                fetchServerConfig();
            }

            @Override
            public void onFail(Throwable t) {
                // 拉取服务器配置.
                fetchServerConfig();
            }
        });
    }

    /**
     * Unlike login or pay, this runs without checking initialized. The platform is told first,
     * then the tracker, then exitAppNotifier.
     */
    public void exitApp(Activity activity) {
        gameOperationPlatform.exitApp(activity);
        GameHubEventTracker.getInstance().onExitApp(activity);
        exitAppNotifier.onExit();
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Env getEnv() {
        return env;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public PayResultNotifier getPayResultNotifier() {
        return payResultNotifier;
    }

    public long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public SpConfig getSpConfig() {
        return spConfig;
    }

    public User getUser() {
        return user;
    }

    /**
     * Uses the activity's Application, so it behaves the same as the Application overload.
     */
    public void init(Activity activity, String appId, String appKey) {
        init(activity.getApplication(), appId, appKey);
    }

    /**
     * Takes appId and appSecret from the config loaded in onApplicationInit. Without that config,
     * the recorded InitException is reported.
     */
    public void init(Application application) {
        init(application, initConfig == null ? null : initConfig.appId, initConfig == null ? null : initConfig.appSecret);
    }

    public void init(final Application application, String appId, String appSecret) {
        // Failures recorded during onApplicationInit end init here. initNotifier gets the error
        // and initialized stays false. initNotifier is used with no null check, so setInitNotifier
        // has to be called before init.
        if (initException != null) {
            initNotifier.onError(initException);
            return;
        }

        // 应用编号.
        this.appId = appId;

        // 海外环境获取 Device Id.
        if (env.isOverseas()) {
            // Overseas path: the user agent carries did, anid and adid, and deviceId keeps only
            // did. Both branches finish through initOnMainThread, which posts the rest to the main
            // thread whatever thread this callback runs on.
            DeviceIdFetcher.getInstance().getDeviceIdInfo(application, new FetchDeviceInfoCallback() {
                @Override
                public void onFetchDeviceInfo(DeviceIdInfo deviceIdInfo) {
                    StringBuilder deviceIds = new StringBuilder();
                    deviceIds.append("did=").append(deviceIdInfo.did)
                            .append(",anid=").append(deviceIdInfo.anid)
                            .append(",adid=").append(deviceIdInfo.adid);

                    deviceId = deviceIdInfo.did;
                    UserAgent.init(application, gameOperationPlatform.getChannelId(), deviceIds.toString());
                    initOnMainThread(application);
                }
            });
        } else {
            // 国内环境 Device Id.
            com.u17173.android.did.DeviceIdFetcher.getDeviceIdInfo(application,
                    new com.u17173.android.did.FetchDeviceInfoCallback() {

                        // Asks the fetcher for OAID as well, from Android 10 on.
                        @Override
                        public boolean enableFetchOaid() {
                            return true;
                        }

                        @Override
                        public int getFetchOaidApiLevel() {
                            return Build.VERSION_CODES.Q;
                        }

                        @Override
                        public long getFetchOaidDelay() {
                            return 0;
                        }

                        @Override
                        public long getFetchOaidTimeout() {
                            return 0;
                        }

                        @Override
                        public void onFetchDeviceInfo(com.u17173.android.did.DeviceIdInfo deviceIdInfo) {
                            StringBuilder deviceIds = new StringBuilder();
                            // Domestic path: the user agent string adds IMEI, MEID, OAID and
                            // Android ID fields, plus emulator features decoded by
                            // EmulatorFeaturesDecoder.
                            deviceIds.append("did=").append(deviceIdInfo.did)
                                    .append(",imei1=").append(deviceIdInfo.imei1)
                                    .append(",imei2=").append(deviceIdInfo.imei2)
                                    .append(",meid1=").append(deviceIdInfo.meid1)
                                    .append(",meid2=").append(deviceIdInfo.meid2)
                                    .append(",oaid=").append(deviceIdInfo.oaid)
                                    .append(",anid=").append(deviceIdInfo.androidId)
                                    .append(",emu=").append(new EmulatorFeaturesDecoder().decode(deviceIdInfo.emulatorFeatures));

                            // Like the overseas branch, only did is kept for payments; the full
                            // identifier string goes only into the user agent.
                            deviceId = deviceIdInfo.did;
                            UserAgent.init(application, gameOperationPlatform.getChannelId(), deviceIds.toString());
                            initOnMainThread(application);
                        }

                    }
            );
        }
    }

    /**
     * Before init finishes the call is dropped without any notifier callback; logout behaves the
     * same way.
     */
    public void login(Activity activity) {
        if (initialized) {
            gameOperationPlatform.login(activity);
        }
    }

    public void logout(Activity activity) {
        if (initialized) {
            gameOperationPlatform.logout(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The platform is null when createGameOperationPlatform failed or config loading failed,
        // hence the check. PluginManager and the tracker are set up in onApplicationInit unless
        // config loading failed there.
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onActivityResult(activity, requestCode, resultCode, data);
        }
        PluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        GameHubEventTracker.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onApplicationInit(Application application) {
        // Created before the config is read, so spConfig exists even when loading fails and
        // onApplicationInit returns early.
        spConfig = new SpConfigImpl(application, "gamehub");

        try {
            // 读取配置.
            initConfig = loadInitConfig(application);
            // Debug logging follows the config; initOnMainThread later passes this same flag to
            // the native library.
            GameHubLogger.getInstance().setDebug(initConfig.debug);

            // 环境验证.
            try {
                env = EnvFactory.create(initConfig.env);
            } catch (UnknownEnvException e) {
                e.printStackTrace();
                // Recorded for init to report; setup below still runs, as the activity's
                // lifecycle calls and the init error handler need the plugins and trackers.
                initException = new InitException(e.getMessage(), e);
            }
        } catch (InitException e) {
            // Config failure returns here, skipping platform, app lifecycle, plugin and tracker
            // setup.
            initException = e;
            return;
        }

        // 运营平台验证.
        try {
            // If creation fails, the platform's onApplicationInit and GameHubExtend.init are
            // skipped and gameOperationPlatform stays null. Setup below still continues.
            gameOperationPlatform = createGameOperationPlatform(initConfig);
            gameOperationPlatform.onApplicationInit(application);
            GameHubExtend.init(gameOperationPlatform);
        } catch (InitException e) {
            initException = e;
        }

        // 注册 App 生命周期.
        AppLifecycle.init(application);

        // init must come before getInstance for both PluginManager and the tracker, since init
        // receives the config.
        PluginManager.init(initConfig);
        PluginManager.getInstance().onApplicationInit(application, initConfig);

        GameHubEventTracker.init(initConfig);
        GameHubEventTracker.getInstance().onApplicationInit(application, initConfig);
    }

    @Override
    public void onCreate(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onCreate(activity);
        }
        PluginManager.getInstance().onCreate(activity);
        GameHubEventTracker.getInstance().onCreate(activity);
        // The activity stored here is the one pay later uses for its LoadingDialog.
        ActivityHolder.getInstance().setActivity(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onDestroy(activity);
        }
        PluginManager.getInstance().onDestroy(activity);
        GameHubEventTracker.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onNewIntent(activity, intent);
        }
        PluginManager.getInstance().onNewIntent(activity, intent);
        GameHubEventTracker.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onPause(activity);
        }
        PluginManager.getInstance().onPause(activity);
        GameHubEventTracker.getInstance().onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        PluginManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        GameHubEventTracker.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onResume(activity);
        }
        PluginManager.getInstance().onResume(activity);
        GameHubEventTracker.getInstance().onResume(activity);

        // Logs extras only when the launching intent has them.
        if (activity.getIntent().getExtras() != null) {
            GameHubLogger.getInstance().d("GameHub", "intent extras:" + activity.getIntent().getExtras().toString());
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onStart(activity);
        }
        PluginManager.getInstance().onStart(activity);
        GameHubEventTracker.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (gameOperationPlatform != null) {
            gameOperationPlatform.onStop(activity);
        }
        PluginManager.getInstance().onStop(activity);
        GameHubEventTracker.getInstance().onStop(activity);
    }

    /**
     * The user must be stored before pay, because createPayment reads user.id. The platform is
     * told before the tracker.
     */
    public void onTokenVerifySuccess(Activity activity, User user) {
        this.user = user;

        gameOperationPlatform.onTokenVerifySuccess(activity, user);

        GameHubEventTracker.getInstance().onTokenVerifySuccess(user);
    }

    /**
     * Checks run in order: initialized, then the quick-click guard, then network. Only the network
     * and order-creation failures call payResultNotifier; the first two return silently.
     */
    public void pay(final Activity activity, final Order order) {
        if (!initialized) {
            return;
        }

        // Created on the first pay call and reused afterwards, so the quick-click guard keeps its
        // state across calls.
        if (quickClickChecker == null) {
            quickClickChecker = QuickClickChecker.newInstance();
        }

        if (!quickClickChecker.check()) {
            // 快速点击.
            return;
        }

        if (!NetworkUtil.isNetworkConnected(activity)) {
            // 无网络.
            String errorMessage = ResUtil.getString(activity, "gamehub_network_unavailable");
            // Uses the same code, -2001, as an order-creation failure; only the message resource
            // differs.
            payResultNotifier.onError(new PayException(-2001, errorMessage));
            return;
        }

        // The dialog is attached to the activity from the last onCreate, not to the activity
        // passed in.
        final LoadingDialog dialog = new LoadingDialog(ActivityHolder.getInstance().get());
        dialog.show();

        // The channel ID, the logged-in user's ID, the order and the device ID all go to the
        // server, which returns the order ID and signature.
        DataManager.getInstance().getDataService().createPayment(gameOperationPlatform.getChannelId(), user.id, order,
                deviceId, new ResponseCallback<Result<OrderResult>>() {
                    @Override
                    public void onSuccess(Response<Result<OrderResult>> response) {
                        dialog.dismiss();
                        OrderResult orderResult = response.getModel().data;

                        // 保存游戏订单号.
                        order.cpOrderId = orderResult.orderId;

                        // 唤起支付.
                        gameOperationPlatform.pay(activity, order, orderResult.orderSign);
                        // The tracker records the order after the platform has been asked to pay,
                        // not after payment completes.
                        GameHubEventTracker.getInstance().onPayOrder(order);
                    }

                    @Override
                    public void onFail(Throwable t) {
                        // The dialog is dismissed on both paths before anything else runs.
                        dialog.dismiss();
                        String errorMessage = ResUtil.getString(activity, "gamehub_billing_create_order_error");
                        payResultNotifier.onError(new PayException(-2001, errorMessage));
                    }
                });
    }

    public void setExitAppNotifier(ExitAppNotifier exitAppNotifier) {
        this.exitAppNotifier = exitAppNotifier;
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    public void setPayResultNotifier(PayResultNotifier payResultNotifier) {
        this.payResultNotifier = payResultNotifier;
    }

    /**
     * Replaces the offset that fetchServerTime computed; a later sync overwrites it again.
     */
    public void setServerTimeOffset(long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {

    }

    /**
     * Dropped silently before init; otherwise the platform is told first, then the tracker.
     */
    public void updateRole(Activity activity, Role role, RoleUpdateTimingEnum roleUpdateTimingEnum) {
        if (!initialized) {
            return;
        }

        gameOperationPlatform.updateRole(activity, role, roleUpdateTimingEnum);
        GameHubEventTracker.getInstance().onUpdateRole(activity, role, roleUpdateTimingEnum);
    }
}

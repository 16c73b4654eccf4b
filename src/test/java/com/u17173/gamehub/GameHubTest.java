/*
 * Tests GameHub through the calls a game makes: init, login and pay. Most tests boot GameHub
 * through HubTestSupport. Server answers are steered by static fields on GameHubRoutes, and
 * tearDown puts them back to their defaults. Login and pay outcomes are caught by notifier
 * adapters that write into an AtomicReference or a list. Asynchronous results are polled with
 * HubTestSupport.await, which idles the main looper between checks. For the env test, appWithEnv
 * builds an Application whose assets hold a changed gamehub_init_config.json.
 */
package com.u17173.gamehub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.u17173.gamehub.announce.AnnounceDialog;
import com.u17173.gamehub.exception.InitException;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.exception.UnknownEnvException;
import com.u17173.gamehub.gop.GopNotifyHandler;
import com.u17173.gamehub.model.LoginResult;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.notifier.LoginNotifier;
import com.u17173.gamehub.notifier.PayResultNotifier;
import com.u17173.overseas.go.util.UrlEncodeUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.GameHubRoutes;

/**
 * GameHub's jobs as SdkProxy calls them, over OG173Gop and the OG173 SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHubTest {

    /**
     * GameHubRoutes fields and System.out are static, so they live across tests in the same JVM.
     * Without this reset, a skew, dialog style or announcement set by one test would still be
     * served when the next test boots.
     */
    @After
    public void tearDown() {
        HubTestSupport.restoreOut();
        GameHubRoutes.dialogStyle = 0;
        GameHubRoutes.clockSkew = 0;
        GameHubRoutes.announcements.clear();
    }

    @Test
    public void initStoresServerTimeOffsetAndConfig() throws Exception {
        // These values must be set before boot, because boot runs init, and init reads the server
        // config and time that it stores.
        GameHubRoutes.dialogStyle = 4;
        GameHubRoutes.clockSkew = 3600;

        GameHub hub = HubTestSupport.boot();

        assertEquals(4, hub.getSpConfig().readInt("dialog_style", 0));
        // The offset is checked to within 2 seconds of 3600, not exactly, so a stored value such
        // as 3601 still passes.
        assertTrue(Math.abs(hub.getServerTimeOffset() - 3600) <= 2);
    }

    @Test
    public void configNamingUnknownEnvEndsInInitError() throws Exception {
        // The config names env 9, and the test expects init to fail with an UnknownEnvException
        // cause, so 9 must not be one of the envs GameHub accepts.
        GameHub hub = HubTestSupport.applicationInit(appWithEnv(9));

        // Init is run by hand on a new GameActivity rather than through boot, because ready
        // asserts that init succeeds.
        Object outcome = HubTestSupport.init(hub, Robolectric.buildActivity(HubTestSupport.GameActivity.class).setup().get());

        assertTrue(outcome instanceof InitException);
        assertTrue(((InitException) outcome).getCause() instanceof UnknownEnvException);
    }

    @Test
    public void loginOnOg173PageThenAnnouncement() throws Exception {
        GameHub hub = HubTestSupport.boot();
        Activity game = ActivityHolder.getInstance().get();
        AtomicReference<Object> result = new AtomicReference<>();
        hub.setLoginNotifier(loginNotifier(result));
        // The announcement is keyed by "o17173", the channel id the login result is asserted to
        // carry.
        GameHubRoutes.announcements.put("o17173", "Maintenance at 10:00");

        hub.login(game);
        // The view id is looked up by name in the login dialog and clicked to pick that login
        // path.
        ShadowDialog.getLatestDialog().findViewById(id(game, "flFacebookLogin")).performClick();

        HubTestSupport.await(() -> result.get() != null);
        LoginResult login = (LoginResult) result.get();
        assertTrue(login.accessToken.startsWith("gh-"));
        assertEquals("o17173", login.channelId);
        // The announcement is awaited as a separate step after the login result arrives, since the
        // dialog appears asynchronously.
        HubTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AnnounceDialog);
        TextView content = ShadowDialog.getLatestDialog().findViewById(id(game, "tvContent"));
        assertEquals("Maintenance at 10:00", content.getText().toString());
    }

    @Test
    public void loginRefusesTokenNotIssued() throws Exception {
        GameHub hub = HubTestSupport.boot();
        AtomicReference<Object> result = new AtomicReference<>();
        hub.setLoginNotifier(loginNotifier(result));

        // Calls the OG173 login callback directly with a URL-encoded payload whose bearer token
        // the server never issued. The hub has to answer with a LoginException through onError,
        // not a LoginResult.
        GopNotifyHandler.onLoginSuccess("", "", UrlEncodeUtil.encode(
                "access_token=Bearer forged&client_app_id=10086&client_ua=ua02||x"));

        HubTestSupport.await(() -> result.get() != null);
        assertTrue(result.get() instanceof LoginException);
    }

    @Test
    public void payWithoutNetworkFailsAndQuickSecondTapIsDropped() throws Exception {
        GameHub hub = HubTestSupport.boot();
        Activity activity = ActivityHolder.getInstance().get();
        List<Object> outcomes = new ArrayList<>();
        hub.setPayResultNotifier(payNotifier(outcomes));
        // A null active network makes the connectivity check see the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        hub.pay(activity, new Order());
        // A second pay right after the first gives no second outcome, so the list holds exactly
        // one entry.
        hub.pay(activity, new Order());

        assertEquals(1, outcomes.size());
        assertEquals(-2001, ((PayException) outcomes.get(0)).code);
        assertEquals(activity.getString(R.string.gamehub_network_unavailable), ((PayException) outcomes.get(0)).getMessage());
        // No dialog is shown, so the failure is reported before any payment UI opens.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The app, its gamehub_init_config.json naming the given env. */
    private static Application appWithEnv(int env) throws Exception {
        // The config is read from the app's packaged assets and given a new "env" value. It is
        // zipped into a temporary apk as assets/gamehub_init_config.json. That apk is then added
        // after the app's own ApkAssets in a new AssetManager.
        Application app = RuntimeEnvironment.getApplication();
        JSONObject config;
        try (InputStream in = app.getAssets().open("gamehub_init_config.json")) {
            config = new JSONObject(new String(in.readAllBytes(), UTF_8)).put("env", env);
        }
        File apk = File.createTempFile("config", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/gamehub_init_config.json"));
            zip.write(config.toString().getBytes(UTF_8));
        }
        AssetManager.Builder builder = new AssetManager.Builder();
        for (ApkAssets apkAssets : app.getAssets().getApkAssets()) {
            builder.addApkAssets(apkAssets);
        }
        AssetManager assets = builder.addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        // The anonymous Application takes the real app as its base context and overrides only
        // getAssets, so GameHub reads config through the rebuilt AssetManager.
        return new Application() {
            {
                attachBaseContext(app);
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * Library views are found by resource name at runtime; getIdentifier returns 0 when no such
     * name exists.
     */
    private static int id(Context context, String name) {
        return id(context, name, "id");
    }

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * All three callbacks write to one reference: the LoginResult, the LoginException or the
     * string "cancel". A caller waits for non-null and then checks the type.
     */
    private static LoginNotifier loginNotifier(AtomicReference<Object> result) {
        return new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult r) {
                result.set(r);
            }

            @Override
            public void onError(LoginException e) {
                result.set(e);
            }

            @Override
            public void onCancel() {
                result.set("cancel");
            }
        };
    }

    /**
     * Every outcome is appended rather than overwritten, so a test can count how many callbacks
     * fired.
     */
    private static PayResultNotifier payNotifier(List<Object> outcomes) {
        return new PayResultNotifier() {
            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }

            @Override
            public void onError(PayException e) {
                outcomes.add(e);
            }
        };
    }
}

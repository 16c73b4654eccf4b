/*
 * Drives the game's activity as Unity would, through GameHost: each test starts from
 * SplashActivity, calls UnityPlayerActivity methods by name, and reads the messages sent back to
 * the game. Results are checked against the shared route recorders (GameHubRoutes, TrackerRoutes,
 * Og173Routes), which keep entries from earlier tests, so most checks count from a size taken
 * first. tearDown resets BillingClient.paid and logs out, because both outlive a test.
 */
package com.zenvovel.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.billingclient.api.BillingClient;
import com.u17173.overseas.go.page.user.UserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import standin.GameHost;
import standin.GameHubRoutes;
import standin.Og173Routes;
import standin.TrackerRoutes;

/**
 * Every job from the game's side: UnityPlayerActivity's private methods called by name, as Unity
 * does, on the app that the host starts from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Star-separated player fields sent with UpdatePlayer; the key "u1/17173-r100" and the level
     * "12" checked in roleAndGameEventsReachEveryService come from its fields 17173-r100 and 12.
     */
    private static final String ROLE = "1*S1*r100*17173-r100*Hero*12*3*male*5000*1700000000";

    private GameHost host;

    @Before
    public void setUp() throws Exception {
        // A new host per test starts SplashActivity and settles until the app is idle.
        host = new GameHost().start();
    }

    /** The player leaves the account, so the next test meets the login screen. */
    @After
    public void tearDown() throws Exception {
        // BillingClient.paid is static, so it is reset here or the next test would start with paid
        // purchases.
        BillingClient.paid = false;
        host.call("AccountLogout");
    }

    /** The GameHub BI reports since from, as text. */
    private static String biReportsSince(int from) {
        List<JSONObject> reports = GameHubRoutes.biReports;
        // The list is shared by every test in the process, so from 0 it also includes reports sent
        // by earlier tests.
        return reports.subList(from, reports.size()).toString();
    }

    private void loginWithFacebook() throws Exception {
        host.call("AccountLogin");
        // AccountLogin shows the login screen; tapping the Facebook button completes the login,
        // and GameHost settles after it.
        host.tap("flFacebookLogin");
    }

    private void enterGame() throws Exception {
        loginWithFacebook();
        // callLine splits on spaces into the method's parameters, the last taking the rest:
        // "SecondaryVerification" and "u1*Hero*sdk-u1".
        host.callLine("UploadEvent", "SecondaryVerification u1*Hero*sdk-u1");
        host.callLine("UpdatePlayer", ROLE);
    }

    @Test
    public void startShowsUnityAfterSplashWithInitAndFirstRunEvents() throws Exception {
        // After start() settles, the host has followed the splash screen to UnityPlayerActivity.
        assertTrue(host.activity() instanceof UnityPlayerActivity);
        // init success loads the SKU list the game reads
        JSONObject skus = new JSONObject((String) host.call("SkuDetail"));
        JSONObject gems = skus.getJSONArray("sku").getJSONObject(0);
        assertEquals("com.duboy.dsszanz.gem60", gems.getString("goodsId"));
        // 990000 for $0.99 is the price in millionths of the currency unit, as Play Billing gives
        // prices in micros.
        assertEquals(990000, gems.getLong("priceAmount"));
        assertEquals("$0.99", gems.getString("currency"));
        assertTrue(biReportsSince(0).contains("E10001"));
        assertTrue(biReportsSince(0).contains("E10002"));

        int before = GameHubRoutes.biReports.size();
        // A second start in the same process reports E10000 but not E10001 again.
        new GameHost().start();
        String again = biReportsSince(before);
        assertTrue(again.contains("E10000"));
        assertTrue(!again.contains("E10001"));
    }

    @Test
    public void loginManageAndLogout() throws Exception {
        loginWithFacebook();
        String login = host.messages.get(host.messages.size() - 1);
        assertTrue(login, login.startsWith("AccountLoginFinished*YOUR_PRODUCT_KEY;o17173;gh-"));
        // The session id is the part after the last ';' of the login message.
        assertNotNull(GameHubRoutes.sessions.get(login.substring(login.lastIndexOf(';') + 1)));
        assertTrue(UserManager.getInstance().getUser().social.facebook);

        host.call("AccountLogout");
        assertEquals("AccountLogoutCall", host.messages.get(host.messages.size() - 1));

        // logged out, account management opens the login screen
        host.call("AccountManage");
        // Logged out, AccountManage brings up the login screen, so the Facebook button is found
        // there.
        assertNotNull(host.find("flFacebookLogin"));
    }

    @Test
    public void roleAndGameEventsReachEveryService() throws Exception {
        enterGame();
        int bi = GameHubRoutes.biReports.size();
        int tracked = TrackerRoutes.events().size();
        int og173Roles = Og173Routes.biUploads("/official/role").size();
        int roleInfos = Og173Routes.requests("GET /v1/role/info");

        host.callLine("UploadEvent", "CreateRole ");
        host.callLine("UploadEvent", "EnterGame ");
        host.callLine("UploadEvent", "PlayerLevelUp ");
        host.callLine("UploadEvent", "GuideFinished 1*3*1*no");

        assertEquals("12", GameHubRoutes.roles.get("u1/17173-r100").getString("role_level"));
        // Lower bounds only: four events are sent, and the checks require at least three role-info
        // requests and three role uploads.
        assertTrue(Og173Routes.requests("GET /v1/role/info") >= roleInfos + 3);
        assertTrue(Og173Routes.biUploads("/official/role").size() >= og173Roles + 3);
        assertTrue(biReportsSince(bi).contains("E1001"));
        assertTrue(TrackerRoutes.events().size() > tracked);
    }

    @Test
    public void payUnpaidThenPaidAndMalformed() throws Exception {
        enterGame();

        host.callLine("Pay", "com.duboy.dsszanz.gem60*60 Gems*A pouch*cp-1*1*0.99*USD*a;b;c;d;e*sdk-1*0.99*USD");
        // With BillingClient.paid false the game gets "PayFinished" with no order id.
        assertEquals("PayFinished", host.messages.get(host.messages.size() - 1));

        // the player pays again a moment later, past the quick-click window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BillingClient.paid = true;
        host.callLine("Pay", "com.duboy.dsszanz.gem300*300 Gems*A bag*cp-2*1*4.99*USD*a;b;c;d;e*sdk-2*4.99*USD");
        // A paid purchase answers with the game's order id from the line, cp-2.
        assertEquals("PayFinished*cp-2", host.messages.get(host.messages.size() - 1));

        int sent = host.messages.size();
        // A line with too few star-separated fields throws ArrayIndexOutOfBoundsException, and no
        // message reaches the game.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> host.callLine("Pay", "com.duboy.dsszanz.gem60*cp-3"));
        assertEquals(sent, host.messages.size());
    }

    @Test
    public void gameQueriesRealNameToolbarCustomerServiceAndExit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The phone-state permission and device id set here are what IMEI returns.
        shadowOf(host.activity().getSystemService(TelephonyManager.class)).setDeviceId("867530900000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a0b1d3e4f60");
        assertEquals("867530900000001", host.call("IMEI"));
        assertEquals("5f2c9a0b1d3e4f60", host.call("androidId"));
        assertTrue(((String) host.call("sdkDeviceId")).startsWith("an-"));
        assertEquals("4", host.call("platChanelId"));
        assertEquals(com.zenvovel.asdk.ZenvovelExtend.getInstallId(), host.call("platInstallId"));
        // parseLong throws on non-numeric text, so this checks the free space is a whole number.
        Long.parseLong((String) host.call("InfoGetFreeDiskSpace"));

        host.call("VerifyRealName");
        assertEquals("VerifyRealNameFinished*-1*0", host.messages.get(host.messages.size() - 1));
        host.call("ShowToolBar");
        host.call("HideToolBar");

        enterGame();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // AIHelp reports showElva by printing to System.out, so output is captured and always
        // restored in finally.
        System.setOut(new PrintStream(out, true));
        try {
            host.call("CustomerService");
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString(), out.toString().contains("[AIHelp] showElva user=u1 name=Hero server=1"));

        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission allows everything, including restoring the old manager;
        // checkExit turns System.exit into an exception so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, () -> host.call("Exit"));
        } finally {
            System.setSecurityManager(previous);
        }
        // ExitCall reaches the game before the exit call is stopped.
        assertEquals("ExitCall", host.messages.get(host.messages.size() - 1));
    }
}

/*
 * Checks SDK start-up against the server routes: request signing with a server time offset, the
 * config it fetches, the device id surviving a restart, and the retry paths for a rejected
 * timestamp and an expired token. Each test starts the SDK through Og173Harness.startSdk, which
 * resets in-memory singletons and waits for the server config. tearDown sets the server clock skew
 * back to zero.
 */
package com.u17173.overseas.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.u17173.android.overseas.did.DeviceIdFetcher;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.Og173Routes;

@RunWith(RobolectricTestRunner.class)
public class OG173InitTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The skew is set through a static call on the routes, so leaving it in place would skew
        // signing checks in later tests.
        Og173Routes.setClockSkew(0);
    }

    private String deviceId() {
        AtomicReference<String> did = new AtomicReference<>();
        // Returns whatever the callback set before getDeviceIdInfo returned; if the answer comes
        // later, this returns null.
        DeviceIdFetcher.getInstance().getDeviceIdInfo(mApp, info -> did.set(info.did));
        return did.get();
    }

    @Test
    public void initSignsRequestsKeepsServerTimeOffsetAndDeviceId() throws Exception {
        // the server's clock is an hour ahead: /v1/config passes its time check only when the
        // signed timestamp carries the offset learnt from /v1/time
        Og173Routes.setClockSkew(3600);
        Og173Harness.startSdk(mApp);

        // The learnt offset must be within 5 seconds of the 3600-second skew, which leaves room
        // for request time.
        assertTrue(Math.abs(OG173.getInstance().getServerTimeOffset() - 3600) <= 5);
        assertEquals(Integer.valueOf(5), OG173.getInstance().serverConfig.reportLevel.levelsIn.get(0));
        // until the server's config arrives, the defaults stand
        assertEquals(30, new OG173(mApp).serverConfig.reportLevel.levelsGreaterThan);
        assertEquals("10086", OG173.getInstance().getInitConfig().getAppId());
        String did = deviceId();
        assertTrue(did, did.matches("an-(anid|uuid)-[0-9a-f]{32}"));

        // startSdk clears the DeviceIdFetcher singleton, so the second start reads the id afresh;
        // getting the same id back shows it is kept outside memory.
        Og173Harness.startSdk(mApp);
        assertEquals(did, deviceId());
    }

    @Test
    public void requestWithClockOffIsRetriedOnceAfterTimeSync() throws Exception {
        Og173Harness.startSdk(mApp);
        // An offset of -4000 seconds puts the signed timestamp far from the server clock, and
        // clearing serverConfig lets the await below detect a fresh config.
        OG173.getInstance().setServerTimeOffset(-4000);
        OG173.getInstance().serverConfig = null;

        OG173.getInstance().requestServerConfig();

        // The config only arrives after a time sync, and that sync brings the offset back to
        // within 5 seconds of zero.
        Og173Harness.await("server config", () -> OG173.getInstance().serverConfig != null);
        assertTrue(Math.abs(OG173.getInstance().getServerTimeOffset()) <= 5);
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestRetried() throws Exception {
        Og173Harness.startSdk(mApp);
        User user = Og173Harness.loginMember("ann.retry@example.com", "secret1");
        String oldToken = user.token;
        // Every token issued so far is now expired, so the first updateRole attempt is rejected.
        Og173Routes.expireTokens();

        Result result = Og173Harness.<Result>call(cb -> DataManager.getInstance().getUserApi()
                .updateRole(user.id, "s1", "Zone 1", "r1", "Ann", 12, "p1", "Mage", cb));

        // The call still ends with code 0, the role level is stored, and the user saved in
        // UserManager carries a new token.
        assertEquals(0, result.code);
        assertEquals("12", Og173Routes.role(user.id, "r1").optString("role_level"));
        assertNotEquals(oldToken, UserManager.getInstance().getUser().token);
    }
}

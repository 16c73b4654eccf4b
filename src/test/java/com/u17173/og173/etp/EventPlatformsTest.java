/*
 * Tests how OG173 feeds events to its tracking platforms. BI uploads are recorded per path by
 * Og173Routes, and the other platforms print lines to System.out. Each test starts the SDK through
 * Og173Harness and waits on the upload lists. tearDown brings BI back up and restores the
 * heartbeat config (60, 10), so a down server or short heartbeat does not carry into the next
 * test. The tests cover the install upload, role events queued while BI is down and resent later,
 * and the heartbeat timer after login.
 */
package com.u17173.og173.etp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.u17173.og173.etp.bi.BIEtp;
import com.u17173.og173.etp.bi.data.cache.RoleEventCache;
import com.u17173.overseas.go.LoginNotifier;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.Og173Harness;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.exception.LoginException;
import com.u17173.overseas.go.model.LoginResult;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.model.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.Og173Routes;

@RunWith(RobolectricTestRunner.class)
public class EventPlatformsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Og173Routes.setBiDown(false);
        Og173Routes.setHeartbeatConfig(60, 10);
    }

    private static Role role(String id) {
        Role role = new Role();
        role.zoneId = "s1";
        role.zoneName = "Zone 1";
        role.id = id;
        role.name = "Hero";
        role.level = 1;
        return role;
    }

    /**
     * With no uploads this returns an empty JSONObject, so callers' optString gives "" rather than
     * throwing.
     */
    private static JSONObject last(String path) {
        List<JSONObject> uploads = Og173Routes.biUploads(path);
        return uploads.isEmpty() ? new JSONObject() : uploads.get(uploads.size() - 1);
    }

    @Test
    public void installIsUploadedOnceAfterConversionAndEventsReachEveryPlatform() throws Exception {
        // The install count is taken first because the upload list keeps entries from earlier
        // tests.
        int installs = Og173Routes.biUploads("/official/install").size();
        Og173Harness.startSdk(mApp);
        Og173Harness.await("install upload", () -> Og173Routes.biUploads("/official/install").size() == installs + 1);
        JSONObject install = last("/official/install");
        assertEquals("test", install.getString("app_id"));
        assertEquals("Organic", install.getJSONObject("third_attribution").getString("af_status"));

        // After this second start the install count is still installs + 1, which shows install is
        // not uploaded again.
        Og173Harness.startSdk(mApp);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is captured to read the platform lines. It is restored in finally, so a
        // timed-out await does not leave the console redirected.
        System.setOut(new PrintStream(out, true));
        try {
            EventTrackManager.getInstance().trackEvent(activity, "支付_调用支付接口");
            OG173.getInstance().updateRole(activity, role("r-events"), RoleUpdateTimingEnum.CREATE_ROLE);
            Og173Harness.await("role upload", () -> "r-events".equals(last("/official/role").optString("role_id")));
        } finally {
            System.setOut(console);
        }
        // A CREATE_ROLE update is reported with report_type "1".
        assertEquals("1", last("/official/role").getString("report_type"));
        // The tracked event name is sent to BI as event_type an_pay_game_click.
        assertEquals("an_pay_game_click", last("/official/event").getString("event_type"));
        assertEquals(installs + 1, Og173Routes.biUploads("/official/install").size());
        String printed = out.toString();
        assertTrue(printed, printed.contains("[AppsFlyer] trackEvent sdk_pay_click"));
        assertTrue(printed.contains("[AppsFlyer] trackEvent sdk_create_role"));
        assertTrue(printed.contains("[Firebase] logEvent 支付_调用支付接口"));
        assertTrue(printed.contains("[Firebase] logEvent 创建角色成功"));
    }

    @Test
    public void failedRoleUploadIsQueuedAndResentAfterTheNextSuccess() throws Exception {
        Og173Harness.startSdk(mApp);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // While BI is down, both the role update and the event with params fail and end up in the
        // cache, so the queue reaches 2.
        Og173Routes.setBiDown(true);
        OG173.getInstance().updateRole(activity, role("r-queued"), RoleUpdateTimingEnum.ROLE_ENTER_GAME);
        EventTrackManager.getInstance().onEvent(activity, "自动登录_开始", Map.of("hero", "Hero One"));
        Og173Harness.await("queued role event", () -> queued() == 2);

        Og173Routes.setBiDown(false);
        // Once BI is back, a later event leads to the cached ones being resent, and the queue
        // drains to 0.
        EventTrackManager.getInstance().trackEvent(activity, "自动登录_开始");

        Og173Harness.await("resent role event", () -> queued() == 0);
        JSONObject resent = last("/official/role");
        assertEquals("r-queued", resent.getString("role_id"));
        assertEquals("2", resent.getString("report_type"));
        // A ROLE_ENTER_GAME update is reported with report_type "2", and the resent upload carries
        // cache 1.
        assertEquals(1, resent.getInt("cache"));
        // Params are sent form-encoded, with the space in "Hero One" written as "+".
        assertEquals("hero=Hero+One", last("/official/event").getString("event_params"));

        // an event cached while a queued one is on its way stays queued and is sent next
        RoleEventCache.cacheRoleEvent("u-late", "queued-first", null, null);
        RoleEventCache.uploadCachedRoleEvents();
        RoleEventCache.cacheRoleEvent("u-late", "cached-meanwhile", null, null);
        // Passes only once the later event is the last event BI received, so it was not lost while
        // the earlier upload was in flight.
        Og173Harness.await("event cached meanwhile", () -> "cached-meanwhile".equals(last("/official/event").optString("event_type")));
    }

    private static int queued() {
        // Reads the cached role-event-list; a missing list counts as 0.
        List<?> events = OG173.getInstance().getCacheConfig().readObjects("role-event-list", Object.class);
        return events == null ? 0 : events.size();
    }

    @Test
    public void heartbeatRunsAsConfiguredAfterLogin() throws Exception {
        // With heartbeat config (2, 2), the test expects exactly two beats for the user: the
        // second not within one second of the first, and no third within 2.5 seconds.
        Og173Routes.setHeartbeatConfig(2, 2);
        Og173Harness.startSdk(mApp);
        BIEtp bi = EventTrackManager.getInstance().getPlatform(BIEtp.class);
        // Login starts only after the BI platform holds its heartbeat config, so the timer is set
        // up with these values.
        Og173Harness.await("heartbeat config", () -> bi.heartbeat != null);
        // A member is logged in first so that login below can finish as an auto login with that
        // user.
        User user = Og173Harness.loginMember("hb.member@example.com", "secret1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OG173.getInstance().onCreate(activity);
        AtomicReference<LoginResult> login = new AtomicReference<>();
        OG173.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult result) {
                login.set(result);
            }

            @Override
            public void onError(LoginException e) {
            }

            @Override
            public void onCancel() {
            }
        });

        OG173.getInstance().login(activity);

        Og173Harness.await("auto login", () -> login.get() != null);
        // paused and resumed without a stop, as under a translucent activity: still one timer
        OG173.getInstance().onPause(activity);
        OG173.getInstance().onResume(activity);
        Og173Harness.await("first heartbeat", () -> beats(user.id) == 1);
        Thread.sleep(1000);
        // One second after the first beat the count is still 1. An extra timer started by onPause
        // and onResume would show up here as a second beat.
        assertEquals(1, beats(user.id));
        Og173Harness.await("two heartbeats", () -> beats(user.id) == 2);
        Thread.sleep(2500);
        assertEquals(2, beats(user.id));
        // The last heartbeat upload reports current_times 2, matching the two beats counted.
        assertEquals(2, last("/official/heartbeat").getInt("current_times"));
    }

    /**
     * Counts only this user's beats, since the heartbeat list also holds uploads from other tests.
     */
    private static int beats(String uid) {
        int beats = 0;
        for (JSONObject beat : Og173Routes.biUploads("/official/heartbeat")) {
            beats += uid.equals(beat.optString("uid")) ? 1 : 0;
        }
        return beats;
    }
}

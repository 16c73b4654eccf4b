/*
 * Runs under Robolectric against the hub's event tracker and checks what reaches the BI routes and
 * the TalkingData log output. Each test boots the hub through HubTestSupport and drives tracker
 * calls. It then polls with await until GameHubRoutes has recorded the expected reports, which it
 * picks out by their path field through count and find. tearDown calls HubTestSupport.restoreOut
 * after every test, because the third test reads its results from out().
 */
package com.u17173.gamehub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.u17173.gamehub.etp.bi.cache.RoleEventCache;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.GameHubRoutes;

/**
 * The event platforms of gamehub_init_config.json (BI, TalkingData) fed through
 * GameHubEventTracker.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        HubTestSupport.restoreOut();
    }

    @Test
    public void biGetsInstallBufferedEventRoleAndOnlineTime() throws Exception {
        GameHub hub = HubTestSupport.applicationInit();
        GameHubEventTracker tracker = GameHubEventTracker.getInstance();
        // The event is sent after applicationInit but before ready, and the next assert expects it
        // to produce no BI report yet.
        tracker.onEvent(mApp, "E10021", null);
        assertEquals(0, GameHubRoutes.biReports.size());

        ActivityController<?> game = HubTestSupport.ready(hub);
        // Once the game activity is ready, exactly one /event report and one /install report must
        // arrive.
        HubTestSupport.await(() -> count("/event") == 1 && count("/install") == 1);
        // Install reporting also stores the installed flag as true in the hub's SP config.
        assertTrue(hub.getSpConfig().readBoolean("installed", false));

        // A user must be set before role calls, because the roles map checked at the end is keyed
        // by user id and role id.
        hub.user = user();
        tracker.onUpdateRole(mApp, role(), RoleUpdateTimingEnum.ROLE_ENTER_GAME);
        tracker.onRoleEvent(mApp, "E1001", role(), Map.of("step", "3"));
        // Pausing and stopping the game activity is what must produce the /role/online report
        // awaited next.
        game.pause().stop();

        HubTestSupport.await(() -> count("/role") == 1 && count("/role/event") == 1 && count("/role/online") == 1);
        // The role update is expected with report_type 2, and the online report further down with
        // report_type 1.
        assertEquals(2, find("/role").getInt("report_type"));
        // The parameter map {step: "3"} is expected flattened to the text "step=3".
        assertEquals("step=3", find("/role/event").getString("event_params"));
        assertEquals(1, find("/role/online").getInt("report_type"));
        assertEquals("r1", find("/role/online").getString("role_id"));
        // The key joins user id u1 and role id r1 with a slash.
        assertTrue(GameHubRoutes.roles.containsKey("u1/r1"));
    }

    @Test
    public void failedBiUploadIsQueuedThenResent() throws Exception {
        GameHub hub = HubTestSupport.boot();
        HubTestSupport.await(() -> count("/install") == 1);
        hub.user = user();
        // With BI unavailable, the next role event cannot be delivered, so it should end up in the
        // role-event-list stored in the SP config.
        GameHubRoutes.biAvailable = false;

        GameHubEventTracker.getInstance().onRoleEvent(mApp, "E1003", role(), Map.of("boss", "9"));
        HubTestSupport.await(() -> hub.getSpConfig().readObjects("role-event-list", Object.class) != null);
        GameHubRoutes.biAvailable = true;
        // BI is back; this later event is what the test expects to trigger sending the queued
        // E1003.
        GameHubEventTracker.getInstance().onEvent(mApp, "E10022", null);

        HubTestSupport.await(() -> count("/role/event") == 1);
        // The resent report carries cache 1, marking it as sent from the queue rather than live.
        assertEquals(1, find("/role/event").getInt("cache"));
        assertEquals("E1003", find("/role/event").getString("event_type"));
        // Once the queued event is sent, the stored list is expected to be empty again.
        HubTestSupport.await(() -> hub.getSpConfig().readObjects("role-event-list", Object.class).isEmpty());

        // an event saved while a queued one is on its way stays queued and is sent next
        RoleEventCache.saveEvent("g1", "u1", "E10023", null, null);
        RoleEventCache.uploadNext();
        RoleEventCache.saveEvent("g1", "u1", "E10024", null, null);
        // Only E10024 is checked; the test passes once any BI report has that event_type.
        HubTestSupport.await(() -> GameHubRoutes.biReports.stream().anyMatch(r -> "E10024".equals(r.optString("event_type"))));
    }

    @Test
    public void talkingDataGetsAccountMissionItemAndCharge() throws Exception {
        GameHub hub = HubTestSupport.boot();
        hub.user = user();
        GameHubEventTracker tracker = GameHubEventTracker.getInstance();

        tracker.onUpdateRole(mApp, role(), RoleUpdateTimingEnum.ROLE_ENTER_GAME);
        tracker.onRoleEvent(mApp, "E1002", role(), Map.of("task_id", "5", "status", "3001"));
        tracker.onRoleEvent(mApp, "E1007", role(), Map.of("dungeon_id", "7", "status", "6000"));
        // Expected below as "12_3 x2 price=5.5": cost_id and currency_id joined by an underscore,
        // followed by the quantity and the price.
        tracker.onRoleEvent(mApp, "E1008", role(), Map.of("cost_id", "12", "currency_id", "3", "quantity", "2", "price", "5.5"));
        Order order = new Order();
        order.cpOrderId = "GH1";
        order.goodsId = "gem_60";
        order.amount = 0.99;
        order.currency = "USD";
        // Both order fields appear in the charge request line: cpOrderId GH1, goodsId gem_60,
        // amount 0.99 and currency USD.
        tracker.onPayOrder(order);
        // onPaySuccess takes no order, yet the success line carries GH1, so the tracker must keep
        // the order from onPayOrder.
        tracker.onPaySuccess();

        String out = HubTestSupport.out();
        assertTrue(out, out.contains("[TalkingData] init appId=YOUR_TALKINGDATA_APP_ID channel=o17173"));
        // The account line uses the role id r1 and level 12 from role().
        assertTrue(out.contains("[TalkingData] account r1 level=12"));
        // task_id "5" from E1002 is expected as mission m5, and dungeon_id "7" from E1007 as
        // mission d7.
        assertTrue(out.contains("[TalkingData] mission completed m5"));
        assertTrue(out.contains("[TalkingData] mission begin d7"));
        assertTrue(out.contains("[TalkingData] item purchase 12_3 x2 price=5.5"));
        assertTrue(out.contains("[TalkingData] charge request GH1 gem_60 0.99 USD"));
        assertTrue(out.contains("[TalkingData] charge success GH1"));
    }

    private static int count(String path) {
        return (int) GameHubRoutes.biReports.stream().filter(r -> path.equals(r.optString("path"))).count();
    }

    /**
     * Returns the first report with that path. Optional.get throws NoSuchElementException when
     * none exists, so call it only after await has confirmed a match.
     */
    private static JSONObject find(String path) {
        return GameHubRoutes.biReports.stream().filter(r -> path.equals(r.optString("path"))).findFirst().get();
    }

    /**
     * Fixture user u1; its id forms the first half of the roles key checked in the first test.
     */
    static User user() {
        User user = new User();
        user.id = "u1";
        user.name = "tom";
        return user;
    }

    /**
     * Fixture role r1 at level 12 in zone z1. Every call gets a fresh instance, so tests cannot
     * share changes to it.
     */
    static Role role() {
        Role role = new Role();
        role.zoneId = "z1";
        role.zoneName = "Zone 1";
        role.id = "r1";
        role.name = "Hero";
        role.level = 12;
        return role;
    }
}

/*
 * Runs the analytics tracker under Robolectric as the game's application starts it, through
 * ZenvovelCore and ZenvovelAnalytics, and checks what TrackerRoutes records and what DbUtil keeps
 * in SQLite. setUp initializes the core and waits until the tracker is ready and TrackerRoutes
 * accepts its Report-Token. TrackerRoutes.events() is shared by all tests in the process, so each
 * test reads only the events from index firstEvent on. The await helper polls a condition while
 * running the main looper, because uploads and database writes finish asynchronously.
 */
package com.zenvovel.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.RoleInfo;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;
import com.zenvovel.asdk.track.ZenvovelTracker;
import com.zenvovel.asdk.track.db.DbUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.TrackerRoutes;

/**
 * The tracker as GameApplication starts it and TrackerProxy feeds it, against the stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenvovelAnalyticsTest {

    private Application app;
    /**
     * Size of the shared event list before this test's setUp; received() and receivedEvent() slice
     * from here so that earlier tests' events are ignored.
     */
    private int firstEvent;

    @Before
    public void setUp() {
        StandInServer.shared();
        app = RuntimeEnvironment.getApplication();
        // Read before init, so anything the tracker reports from init onward counts for this test.
        firstEvent = TrackerRoutes.events().size();
        // GameApplication.attachBaseContext and onCreate
        ZenvovelCore.init(app, 0, "YOUR_APP_KEY");
        ZenvovelCore.attachBaseContext(app);
        ZenvovelCore.onApplicationCreate(app);
        // Both conditions are needed: the second test shows that an upload made while the token is
        // not valid is rejected and stays in SQLite, which would break the exact event lists
        // asserted below.
        await(() -> ZenvovelTracker.getInstance().isInitialized() && TrackerRoutes.isValidToken(token()));
    }

    private static String token() {
        // Read fresh on each call, so after the token is revoked and the core re-created, this
        // gives the new token.
        return ZenvovelTracker.getInstance().getReportHeader().get("Report-Token");
    }

    private static void await(BooleanSupplier condition) {
        // Up to 200 rounds of running the main looper, then 50 ms of sleep, about 10 s of wall
        // time before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a condition that turns true during
        // the last sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Event types the service received since this test began. */
    private List<String> received() {
        List<String> types = new ArrayList<>();
        // subList is a live view whose end is taken at call time, so each call sees every event
        // that has arrived so far.
        for (JSONObject event : TrackerRoutes.events().subList(firstEvent, TrackerRoutes.events().size())) {
            types.add(event.optString("event_type"));
        }
        return types;
    }

    private JSONObject receivedEvent(String type) {
        for (JSONObject event : TrackerRoutes.events().subList(firstEvent, TrackerRoutes.events().size())) {
            if (type.equals(event.optString("event_type"))) {
                return event;
            }
        }
        // The failure message lists every type received, which shows what arrived instead.
        throw new AssertionError("no " + type + " in " + received());
    }

    private int storedRows() {
        // Counts pending rows (status 0), capped at 30 by the limit; the fourth test shows rows
        // with another status are skipped.
        return DbUtil.getInstance(app, 1).queryDataFromWithLimit(0, 30).m_idList.size();
    }

    @Test
    public void firstActivityCreateSendsActiveOnceAndStartEachTime() throws Exception {
        // get() without setup() runs no lifecycle, so only the explicit ZenvovelCore.onCreate
        // calls reach the tracker.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ZenvovelCore.onCreate(activity);
        await(() -> received().contains("start"));
        ZenvovelCore.onCreate(activity);
        // lastIndexOf differs from indexOf only once a second "start" has arrived.
        await(() -> received().lastIndexOf("start") != received().indexOf("start"));

        List<String> types = received();
        // Two onCreate calls give exactly one "active" but a "start" for each.
        assertEquals(1, types.stream().filter("active"::equals).count());
        assertTrue(types.contains("plist"));
        JSONObject active = receivedEvent("active");
        assertEquals(ZenvovelExtend.getInstallId(), active.getString("install_id"));
        assertEquals("sdk", active.getString("event_source"));
        assertEquals(4, active.getInt("channel_id"));
    }

    @Test
    public void eventsAreStoredUploadedInBatchAndKeptWhenUploadFails() {
        // not real time: stays in SQLite until a real-time event flushes the table
        ZenvovelAnalytics.onEvent(new EventData("click_login", "click_login"));
        // A non-real-time event is only written to SQLite: one row, nothing uploaded yet.
        await(() -> storedRows() == 1);
        ZenvovelAnalytics.onEnterGame(new EventData("enter_game", "enter_game"));
        // The real-time event flushes the table; the stored click_login goes out in the same
        // batch, ahead of enter_game.
        await(() -> storedRows() == 0);
        assertEquals(List.of("click_login", "enter_game"), received());

        // With every token revoked, the next upload is rejected; the wait below holds until the
        // rejected counter moves past its earlier value.
        TrackerRoutes.revokeTokens();
        int rejected = TrackerRoutes.rejected();
        ZenvovelAnalytics.onLevelUp(new EventData("role_level_up", "role_level_up"));
        await(() -> TrackerRoutes.rejected() > rejected);
        // The rejected event stays as one pending row and is absent from the received list.
        assertEquals(1, storedRows());
        assertFalse(received().contains("role_level_up"));

        // a new token: the kept row goes out with the next batch
        ZenvovelCore.onApplicationCreate(app);
        await(() -> TrackerRoutes.isValidToken(token()));
        ZenvovelAnalytics.onEnterGame(new EventData("enter_game", "enter_game"));
        await(() -> storedRows() == 0);
        // The kept role_level_up goes out before the new enter_game, in insertion order.
        assertEquals(List.of("click_login", "enter_game", "role_level_up", "enter_game"), received());
    }

    @Test
    public void loginRolePayAndCustomEventsArriveAsTheirTypes() throws Exception {
        SdkUserInfo user = new SdkUserInfo();
        user.setUid("u100");
        user.setUserName("tom");
        ZenvovelAnalytics.onSdkLogin(user);

        RoleInfo role = new RoleInfo();
        role.setRoleId("r7");
        role.setRoleLevel("35");
        EventData register = new EventData("game_register", "game_register");
        register.setRoleInfo(role);
        ZenvovelAnalytics.onGameRegistration(register);

        Map<String, Object> custom = new HashMap<>();
        custom.put("lv", "3");
        EventData click = new EventData("gift_open", "gift_open");
        click.setEventParams(custom);
        ZenvovelAnalytics.onEvent(click);

        Map<String, Object> pay = new HashMap<>();
        pay.put("product_id", "gem60");
        pay.put("product_price", 6);
        pay.put("cp_order_id", "cp1");
        EventData request = new EventData("pay_request", "pay_request");
        request.setRoleInfo(role);
        request.setEventParams(pay);
        ZenvovelAnalytics.onPayRequest(request);
        EventData success = new EventData("pay_success", "pay_success");
        success.setRoleInfo(role);
        success.setEventParams(pay);
        ZenvovelAnalytics.onPaySuccess(success);
        await(() -> received().contains("pay_success"));

        assertEquals(List.of("sdk_login", "game_register", "gift_open", "pay_request", "pay_success"), received());
        assertEquals("u100", receivedEvent("sdk_login").getString("sdk_uid"));
        JSONObject registered = receivedEvent("game_register");
        assertEquals("r7", registered.getString("role_id"));
        // sdk_uid is not set on this event; it comes from the onSdkLogin call above.
        assertEquals("u100", registered.getString("sdk_uid"));
        assertEquals("3", receivedEvent("gift_open").getJSONObject("user_defined_params").getString("lv"));
        JSONObject paid = receivedEvent("pay_request");
        // pay_request arrives with pay_stage 1 and pay_success with 2; product fields come from
        // the event params map.
        assertEquals(1, paid.getInt("pay_stage"));
        assertEquals("gem60", paid.getString("product_id"));
        assertEquals(6, paid.getInt("product_price"));
        assertEquals(2, receivedEvent("pay_success").getInt("pay_stage"));
    }

    @Test
    public void queryTakesPendingRowsInOrderUpToLimitAsJsonArray() throws Exception {
        DbUtil db = DbUtil.getInstance(app, 1);
        long first = db.insert(row("{\"n\":1}", 0));
        db.insert(row("{\"n\":2}", 1));
        // org.json accepts the single-quoted '3', so this row reads back as the string "3", not a
        // number.
        db.insert(row("{\"n\":'3'}", 0));
        db.insert(row("{\"n\":4}", 0));

        DbUtil.QueryData data = db.queryDataFromWithLimit(0, 2);

        // Row 2 has status 1 and is skipped, and the limit of 2 stops before row 4, so the ids are
        // first and first + 2, assuming consecutive row ids.
        assertEquals(List.of(String.valueOf(first), String.valueOf(first + 2)), data.m_idList);
        // m_jsonStr joins the stored value strings into one JSON array, in the same order as
        // m_idList.
        JSONArray json = new JSONArray(data.m_jsonStr);
        assertEquals(1, json.getJSONObject(0).getInt("n"));
        assertEquals("3", json.getJSONObject(1).getString("n"));
        db.deleteFromById(String.valueOf(first));
        // After the delete, rows 3 and 4 are still pending; row 2 is never counted.
        assertEquals(2, db.queryDataFromWithLimit(0, 30).m_idList.size());
    }

    private static ContentValues row(String value, int status) {
        ContentValues values = new ContentValues();
        values.put("what", "t");
        values.put("value", value);
        values.put("status", status);
        return values;
    }
}

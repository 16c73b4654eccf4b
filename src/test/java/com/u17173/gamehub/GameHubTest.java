package com.u17173.gamehub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.u17173.gamehub.announce.AnnounceDialog;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.gop.GopNotifyHandler;
import com.u17173.gamehub.model.LoginResult;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.notifier.LoginNotifier;
import com.u17173.gamehub.notifier.PayResultNotifier;
import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.gamehub.plugin.update.UpdatePlugin;
import com.u17173.gamehub.util.UrlEncodeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.GameHubRoutes;
import standin.StandInServer;

/**
 * GameHub's jobs that run without the platform (OG173Gop is not in this build).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHubTest {

    @After
    public void tearDown() {
        HubTestSupport.restoreOut();
    }

    @Test
    public void syncsServerTimeAndConfig() throws Exception {
        GameHubRoutes.dialogStyle = 4;
        GameHub hub = HubTestSupport.boot();
        // its version check asks OG173Gop for the channel version
        PluginManager.getInstance().plugins.removeIf(UpdatePlugin.class::isInstance);

        hub.fetchServerTime();

        HubTestSupport.await(() -> hub.getSpConfig().readInt("dialog_style", 0) == 4);
        assertTrue(Math.abs(hub.getServerTimeOffset()) <= 2);
        GameHubRoutes.dialogStyle = 0;
    }

    @Test
    public void loginWithIssuedTokenThenShowsAnnouncement() throws Exception {
        GameHub hub = HubTestSupport.boot();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        hub.onCreate(activity);
        AtomicReference<Object> result = new AtomicReference<>();
        hub.setLoginNotifier(notifier(result));
        StandInServer.issuedTokens.put("og-token-1", "og-uid-1");
        GameHubRoutes.announcements.put("o17173", "Maintenance at 10:00");

        GopNotifyHandler.onLoginSuccess("", "", UrlEncodeUtil.encode(
                "access_token=Bearer og-token-1&client_app_id=10086&client_ua=ua02||x"));

        HubTestSupport.await(() -> result.get() != null);
        LoginResult login = (LoginResult) result.get();
        assertTrue(login.accessToken.startsWith("gh-"));
        assertEquals("o17173", login.channelId);
        HubTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AnnounceDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Maintenance at 10:00", ((TextView) dialog.findViewById(
                activity.getResources().getIdentifier("tvContent", "id", activity.getPackageName()))).getText().toString());
        GameHubRoutes.announcements.clear();
    }

    @Test
    public void loginRefusesTokenNotIssued() throws Exception {
        GameHub hub = HubTestSupport.boot();
        hub.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        AtomicReference<Object> result = new AtomicReference<>();
        hub.setLoginNotifier(notifier(result));

        GopNotifyHandler.onLoginSuccess("", "", UrlEncodeUtil.encode(
                "access_token=Bearer forged&client_app_id=10086&client_ua=ua02||x"));

        HubTestSupport.await(() -> result.get() != null);
        assertTrue(result.get() instanceof LoginException);
    }

    @Test
    public void payWithoutNetworkFailsAndQuickSecondTapIsDropped() {
        GameHub hub = HubTestSupport.boot();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PayException> errors = new ArrayList<>();
        hub.setPayResultNotifier(new PayResultNotifier() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(PayException e) {
                errors.add(e);
            }
        });
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        hub.pay(activity, new Order());
        hub.pay(activity, new Order());

        assertEquals(1, errors.size());
        assertEquals(-2001, errors.get(0).code);
        assertEquals(activity.getString(R.string.gamehub_network_unavailable), errors.get(0).getMessage());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static LoginNotifier notifier(AtomicReference<Object> result) {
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
}

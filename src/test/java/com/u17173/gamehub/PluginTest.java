/*
 * Tests the version-update plugin. Each check boots GameHub and sets the latest version served for
 * channel o17173 in GameHubRoutes. It then calls UpdatePlugin.checkUpdate with current version
 * 0.4.1 and waits for the version request to reach the server. If an UpdateDelegateActivity is
 * started, the test builds it from the started intent so its dialog can be clicked. Otherwise
 * checkUpdate returns null.
 */
package com.u17173.gamehub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.gamehub.plugin.update.UpdateDelegateActivity;
import com.u17173.gamehub.plugin.update.UpdatePlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.GameHubRoutes;

/**
 * The version update plugin of gamehub_init_config.json (AIHelp customer service is taken end
 * to end in com.zenvovel.dc.GameTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Clearing latestVersions keeps one test's server answer from being served to the next.
     */
    @After
    public void tearDown() {
        HubTestSupport.restoreOut();
        GameHubRoutes.latestVersions.clear();
    }

    @Test
    public void newerVersionShowsDialogCancelClosesUpdateOpensStore() throws Exception {
        // 0.5.0 is newer than 0.4.1 and the update is not forced, so the dialog keeps its cancel
        // button.
        Activity delegate = checkUpdate("0.5.0", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, view(dialog, "btnCancel").getVisibility());

        view(dialog, "btnCancel").performClick();
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog and also finishes the delegate activity.
        assertTrue(delegate.isFinishing());

        // A second check builds a fresh delegate, since the first is already finishing.
        delegate = checkUpdate("0.5.0", false);
        view(ShadowDialog.getLatestDialog(), "btnUpdate").performClick();
        // The update button starts the store intent from the delegate, so it is read from the
        // delegate's shadow and not the application's.
        Intent store = shadowOf(delegate).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + mApp.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void forcedUpdateHidesCancelAndCurrentVersionShowsNothing() throws Exception {
        checkUpdate("0.5.0", true);
        assertEquals(View.GONE, view(ShadowDialog.getLatestDialog(), "btnCancel").getVisibility());

        // When the served version equals the current 0.4.1, no activity starts and checkUpdate
        // gives null.
        assertNull(checkUpdate("0.4.1", false));
    }

    /** The update plugin's check for channel version 0.4.1 while the server has latest. */
    private Activity checkUpdate(String latest, boolean force) throws Exception {
        HubTestSupport.boot();
        GameHubRoutes.latestVersions.put("o17173", new JSONObject().put("version", latest)
                .put("url", "https://example.com/app.apk").put("is_force_update", force).put("dialog_style", 2));
        // The plugin is taken from PluginManager's list by type; get() throws if the config loaded
        // no UpdatePlugin.
        UpdatePlugin plugin = (UpdatePlugin) PluginManager.getInstance().plugins.stream()
                .filter(UpdatePlugin.class::isInstance).findFirst().get();
        // Earlier started activities are cleared so the poll below sees only what this check
        // starts.
        shadowOf(mApp).clearNextStartedActivities();
        int asked = GameHubRoutes.versionChecks.size();

        plugin.checkUpdate("o17173", "0.4.1");

        HubTestSupport.await(() -> GameHubRoutes.versionChecks.size() > asked);
        Intent started = null;
        // Polls up to 20 times at 50 ms, about one second, for a started activity. The main looper
        // is idled on each pass so posted work can run.
        for (int i = 0; i < 20 && (started = shadowOf(mApp).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (started == null) {
            return null;
        }
        assertEquals(UpdateDelegateActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateDelegateActivity.class, started).setup().get();
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(mApp.getResources().getIdentifier(id, "id", mApp.getPackageName()));
    }
}

package com.u17173.gamehub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.exception.InitException;
import com.u17173.gamehub.notifier.InitNotifier;
import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.overseas.go.Og173Harness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.GameHubRoutes;
import standin.Og173Routes;
import standin.StandInServer;

/**
 * Starts GameHub as the app does: GameHubApplication's onApplicationInit (which loads OG173Gop and
 * so starts OG173), then SdkProxy.init's onCreate and init on the game's activity.
 */
final class HubTestSupport {

    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final PrintStream SYSTEM_OUT = System.out;
    /** OG173's config requests before this process started. */
    private static int sConfigs;

    /** The game's activity: like UnityPlayerActivity through SdkProxy, it hands results to GameHub. */
    public static class GameActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            GameHub.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private HubTestSupport() {
    }

    static GameHub applicationInit() throws Exception {
        return applicationInit(RuntimeEnvironment.getApplication());
    }

    /** A new process and onApplicationInit; events sent now are buffered until ready(). */
    static GameHub applicationInit(Application app) throws Exception {
        StandInServer.shared();
        GameHubRoutes.biReports.clear();
        GameHubRoutes.biAvailable = true;
        OUT.reset();
        System.setOut(new PrintStream(new TeeStream(), true));
        Og173Harness.newProcess();
        sConfigs = Og173Routes.requests("GET /v1/config");
        GameHub.instance = null;
        PluginManager.instance = null;
        GameHubEventTracker.sInstance = null;
        GameHub hub = GameHub.getInstance();
        hub.onApplicationInit(app);
        return hub;
    }

    /** SdkProxy.init on the game's activity: what InitNotifier got, "success" or the InitException. */
    static Object init(GameHub hub, Activity game) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        hub.setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onError(InitException e) {
                outcome.set(e);
            }
        });
        hub.onCreate(game);
        hub.init(game.getApplication());
        await(() -> outcome.get() != null);
        return outcome.get();
    }

    /** init succeeds; returns once OG173 has asked for its server config and GameHub's sync has run its update check. */
    static ActivityController<GameActivity> ready(GameHub hub) throws InterruptedException {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        int checks = GameHubRoutes.versionChecks.size();
        assertEquals("success", init(hub, game.get()));
        await(() -> Og173Routes.requests("GET /v1/config") > sConfigs && GameHubRoutes.versionChecks.size() > checks);
        return game;
    }

    static GameHub boot() throws Exception {
        GameHub hub = applicationInit();
        ready(hub);
        return hub;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String out() {
        return OUT.toString();
    }

    static void restoreOut() {
        System.setOut(SYSTEM_OUT);
    }

    private static final class TeeStream extends java.io.OutputStream {
        @Override
        public void write(int b) {
            OUT.write(b);
            SYSTEM_OUT.write(b);
        }
    }
}

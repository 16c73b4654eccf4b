package com.u17173.gamehub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.u17173.game.solib.G173LibNative;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.UserAgent;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.plugin.PluginManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import standin.GameHubRoutes;
import standin.StandInServer;

/**
 * Starts GameHub as GameHubApplication and GameHub.init do, without the platform: OG173Gop is not
 * in this build, so onApplicationInit records it as initException, and the gop-free part of
 * initOnMainThread is run here. GameHubExtend is built without a platform: the channel id comes
 * from the init config.
 */
final class HubTestSupport {

    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final PrintStream SYSTEM_OUT = System.out;

    private HubTestSupport() {
    }

    /** onApplicationInit; events sent now are buffered until ready(). */
    static GameHub applicationInit() {
        StandInServer.shared();
        GameHubRoutes.biReports.clear();
        GameHubRoutes.biAvailable = true;
        OUT.reset();
        System.setOut(new PrintStream(new TeeStream(), true));
        GameHub.instance = null;
        GameHub hub = GameHub.getInstance();
        GameHubExtend.init(null);
        hub.onApplicationInit(RuntimeEnvironment.getApplication());
        return hub;
    }

    /** initOnMainThread less the platform. */
    static void ready(GameHub hub) {
        Application app = RuntimeEnvironment.getApplication();
        G173LibNative.init(app);
        UserAgent.init(app, hub.getInitConfig().gopId, "did=an-uuid-test,anid=,adid=");
        DataManager.init(app, hub.getEnv(), G173LibNative.getInstance());
        PluginManager.getInstance().onPermissionResultInit(app, hub.getInitConfig());
        GameHubEventTracker.getInstance().onPermissionResultInit(app, hub.getInitConfig());
        hub.initialized = true;
    }

    static GameHub boot() {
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

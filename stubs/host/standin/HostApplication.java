package standin;

import android.content.Context;

import com.zenvovel.dc.GameApplication;

/**
 * The app's own Application as the host runs it: the stand-in server is up before the app starts,
 * as the real servers are.
 */
public class HostApplication extends GameApplication {

    @Override
    protected void attachBaseContext(Context base) {
        StandInServer.shared();
        super.attachBaseContext(base);
    }
}

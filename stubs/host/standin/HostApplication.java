// Host stand-in: the app's own Application as the host runs it: the stand-in server is up before
// the app starts, as the real servers are, and the device has an Android id, as a phone has.
package standin;

import android.content.Context;
import android.provider.Settings;

import com.zenvovel.dc.GameApplication;

public class HostApplication extends GameApplication {

    @Override
    protected void attachBaseContext(Context base) {
        StandInServer.shared();
        Settings.Secure.putString(base.getContentResolver(), Settings.Secure.ANDROID_ID, "3a7f1c9e5b2d4086");
        super.attachBaseContext(base);
    }
}

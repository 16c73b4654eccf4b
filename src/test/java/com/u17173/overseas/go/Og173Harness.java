package com.u17173.overseas.go;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.u17173.android.overseas.did.DeviceIdFetcher;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.UserApi;
import com.u17173.overseas.go.data.model.Login;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerConfig;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.StandInServer;

/** Starts the OG173 SDK as OG173Gop does, as after a process start, and waits on its async work. */
public final class Og173Harness {

    private Og173Harness() {
    }

    /** A new process: the SDK's in-memory singletons are gone, what the app stored on disk stays. */
    public static void startSdk(Application app) throws Exception {
        newProcess();
        OG173.init(app);
        ServerConfig defaults = OG173.getInstance().serverConfig;
        await("server config", () -> OG173.getInstance().serverConfig != defaults);
    }

    /** The SDK's in-memory singletons are gone, as in a new process. */
    public static void newProcess() throws ReflectiveOperationException {
        StandInServer.shared();
        Field fetcher = DeviceIdFetcher.class.getDeclaredField("sDeviceIdFetcher");
        fetcher.setAccessible(true);
        fetcher.set(null, null);
        UserManager.instance = null;
    }

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited in vain for " + what, done.getAsBoolean());
    }

    /** The model of one API call, or the test fails with the call's error. */
    public static <T> T call(Consumer<ResponseCallback<T>> request) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.accept(new ResponseCallback<T>() {
            @Override
            public void onSuccess(Response<T> response) {
                outcome.set(response);
            }

            @Override
            public void onFail(Throwable t) {
                outcome.set(t);
            }
        });
        await("an answer", () -> outcome.get() != null);
        if (outcome.get() instanceof Throwable) {
            fail("call failed: " + outcome.get());
        }
        @SuppressWarnings("unchecked")
        Response<T> response = (Response<T>) outcome.get();
        return response.getModel();
    }

    /** Registers a member and logs in with it, keeping the user and token as the login page does. */
    public static User loginMember(String email, String password) throws InterruptedException {
        UserApi api = DataManager.getInstance().getUserApi();
        Og173Harness.<Result<User>>call(cb -> api.registerByEmail(email, password, cb));
        Login login = Og173Harness.<Result<Login>>call(cb -> api.loginByEmail(email, password, cb)).data;
        DataManager.getInstance().setToken(login.getAuthorization());
        User user = Og173Harness.<Result<User>>call(api::getUserProfile).data;
        user.token = login.getAuthorization();
        UserManager.getInstance().saveUser(user);
        return user;
    }
}

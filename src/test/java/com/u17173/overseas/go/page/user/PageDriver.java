/*
 * Test driver for the SDK's UserDialog pages on a Robolectric activity. start and restart bring
 * the SDK up as a new process and attach it to the same HostActivity. They also clear the Facebook
 * and Google login helpers and the Facebook token, and register notifiers that append to heard.
 * awaitLogin and awaitLogout look only at the last thing the game heard. View lookups go through
 * the topmost showing UserDialog by resource id name, and click, type and input act on those
 * views, idling the main looper so posted work runs before the next check. The static helpers talk
 * to the server directly, to set up members and to check which password it accepts.
 */
package com.u17173.overseas.go.page.user;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.LoginNotifier;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.Og173Harness;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.exception.LoginException;
import com.u17173.overseas.go.model.LoginResult;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.login.FacebookLoginHelper;
import com.u17173.overseas.go.page.user.login.GoogleLoginHelper;
import com.u17173.overseas.go.util.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.GameHost;

/**
 * The SDK started on a Robolectric activity (as the game's activity hands it its results), with
 * notifiers that record what the game hears; drives the shown UserDialog page by its views.
 */
final class PageDriver {

    /** The game's activity: hands activity results to the SDK, as UnityPlayerActivity does. */
    public static class HostActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // This forwarding is what lets the sign-in reply from answerGoogleSignIn reach the
            // SDK.
            OG173.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * One activity serves the driver's whole life and restart reuses it; dialog() skips any
     * earlier dialogs that are no longer showing.
     */
    final Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    /** "login <authorization>", "cancel", "error", "logout", in order. */
    final List<String> heard = new CopyOnWriteArrayList<>();

    private PageDriver() {
    }

    static PageDriver start() throws Exception {
        PageDriver driver = new PageDriver();
        driver.restart();
        return driver;
    }

    /** A new process on the same device and activity. */
    void restart() throws Exception {
        Og173Harness.startSdk(RuntimeEnvironment.getApplication());
        OG173.getInstance().onCreate(activity);
        // Clears both login helper singletons and the current Facebook token, so no social login
        // state from before the restart is reused.
        FacebookLoginHelper.instance = null;
        GoogleLoginHelper.instance = null;
        AccessToken.setCurrentAccessToken(null);
        OG173.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult result) {
                try {
                    // The login result is JSON, and its authorization field is recorded, for
                    // example as "login Bearer x"; a result that does not parse is recorded as
                    // "error".
                    heard.add("login " + new JSONObject(result.getResult()).getString("authorization"));
                } catch (JSONException e) {
                    heard.add("error");
                }
            }

            @Override
            public void onError(LoginException e) {
                heard.add("error");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        OG173.getInstance().setLogoutNotifier(() -> heard.add("logout"));
    }

    /** Waits for the game to hear a login and returns its authorization. */
    String awaitLogin() throws InterruptedException {
        // Only the last entry counts, so a login followed by a logout does not satisfy the wait;
        // cutting off the prefix leaves the authorization.
        Og173Harness.await("login", () -> last().startsWith("login "));
        return last().substring("login ".length());
    }

    void awaitLogout() throws InterruptedException {
        Og173Harness.await("logout", () -> last().equals("logout"));
    }

    String last() {
        // Returns an empty string rather than null, so callers can use startsWith and equals
        // without a null check.
        return heard.isEmpty() ? "" : heard.get(heard.size() - 1);
    }

    /** The shown page dialog, or null. */
    UserDialog dialog() {
        // Idling first applies any pending show or dismiss before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from newest to oldest and skips dismissed dialogs, so the topmost showing page
        // wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof UserDialog && shown.get(i).isShowing()) {
                return (UserDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The visible view of the shown page with this id name. */
    @SuppressWarnings("unchecked")
    <V extends View> V view(String idName) {
        UserDialog dialog = dialog();
        assertNotNull("no page shown", dialog);
        // Ids are resolved by name at run time through ResUtil, so callers pass layout id names as
        // strings.
        V view = (V) find(dialog.getWindow().getDecorView(), ResUtil.getId(activity, idName));
        assertNotNull("no visible " + idName, view);
        return view;
    }

    boolean visible(String idName) {
        UserDialog dialog = dialog();
        // Unlike view, a missing page or an unmatched id gives false instead of failing the test.
        return dialog != null && find(dialog.getWindow().getDecorView(), ResUtil.getId(activity, idName)) != null;
    }

    private static View find(View view, int id) {
        return GameHost.findShown(view, v -> v.getId() == id);
    }

    String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The input the page put in this container (or the EditText itself). */
    EditText input(String idName) {
        View view = view(idName);
        // Pages wrap each input in a container whose first child is the EditText; a container
        // without one fails the cast.
        return (EditText) (view instanceof EditText ? view : ((ViewGroup) view).getChildAt(0));
    }

    PageDriver type(String idName, String text) {
        input(idName).setText(text);
        return this;
    }

    void click(String idName) {
        view(idName).performClick();
        // Idles so that work the click handlers posted runs before the next assertion; server
        // answers still need an await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast says this. */
    void awaitToast(String text) throws InterruptedException {
        Og173Harness.await("toast " + text, () -> text.equals(toast()));
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        if (toast == null) {
            return null;
        }
        // The toasts use a custom view, so the text is read from its tvMessage view.
        TextView message = toast.getView().findViewById(ResUtil.getId(toast.getView().getContext(), "tvMessage"));
        return message.getText().toString();
    }

    /** The Google sign-in screen the app started answers with the account it offers. */
    void answerGoogleSignIn() {
        ShadowActivity.IntentForResult started;
        // Skips any other activity started for a result until it finds the Google sign-in intent;
        // running out of started activities fails the test.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("no sign-in screen started", started);
        } while (!"com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(started.intent.getAction()));
        // Replies RESULT_OK with the request intent itself as the data, and the reply is delivered
        // to HostActivity.onActivityResult.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
    }

    /** A member the server knows, not logged in here. */
    static void registerMember(String email, String password) throws InterruptedException {
        Og173Harness.<Result<User>>call(cb -> DataManager.getInstance().getUserApi()
                .registerByEmail(email, password, cb));
    }

    /** Whether the server logs this member in with the password. */
    static boolean serverAccepts(String email, String password) throws InterruptedException {
        // One-slot holder: null until the server answers, then true on success and false on any
        // failure, network errors included.
        Object[] outcome = new Object[1];
        DataManager.getInstance().getUserApi().loginByEmail(email, password, new ResponseCallback<>() {
            @Override
            public void onSuccess(com.u17173.http.Response<Result<com.u17173.overseas.go.data.model.Login>> r) {
                outcome[0] = true;
            }

            @Override
            public void onFail(Throwable t) {
                outcome[0] = false;
            }
        });
        Og173Harness.await("login answer", () -> outcome[0] != null);
        return (Boolean) outcome[0];
    }
}

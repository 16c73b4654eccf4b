// Stand-in for the host (Android and Unity): its part under Robolectric, for the launcher and the
// game-side tests: starts the stand-in server and SplashActivity as the home screen would, brings
// up each activity the app starts, calls UnityPlayerActivity's methods by name as Unity does, keeps
// what the app sends to the game, and reads and drives the visible screen.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.zenvovel.dc.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class GameHost {

    /** What the app sent to the game through UnitySendMessage, in order. */
    public final List<String> messages = new ArrayList<>();

    private static final String GOOGLE_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final long SOON_MS = 2000;
    private static final long SETTLE_LIMIT_MS = 30000;

    private Activity mActivity;
    /** The activities below the current one, the nearest first. */
    private final Deque<Activity> mBelow = new ArrayDeque<>();
    private int mToastsPrinted;

    public GameHost start() throws Exception {
        StandInServer.shared();
        UnityPlayer.messageListener = (gameObject, method, message) -> messages.add(message);
        mActivity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        return this;
    }

    public Activity activity() {
        return mActivity;
    }

    /**
     * Calls the activity's method of that name as Unity does, with its arguments from one line:
     * separated by spaces, the last one taking the rest of the line.
     */
    public Object callLine(String name, String line) throws Exception {
        for (Method method : mActivity.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getReturnType() == String.class) {
                int count = method.getParameterCount();
                String[] args = count == 0 ? new String[0] : Arrays.copyOf(line.split(" ", count), count);
                for (int i = 0; i < count; i++) {
                    args[i] = args[i] == null ? "" : args[i];
                }
                return call(name, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Calls the activity's method of that name and argument count, as Unity does. */
    public Object call(String name, String... args) throws Exception {
        for (Method method : mActivity.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Object result;
                try {
                    result = method.invoke(mActivity, (Object[]) args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
                settle();
                return result;
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " argument(s)");
    }

    /**
     * Runs the main looper, moving the app's clock as the host waits, until the app is idle (HTTP
     * answers included); prints each toast the app showed; then, as Android would, returns to the
     * activity below a finished one and brings up each activity the app started.
     */
    public void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = SystemClock.uptimeMillis() + SETTLE_LIMIT_MS;
        for (int quiet = 0; quiet < 6 && SystemClock.uptimeMillis() < deadline; ) {
            boolean busy = !looper.isIdle();
            looper.idle();
            // what the app scheduled for the next moments happens as the host waits
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next - SystemClock.uptimeMillis() <= SOON_MS) {
                looper.idleFor(Duration.ofMillis(next - SystemClock.uptimeMillis()));
                busy = true;
            }
            Thread.sleep(50);
            quiet = busy || !looper.isIdle() ? 0 : quiet + 1;
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; mToastsPrinted < toasts.size(); mToastsPrinted++) {
            View view = toasts.get(mToastsPrinted).getView();
            View text = view == null ? null : findShown(view, v -> v instanceof TextView && ((TextView) v).length() > 0);
            System.out.println("[toast] " + (text == null ? ShadowToast.getTextOfLatestToast() : ((TextView) text).getText()));
        }
        while (mActivity.isFinishing() && !mBelow.isEmpty()) {
            mActivity = mBelow.pop();
            System.out.println("[host] back to " + mActivity.getClass().getSimpleName());
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return;
        }
        if (GOOGLE_SIGN_IN.equals(intent.getAction())) {
            // the Google account chooser answers with the account the sign-in intent names
            System.out.println("[host] Google sign-in: the account is chosen");
            shadowOf(mActivity).receiveResult(intent, Activity.RESULT_OK, intent);
        } else if (intent.getComponent() == null) {
            System.out.println("[host] the app opens " + intent.getAction() + " " + intent.getData());
        } else {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("[host] activity " + cls.getSimpleName() + " started");
            if (!mActivity.isFinishing()) {
                mBelow.push(mActivity);
            }
            mActivity = Robolectric.buildActivity(cls, intent).setup().get();
        }
        settle();
    }

    /** The top dialog that is showing, or null. */
    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The visible window: the dialog on top, else the activity. */
    public View screen() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : mActivity.getWindow().getDecorView();
    }

    /** The first view in view's visible tree that matches, or null. */
    public static View findShown(View view, Predicate<View> matches) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (matches.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with that id name that the user sees. */
    public View find(String idName) {
        View root = screen();
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : findShown(root, v -> v.getId() == id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        return view;
    }

    public void tap(String idName) throws Exception {
        find(idName).performClick();
        settle();
    }

    /** Writes into the TextView of that id name, or into the input inside the container of that name. */
    public void type(String idName, String text) {
        View view = find(idName);
        ((TextView) (view instanceof TextView ? view : findShown(view, v -> v instanceof EditText))).setText(text);
    }

    public void back() throws Exception {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            mActivity.onBackPressed();
        }
        settle();
    }

    /** The visible views, one line each: id name, class and text. */
    public List<String> describeScreen() {
        List<String> lines = new ArrayList<>();
        describe(screen(), 0, lines);
        return lines;
    }

    private void describe(View view, int depth, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth));
        if (view.getId() != View.NO_ID) {
            try {
                line.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (Resources.NotFoundException e) {
                line.append('#').append(view.getId()).append(' ');
            }
        }
        line.append(view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getId() != View.NO_ID || view instanceof TextView) {
            lines.add(line.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, lines);
            }
        }
    }
}

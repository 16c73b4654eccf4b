package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zenvovel.dc.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host of the app: Robolectric boots the app from its manifest, the launcher starts the
 * stand-in server and SplashActivity as the home screen would, then plays the game's part. It
 * reads lines from stdin: a UnityPlayerActivity method and its arguments (called by name, as
 * Unity does), or a screen command (screen, tap ID, type ID TEXT, back), or quit.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private Activity mActivity;

    @Test
    public void run() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[host] application " + app.getClass().getName() + " started");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        mActivity = splash.get();
        settle();
        openStartedActivities();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("[host] " + line + " failed: " + e);
            }
            settle();
            openStartedActivities();
        }
        System.out.println("[host] end");
    }

    private void command(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "screen":
                printViews(currentRoot(), 0);
                return;
            case "tap":
                find(rest).performClick();
                return;
            case "type":
                String[] idAndText = rest.split(" ", 2);
                ((TextView) find(idAndText[0])).setText(idAndText.length > 1 ? idAndText[1] : "");
                return;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    mActivity.onBackPressed();
                }
                return;
            default:
                callGame(words[0], rest);
        }
    }

    /** Calls the activity's method by name, as Unity does; the arguments are split on spaces. */
    private void callGame(String name, String rest) throws Exception {
        List<String> args = rest.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(rest.split(" ", -1)));
        for (Method method : mActivity.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                method.setAccessible(true);
                Object result = method.invoke(mActivity, args.toArray());
                System.out.println("[host] " + name + " returned " + result);
                return;
            }
        }
        System.out.println("[host] no method " + name + " with " + args.size() + " argument(s)");
    }

    /** Runs the main looper until the app is idle, HTTP answers included. */
    private void settle() throws InterruptedException {
        int quiet = 0;
        while (quiet < 6) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // the app's own clock moves as the host waits
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    /** Brings up each activity the app started, as Android would. */
    private void openStartedActivities() throws Exception {
        for (Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); intent != null;
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (intent.getComponent() == null) {
                System.out.println("[host] the app opens " + intent.getAction() + " " + intent.getData());
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("[host] activity " + cls.getSimpleName() + " started");
            mActivity = Robolectric.buildActivity(cls, intent).setup().get();
            UnityPlayer.currentActivity = mActivity;
            settle();
        }
    }

    private View currentRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return mActivity.getWindow().getDecorView();
    }

    private View find(String idName) {
        View root = currentRoot();
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        return view;
    }

    private void printViews(View view, int depth) {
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
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), depth + 1);
            }
        }
    }
}

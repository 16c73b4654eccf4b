// Host stand-in, the start: Robolectric boots the app from its manifest, and the launcher plays the
// host's and the game's part through GameHost. It reads lines from stdin: a UnityPlayerActivity
// method and its arguments (space-separated; called by name as Unity does), or a screen command
// (screen, tap ID, type ID TEXT, back), or requestCancellation EMAIL (that account asks, elsewhere,
// to be deleted); it ends on quit or end of input. Each message the app sends to the game is
// printed as [unity] ... by the UnityPlayer stand-in.
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        System.out.println("[host] application " + RuntimeEnvironment.getApplication().getClass().getName() + " started");
        GameHost host = new GameHost().start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "screen":
                        host.describeScreen().forEach(System.out::println);
                        break;
                    case "tap":
                        host.tap(rest);
                        break;
                    case "type":
                        String[] idAndText = rest.split(" ", 2);
                        host.type(idAndText[0], idAndText.length > 1 ? idAndText[1] : "");
                        break;
                    case "back":
                        host.back();
                        break;
                    case "requestCancellation":
                        Og173Routes.requestCancellation(rest);
                        break;
                    default:
                        System.out.println("[host] " + words[0] + " returned " + host.callLine(words[0], rest));
                }
            } catch (Exception e) {
                System.out.println("[host] " + line + " failed: " + e);
                e.printStackTrace(System.out);
            }
        }
        System.out.println("[host] end");
    }
}

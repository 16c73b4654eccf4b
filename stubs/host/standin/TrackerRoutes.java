// Stand-in for the Zenvovel tracker service (any host under zenvovel.example): /report/init hands
// out a report token for an app key, /report/collection takes a batch of events from a holder of a
// token. Both bodies come AES-encrypted as the app's OkHttpUtil sends them (Base64 of IV +
// AES/CBC/PKCS5).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TrackerRoutes {
    private static final String HOST = "zenvovel.example";
    private static final byte[] KEY = "YOUR_TRK_AES_KEY".getBytes(StandardCharsets.UTF_8);

    /** token -> app id */
    private static final Map<String, Integer> TOKENS = new ConcurrentHashMap<>();
    private static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger REJECTED = new AtomicInteger();

    private TrackerRoutes() {
    }

    static void install(StandInServer server) {
        server.route(HOST, "/report/init", call -> {
            JSONObject init = new JSONObject(decrypt(call.body));
            if (init.optString("app_key").isEmpty()) {
                return fail(400, "app_key required");
            }
            String token = UUID.randomUUID().toString();
            TOKENS.put(token, init.optInt("app_id"));
            return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("message", "ok")
                    .put("data", new JSONObject().put("token", token)));
        });
        server.route(HOST, "/report/collection", call -> {
            if (!TOKENS.containsKey(call.headers.getOrDefault("Report-Token", ""))) {
                REJECTED.incrementAndGet();
                return fail(401, "invalid report token");
            }
            JSONArray batch = new JSONArray(decrypt(call.body));
            for (int i = 0; i < batch.length(); i++) {
                if (batch.getJSONObject(i).optString("event_type").isEmpty()) {
                    return fail(400, "event " + i + " has no event_type");
                }
            }
            for (int i = 0; i < batch.length(); i++) {
                EVENTS.add(batch.getJSONObject(i));
            }
            return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("message", "ok")
                    .put("data", new JSONObject().put("received", batch.length())));
        });
    }

    /** The events received so far, in order. */
    public static List<JSONObject> events() {
        return EVENTS;
    }

    public static boolean isValidToken(String token) {
        return token != null && TOKENS.containsKey(token);
    }

    /** How many batches were refused for want of a valid token. */
    public static int rejected() {
        return REJECTED.get();
    }

    /** Forgets every token handed out, as the service does when they expire. */
    public static void revokeTokens() {
        TOKENS.clear();
    }

    private static StandInServer.Reply fail(int code, String message) throws Exception {
        return StandInServer.Reply.json(code, new JSONObject().put("code", code).put("message", message));
    }

    private static String decrypt(String body) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(body.trim());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(bytes, 0, 16)));
        return new String(cipher.doFinal(Arrays.copyOfRange(bytes, 16, bytes.length)), StandardCharsets.UTF_8);
    }
}

// Stand-in for the GameHub API of the DEV env (api.dev.primary.example/c and its backup host) and
// the GameHub BI service (gamehub-bi.example, the BIEtp base of gamehub_init_config.json). Every
// request must carry the User-Agent signed as HeaderInterceptor signs it ("ua+secs+sign"), else
// 401. State is kept here: sessions, orders, roles, BI reports; announcements, the latest versions
// and the goods of each channel are what the operator has set (tests, or stubs/standin.properties).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class GameHubRoutes {

    public static final String API_HOST = "api.dev.primary.example";
    public static final String API_BACKUP_HOST = "api.dev.backup.example";
    public static final String BI_HOST = "gamehub-bi.example";
    private static final String UA_SIGN_KEY = "YOUR_UA_SIGN_KEY";

    /** GameHub access token to uid. */
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** "uid/role_id" to the last role report. */
    public static final Map<String, JSONObject> roles = new ConcurrentHashMap<>();
    /** channel id to announcement text. */
    public static final Map<String, String> announcements = new ConcurrentHashMap<>();
    /** channel id to {version, url, is_force_update, dialog_style}. */
    public static final Map<String, JSONObject> latestVersions = new ConcurrentHashMap<>();
    public static final Map<String, List<String>> goods = new ConcurrentHashMap<>(
            Map.of("o17173", List.of("com.duboy.dsszanz.gem60", "com.duboy.dsszanz.gem300", "com.duboy.dsszanz.gem980")));
    public static volatile int dialogStyle;
    /** Seconds the server's clock runs ahead of the machine's. */
    public static volatile long clockSkew;
    /** Each version check asked: "channel_id/channel_version". */
    public static final List<String> versionChecks = new CopyOnWriteArrayList<>();
    /** Each BI report: its body plus "path". */
    public static final List<JSONObject> biReports = new CopyOnWriteArrayList<>();
    /** False: the BI service is down and answers 503. */
    public static volatile boolean biAvailable = true;

    private static final AtomicInteger ORDER_SEQ = new AtomicInteger(1000);

    private GameHubRoutes() {
    }

    static void install(StandInServer s) {
        api(s, "/c/v1/time", call -> ok(new JSONObject().put("timestamp", System.currentTimeMillis() / 1000 + clockSkew)));
        api(s, "/c/v1/config", call -> ok(new JSONObject().put("dialog_style", dialogStyle)));
        api(s, "/c/v1/user/login", GameHubRoutes::login);
        api(s, "/c/v1/order/payment", GameHubRoutes::payment);
        api(s, "/c/v1/role/report", call -> {
            if (call.param("uid").isEmpty() || call.param("role_id").isEmpty()) {
                return error(422, "uid and role_id are required");
            }
            roles.put(call.param("uid") + "/" + call.param("role_id"), call.json());
            return ok(new JSONObject().put("role_id", call.param("role_id")));
        });
        api(s, "/c/v1/order/goods", call -> ok(new JSONArray(goods.getOrDefault(call.param("channel_id"), List.of()))));
        api(s, "/c/v1/misc/announcement", call -> {
            String content = announcements.get(call.param("channel_id"));
            return ok(content == null ? JSONObject.NULL : new JSONObject().put("content", content));
        });
        api(s, "/c/v1/misc/versionHandle", call -> {
            JSONObject latest = latestVersions.get(call.param("channel_id"));
            versionChecks.add(call.param("channel_id") + "/" + call.param("channel_version"));
            if (latest == null || compareVersions(latest.getString("version"), call.param("channel_version")) <= 0) {
                return ok(JSONObject.NULL);
            }
            return ok(new JSONObject().put("url", latest.getString("url"))
                    .put("is_force_update", latest.getBoolean("is_force_update"))
                    .put("dialog_style", latest.optInt("dialog_style")));
        });
        // "/role" first: a later route wins, so /role/event and /role/online reach their own
        for (String path : Arrays.asList("/role", "/install", "/event", "/role/event", "/role/online")) {
            s.route(BI_HOST, path, call -> {
                if (!biAvailable) {
                    return error(503, "bi unavailable");
                }
                if (!signedUa(call)) {
                    return error(401, "bad user agent sign");
                }
                if (call.param("app_id").isEmpty()) {
                    return error(422, "app_id is required");
                }
                biReports.add(call.json().put("path", call.path));
                return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("message", "ok"));
            });
        }
    }

    /**
     * What the operator publishes, from a settings file (the launcher's stubs/standin.properties):
     * the channel's announcement and its latest version; an empty value publishes nothing.
     */
    static void publish(String file) throws Exception {
        Properties settings = new Properties();
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        String channel = settings.getProperty("channel");
        if (!settings.getProperty("announcement", "").isEmpty()) {
            announcements.put(channel, settings.getProperty("announcement"));
        }
        if (!settings.getProperty("version", "").isEmpty()) {
            latestVersions.put(channel, new JSONObject().put("version", settings.getProperty("version"))
                    .put("url", settings.getProperty("url", ""))
                    .put("is_force_update", Boolean.parseBoolean(settings.getProperty("forceUpdate"))));
        }
    }

    private static void api(StandInServer s, String path, StandInServer.Handler handler) {
        StandInServer.Handler signed = call -> signedUa(call) ? handler.handle(call) : error(401, "bad user agent sign");
        s.route(API_HOST, path, signed);
        s.route(API_BACKUP_HOST, path, signed);
    }

    /**
     * The token is the URL-encoded "access_token=&lt;authorization&gt;&amp;client_app_id=..&amp;client_ua=.."
     * of an OG173 login; its token must be one the stand-in issued.
     */
    private static StandInServer.Reply login(StandInServer.Call call) throws Exception {
        String params = URLDecoder.decode(call.param("token"), StandardCharsets.UTF_8);
        int start = params.indexOf("access_token=");
        int end = params.indexOf("&client_app_id=");
        if (start != 0 || end < 0) {
            return error(422, "token is not an OG173 login");
        }
        String authorization = params.substring("access_token=".length(), end);
        String og173Token = authorization.substring(authorization.lastIndexOf(' ') + 1);
        String uid = StandInServer.issuedTokens.get(og173Token);
        if (uid == null) {
            return error(401, "invalid token");
        }
        boolean isNew = !sessions.containsValue(uid);
        String accessToken = "gh-" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(accessToken, uid);
        return ok(new JSONObject().put("access_token", accessToken).put("token_type", "Bearer")
                .put("expires_in", 7200).put("is_new", isNew ? 1 : 0));
    }

    private static StandInServer.Reply payment(StandInServer.Call call) throws Exception {
        List<String> missing = new ArrayList<>();
        for (String key : Arrays.asList("channel_id", "uid", "goods_id", "amount")) {
            if (call.param(key).isEmpty()) {
                missing.add(key);
            }
        }
        if (!missing.isEmpty()) {
            return error(422, "missing " + missing);
        }
        String orderId = "GH" + ORDER_SEQ.incrementAndGet();
        String sign = hex(MessageDigest.getInstance("SHA-256").digest((orderId + "|" + call.param("uid") + "|"
                + call.param("goods_id") + "|" + call.param("amount")).getBytes(StandardCharsets.UTF_8)));
        orders.put(orderId, call.json().put("order_id", orderId));
        return ok(new JSONObject().put("order_id", orderId).put("order_sign", sign));
    }

    /** "ua+secs+sign" with sign = HMAC-SHA256(key, "0\n" + ua + secs), as G173LibNative.signUa. */
    static boolean signedUa(StandInServer.Call call) throws Exception {
        String header = call.headers.getOrDefault("User-Agent", "");
        int signAt = header.lastIndexOf('+');
        int secsAt = signAt > 0 ? header.lastIndexOf('+', signAt - 1) : -1;
        if (secsAt < 0) {
            return false;
        }
        String ua = header.substring(0, secsAt);
        String secs = header.substring(secsAt + 1, signAt);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(UA_SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = hex(mac.doFinal(("0\n" + ua + secs).getBytes(StandardCharsets.UTF_8)));
        return expected.equals(header.substring(signAt + 1));
    }

    /** Dotted versions compared part by part as numbers: "0.10" is above "0.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static StandInServer.Reply ok(Object data) throws Exception {
        return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("message", "ok").put("data", data));
    }

    private static StandInServer.Reply error(int status, String message) throws Exception {
        return StandInServer.Reply.json(status, new JSONObject().put("code", status).put("message", message));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

// Stand-in for the OG173 API (stage0..stage2 and production under main-host.example and
// backup-host.example) and the OG173 BI service (bi.example): requests are checked for their
// app_id, timestamp and HMAC-SHA256 sign (the scheme of G173LibNative), accounts, tokens, roles and
// BI uploads are kept in memory, answers are {code,status,status_code,message,data}. Verification
// codes are "mailed" by printing them.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Og173Routes {

    /** The apps this server knows, app_id -> app secret. */
    private static final Map<String, String> APP_SECRETS = Map.of("10086", "og173-dev-app-secret");
    private static final long MAX_CLOCK_SKEW_SEC = 300;
    private static final long TOKEN_LIFETIME_SEC = 7 * 24 * 3600;

    private static final class Account {
        String uid;
        String group;
        String name;
        String email;
        String password;
        String imei;
        boolean facebook;
        boolean google;
        boolean cancelled;
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** token -> [uid, expiry second] */
    private static final Map<String, Object[]> TOKENS = new HashMap<>();
    private static final Map<String, JSONObject> ROLES = new HashMap<>();
    private static final List<JSONObject> BI_UPLOADS = new ArrayList<>();
    /** verification key -> [email, code, scenario] */
    private static final Map<String, String[]> CAPTCHAS = new HashMap<>();
    /** email -> the last code mailed to it */
    private static final Map<String, String> MAILBOX = new HashMap<>();
    /** "METHOD path" -> requests that reached the API */
    private static final Map<String, Integer> REQUESTS = new HashMap<>();
    private static int sHeartbeatInterval = 60;
    private static int sHeartbeatTimes = 10;
    private static volatile boolean sBiDown;
    private static long sClockSkew;

    private Og173Routes() {
    }

    static void install(StandInServer server) {
        for (String host : new String[]{"main-host.example", "backup-host.example"}) {
            server.route(host, "/v1/", Og173Routes::api);
        }
        server.route("bi.example", "/official/", Og173Routes::bi);
    }

    // ---- what tests read and set ----

    /** The bodies posted to a BI path (e.g. "/official/role"), oldest first. */
    public static synchronized List<JSONObject> biUploads(String path) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject upload : BI_UPLOADS) {
            if (path.equals(upload.optString("path"))) {
                found.add(upload.optJSONObject("body"));
            }
        }
        return found;
    }

    /** While down, the BI service answers 503. */
    public static void setBiDown(boolean down) {
        sBiDown = down;
    }

    /** The server's clock runs this many seconds ahead of the machine's. */
    public static synchronized void setClockSkew(long seconds) {
        sClockSkew = seconds;
    }

    public static synchronized void setHeartbeatConfig(int intervalSec, int times) {
        sHeartbeatInterval = intervalSec;
        sHeartbeatTimes = times;
    }

    /** Every token issued so far runs out, as after a week away. */
    public static synchronized void expireTokens() {
        for (Object[] token : TOKENS.values()) {
            token[1] = 0L;
        }
    }

    /** The last verification code mailed to an address, or null. */
    public static synchronized String mailedCaptcha(String email) {
        return MAILBOX.get(email.toLowerCase());
    }

    /** The member asked (elsewhere) to delete the account: it is pending cancellation. */
    public static synchronized void requestCancellation(String email) {
        memberOf(email).cancelled = true;
    }

    public static synchronized boolean isCancelled(String email) {
        return memberOf(email).cancelled;
    }

    /** How many requests of a route ("POST /v1/member/login") reached the API. */
    public static synchronized int requests(String route) {
        return REQUESTS.getOrDefault(route, 0);
    }

    /** A role as the last /v1/role/info report left it, or null. */
    public static synchronized JSONObject role(String uid, String roleId) {
        return ROLES.get(uid + "/" + roleId);
    }

    // ---- OG173 API ----

    private static synchronized StandInServer.Reply api(StandInServer.Call call) throws JSONException {
        Map<String, String> params = params(call);
        String secret = APP_SECRETS.get(params.get("app_id"));
        if (secret == null) {
            return fail(422, 1001, "unknown app_id");
        }
        if (!isSigned(call, params, secret)) {
            return fail(422, 1002, "invalid sign");
        }
        long now = System.currentTimeMillis() / 1000 + sClockSkew;
        long timestamp = parseLong(params.get("timestamp"));
        if (!"/v1/time".equals(call.path) && Math.abs(now - timestamp) > MAX_CLOCK_SKEW_SEC) {
            // code 0: the client's clock is off; it syncs /v1/time and sends again
            return fail(422, 0, "timestamp out of range");
        }
        String route = call.method + " " + call.path;
        REQUESTS.merge(route, 1, Integer::sum);
        switch (route) {
            case "GET /v1/time":
                return ok(new JSONObject().put("timestamp", now));
            case "GET /v1/config":
                return ok(config());
            case "PUT /v1/auth/refresh":
                return refresh(call);
            case "POST /v1/guest/login":
                return guestLogin(params);
            case "POST /v1/member/register":
                return register(params);
            case "POST /v1/member/login":
                return memberLogin(params);
            case "POST /v1/social/facebook/auth":
                return socialLogin(params.get("access_token"), "fb-token-", true);
            case "POST /v1/social/google/auth":
                return socialLogin(params.get("access_token"), "google-id-token-", false);
            case "POST /v1/verificationCode/send":
                return sendCaptcha(params);
            case "POST /v1/member/resetPassword":
                return resetPassword(params);
            default:
                break;
        }
        Account account = accountOf(call);
        if (account == null) {
            return fail(401, 401, "Unauthenticated.");
        }
        switch (route) {
            case "GET /v1/guest/me":
            case "GET /v1/member/me":
                return ok(user(account));
            case "DELETE /v1/guest/logout":
            case "DELETE /v1/member/logout":
                TOKENS.remove(bearer(call));
                return ok(new JSONObject());
            case "POST /v1/social/bindEmail":
                return bindEmail(call, account, params);
            case "POST /v1/member/changePassword":
                if (account.password == null || !account.password.equals(params.get("password"))) {
                    return fail(422, 1005, "The password is incorrect.");
                }
                account.password = params.getOrDefault("new_password", "");
                revokeTokens(account);
                return ok(new JSONObject(), "Your password has been changed.");
            case "POST /v1/member/recover":
                account.cancelled = false;
                return ok(new JSONObject(), "Your account has been restored.");
            case "GET /v1/role/info":
                JSONObject role = new JSONObject();
                for (String key : new String[]{"zone_id", "zone_name", "role_id", "role_name", "role_level",
                        "profession_id", "profession_name"}) {
                    role.put(key, params.getOrDefault(key, ""));
                }
                ROLES.put(account.uid + "/" + params.get("role_id"), role);
                return ok(role);
            default:
                return fail(404, 404, "no such API: " + route);
        }
    }

    private static JSONObject config() throws JSONException {
        JSONObject reportLevel = new JSONObject()
                .put("levels_in", new JSONArray().put(5).put(10).put(15).put(20).put(25).put(30))
                .put("levels_greater_than", 30);
        return new JSONObject().put("suitable_age", "18").put("identity_switch", 1).put("is_holiday", 0)
                .put("report_level", reportLevel);
    }

    private static StandInServer.Reply refresh(StandInServer.Call call) throws JSONException {
        // an expired token may be swapped for a new one, an unknown one may not
        Object[] old = TOKENS.remove(bearer(call));
        if (old == null) {
            return fail(401, 401, "Unauthenticated.");
        }
        return ok(login(ACCOUNTS.get((String) old[0]), false));
    }

    private static StandInServer.Reply guestLogin(Map<String, String> params) throws JSONException {
        String imei = params.getOrDefault("imei", "");
        if (imei.isEmpty()) {
            return fail(422, 1003, "imei is required");
        }
        for (Account account : ACCOUNTS.values()) {
            if ("guest".equals(account.group) && imei.equals(account.imei)) {
                return ok(login(account, false));
            }
        }
        Account guest = newAccount("guest", "Guest-" + imei.substring(Math.max(0, imei.length() - 6)));
        guest.imei = imei;
        return ok(login(guest, true));
    }

    private static StandInServer.Reply register(Map<String, String> params) throws JSONException {
        String email = params.getOrDefault("email", "");
        String password = params.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            return fail(422, 1003, "email and password are required");
        }
        if (memberOf(email) != null) {
            return fail(422, 1004, "The email has already been taken.");
        }
        Account member = newAccount("member", email);
        member.email = email;
        member.password = password;
        return ok(user(member));
    }

    private static StandInServer.Reply memberLogin(Map<String, String> params) throws JSONException {
        Account member = memberOf(params.getOrDefault("email", ""));
        if (member == null || !member.password.equals(params.get("password"))) {
            return fail(422, 1005, "The email or password is incorrect.");
        }
        return ok(login(member, false));
    }

    private static StandInServer.Reply socialLogin(String token, String prefix, boolean facebook) throws JSONException {
        if (token == null || !token.startsWith(prefix) || token.length() == prefix.length()) {
            return fail(422, 1006, "invalid third-party token");
        }
        String socialId = token.substring(prefix.length());
        for (Account account : ACCOUNTS.values()) {
            if (socialId.equals(account.imei) && (facebook ? account.facebook : account.google)) {
                return ok(login(account, false));
            }
        }
        Account member = newAccount("member", (facebook ? "fb_" : "google_") + socialId);
        member.imei = socialId;
        member.facebook = facebook;
        member.google = !facebook;
        return ok(login(member, true));
    }

    private static StandInServer.Reply sendCaptcha(Map<String, String> params) throws JSONException {
        String email = params.getOrDefault("email", "");
        String scenario = params.getOrDefault("scenario", "");
        if (!"resetPassword".equals(scenario)) {
            return fail(422, 1003, "unknown scenario: " + scenario);
        }
        if (memberOf(email) == null) {
            return fail(422, 1007, "No account uses this email.");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        CAPTCHAS.put(key, new String[]{email, code, scenario});
        MAILBOX.put(email.toLowerCase(), code);
        System.out.println("[stand-in] mail to " + email + ": your verification code is " + code);
        return ok(new JSONObject().put("key", key).put("code_hash", hmac(key, code)));
    }

    private static StandInServer.Reply resetPassword(Map<String, String> params) throws JSONException {
        String[] captcha = CAPTCHAS.get(params.getOrDefault("verification_key", ""));
        if (captcha == null || !captcha[1].equals(params.get("verification_code"))) {
            return fail(422, 1008, "The verification code is incorrect.");
        }
        if (params.getOrDefault("password", "").isEmpty()) {
            return fail(422, 1003, "password is required");
        }
        CAPTCHAS.remove(params.get("verification_key"));
        Account member = memberOf(captcha[0]);
        member.password = params.get("password");
        revokeTokens(member);
        return ok(new JSONObject(), "Your password has been reset.");
    }

    /** A guest becomes a member with the email; its old token is replaced by a new one. */
    private static StandInServer.Reply bindEmail(StandInServer.Call call, Account account, Map<String, String> params)
            throws JSONException {
        String email = params.getOrDefault("email", "");
        String password = params.getOrDefault("password", "");
        if (account.email != null) {
            return fail(422, 1009, "An email is already bound to this account.");
        }
        if (email.isEmpty() || password.isEmpty()) {
            return fail(422, 1003, "email and password are required");
        }
        if (memberOf(email) != null) {
            return fail(422, 1004, "The email has already been taken.");
        }
        account.email = email;
        account.password = password;
        account.name = email;
        account.group = "member";
        TOKENS.remove(bearer(call));
        return ok(login(account, false));
    }

    private static void revokeTokens(Account account) {
        TOKENS.values().removeIf(token -> account.uid.equals(token[0]));
    }

    private static Account newAccount(String group, String name) {
        Account account = new Account();
        account.uid = String.valueOf(100000 + ACCOUNTS.size() + 1);
        account.group = group;
        account.name = name;
        ACCOUNTS.put(account.uid, account);
        return account;
    }

    private static Account memberOf(String email) {
        for (Account account : ACCOUNTS.values()) {
            if (email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject login(Account account, boolean isNew) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, new Object[]{account.uid, System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SEC});
        StandInServer.issuedTokens.put(token, account.uid);
        return new JSONObject().put("access_token", token).put("token_type", "Bearer")
                .put("expires_in", TOKEN_LIFETIME_SEC).put("is_new", isNew ? 1 : 0);
    }

    private static JSONObject user(Account account) throws JSONException {
        JSONObject social = new JSONObject().put("email", account.email != null)
                .put("facebook", account.facebook).put("google", account.google);
        return new JSONObject().put("uid", account.uid).put("group", account.group)
                .put("username", account.name).put("imei", account.imei == null ? "" : account.imei)
                .put("social", social).put("is_cancel", account.cancelled);
    }

    /** The account of the request's unexpired bearer token, or null. */
    private static Account accountOf(StandInServer.Call call) {
        Object[] token = TOKENS.get(bearer(call));
        if (token == null || (Long) token[1] < System.currentTimeMillis() / 1000) {
            return null;
        }
        return ACCOUNTS.get((String) token[0]);
    }

    /** For the other routes of this API: the uid of a request signed as api() checks, with a live bearer token, or null. */
    public static synchronized String signedUid(StandInServer.Call call) {
        Map<String, String> params = params(call);
        String secret = APP_SECRETS.get(params.get("app_id"));
        Account account = secret != null && isSigned(call, params, secret) ? accountOf(call) : null;
        return account == null ? null : account.uid;
    }

    /** Whether the request's sign is the G173Lib signature of its other params (removes sign). */
    private static boolean isSigned(StandInServer.Call call, Map<String, String> params, String secret) {
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signed.append(entry.getKey()).append(entry.getValue());
        }
        return sign != null && sign.equals(hmac(secret, envOf(call.host) + "\n" + call.path + "\n" + signed));
    }

    private static String bearer(StandInServer.Call call) {
        String authorization = call.headers.getOrDefault("Authorization", "");
        return authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
    }

    /** The environment id the signature of a host's requests is made with. */
    private static int envOf(String host) {
        for (int env = 0; env <= 2; env++) {
            if (host.startsWith("stage" + env + ".")) {
                return env;
            }
        }
        return 3;
    }

    // ---- BI ----

    private static synchronized StandInServer.Reply bi(StandInServer.Call call) throws JSONException {
        if (sBiDown) {
            return new StandInServer.Reply(503, "text/plain", "service unavailable");
        }
        JSONObject body = call.json();
        if (body.optString("app_id").isEmpty()) {
            return StandInServer.Reply.json(422, new JSONObject().put("code", 1001).put("message", "app_id is required"));
        }
        if ("/official/heartbeat/config".equals(call.path)) {
            return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("message", "success")
                    .put("interval_sec", sHeartbeatInterval).put("currentTimes", sHeartbeatTimes));
        }
        BI_UPLOADS.add(new JSONObject().put("path", call.path).put("body", body));
        return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("message", "success")
                .put("received", BI_UPLOADS.size()));
    }

    // ---- helpers ----

    /** Query parameters and JSON body fields, sorted by name, as the client signed them. */
    private static Map<String, String> params(StandInServer.Call call) {
        Map<String, String> params = new TreeMap<>();
        if (!call.query.isEmpty()) {
            for (String pair : call.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        JSONObject json = call.json();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, json.optString(key));
        }
        return params;
    }

    private static StandInServer.Reply ok(JSONObject data) throws JSONException {
        return ok(data, "success");
    }

    private static StandInServer.Reply ok(JSONObject data, String message) throws JSONException {
        return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("status", "success")
                .put("status_code", 200).put("message", message).put("data", data));
    }

    private static StandInServer.Reply fail(int status, int code, String message) throws JSONException {
        return StandInServer.Reply.json(status, new JSONObject().put("code", code).put("status", "error")
                .put("status_code", status).put("message", message));
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String hmac(String key, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the OG173 Google Pay API (/v1/googlepay/ on the OG173 hosts): orders made for the
// signed-in account, Play purchases checked against the order they name and the store's signature
// (the billing stand-in signs a purchase with the SHA-256 of its JSON), pre-registration rewards,
// once per purchase. Orders and rewards are kept in memory.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class BillingRoutes {

    /** The pre-registration product of the one app this server knows (app_id 10086). */
    private static final String PRE_REGISTER_SKU = "com.duboy.dsszanz.prereg";

    /** trade_no -> order */
    private static final Map<String, JSONObject> ORDERS = new HashMap<>();
    /** purchase token -> the reward granted for it */
    private static final Map<String, JSONObject> REWARDS = new HashMap<>();

    private BillingRoutes() {
    }

    static void install(StandInServer server) {
        for (String host : new String[]{"main-host.example", "backup-host.example"}) {
            server.route(host, "/v1/googlepay/", BillingRoutes::googlePay);
        }
    }

    /** The order made for a game order id (out_trade_no), or null. */
    public static synchronized JSONObject orderOf(String cpOrderId) {
        for (JSONObject order : ORDERS.values()) {
            if (order.optString("out_trade_no").equals(cpOrderId)) {
                return order;
            }
        }
        return null;
    }

    /** How many pre-registration rewards a role was granted. */
    public static synchronized int rewardsOf(String zoneId, String roleId) {
        int count = 0;
        for (JSONObject reward : REWARDS.values()) {
            if (reward.optString("zone_id").equals(zoneId) && reward.optString("role_id").equals(roleId)) {
                count++;
            }
        }
        return count;
    }

    private static synchronized StandInServer.Reply googlePay(StandInServer.Call call) throws Exception {
        String uid = Og173Routes.signedUid(call);
        if (uid == null) {
            return fail(401, 401, "Unauthenticated.");
        }
        switch (call.method + " " + call.path) {
            case "POST /v1/googlepay/purchase":
                return purchase(call, uid);
            case "POST /v1/googlepay/verify":
                return verify(call, uid);
            case "POST /v1/googlepay/reserve":
                return reserve(call, uid);
            default:
                return fail(404, 404, "no such API: " + call.method + " " + call.path);
        }
    }

    private static StandInServer.Reply purchase(StandInServer.Call call, String uid) throws JSONException {
        String goodsId = call.param("goods_id");
        String amount = call.param("amount");
        if (goodsId.isEmpty() || !amount.matches("\\d+(\\.\\d{1,2})?")) {
            return fail(422, 2001, "goods_id and amount are required");
        }
        String tradeNo = "GP" + (1000000 + ORDERS.size() + 1);
        JSONObject order = new JSONObject().put("uid", uid).put("trade_no", tradeNo)
                .put("serial_no", Integer.toHexString(tradeNo.hashCode())).put("status", "created")
                .put("amount", amount).put("goods_id", goodsId);
        for (String key : new String[]{"out_trade_no", "game_id", "zone_id", "role_id", "count", "currency", "device"}) {
            order.put(key, call.param(key));
        }
        ORDERS.put(tradeNo, order);
        JSONObject info = new JSONObject().put("uid", uid).put("amount", amount).put("trade_no", tradeNo)
                .put("serial_no", order.getString("serial_no"));
        return ok(new JSONObject().put("orderInfo", info));
    }

    private static StandInServer.Reply verify(StandInServer.Call call, String uid) throws Exception {
        JSONObject order = ORDERS.get(call.param("trade_no"));
        if (order == null || !uid.equals(order.getString("uid"))) {
            return fail(422, 2002, "no such order");
        }
        JSONObject purchase = purchaseOf(call);
        if (purchase == null) {
            return fail(422, 2003, "invalid purchase data or signature");
        }
        String profileId = order.getString("trade_no") + "_" + order.getString("serial_no");
        String token = purchase.getString("purchaseToken");
        if (!order.getString("goods_id").equals(purchase.optString("productId"))
                || !profileId.equals(purchase.optString("obfuscatedProfileId"))
                || ("paid".equals(order.getString("status")) && !token.equals(order.optString("purchase_token")))) {
            return fail(422, 2004, "the purchase is not of this order");
        }
        // a purchase verified before (its consume failed) is answered again, the goods go once
        order.put("status", "paid").put("purchase_token", token);
        return ok(order);
    }

    private static StandInServer.Reply reserve(StandInServer.Call call, String uid) throws Exception {
        JSONObject purchase = purchaseOf(call);
        if (purchase == null || !PRE_REGISTER_SKU.equals(purchase.optString("productId"))) {
            return fail(422, 2003, "invalid pre-registration purchase");
        }
        String token = purchase.getString("purchaseToken");
        if (REWARDS.containsKey(token)) {
            return fail(422, 2005, "the reward was granted already");
        }
        JSONObject reward = new JSONObject().put("uid", uid).put("zone_id", call.param("zone_id"))
                .put("role_id", call.param("role_id")).put("goods_id", PRE_REGISTER_SKU);
        REWARDS.put(token, reward);
        return ok(reward);
    }

    /** The purchase JSON sent in Base64, if the store's signature matches it and it is paid; else null. */
    private static JSONObject purchaseOf(StandInServer.Call call) throws Exception {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(call.param("in_app_purchase_data"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Google Play signs purchase data with an RSA signature checked against the app's public
        // key; this stub accepts only the Base64 SHA-256 digest of the data, so a real Play
        // signature is rejected here.
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data));
        if (!expected.equals(call.param("in_app_data_signature"))) {
            return null;
        }
        JSONObject purchase = new JSONObject(new String(data, StandardCharsets.UTF_8));
        return purchase.optInt("purchaseState", -1) == 0 && purchase.has("purchaseToken") ? purchase : null;
    }

    private static StandInServer.Reply ok(JSONObject data) throws JSONException {
        return StandInServer.Reply.json(200, new JSONObject().put("code", 0).put("status", "success")
                .put("status_code", 200).put("message", "success").put("data", data));
    }

    private static StandInServer.Reply fail(int status, int code, String message) throws JSONException {
        return StandInServer.Reply.json(status, new JSONObject().put("code", code).put("status", "error")
                .put("status_code", status).put("message", message));
    }
}

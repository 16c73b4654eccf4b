/*
 * Drives the SDK's billing entry points from end to end and checks what lands in the store and on
 * the server. setUp starts a fresh SDK session with a newly registered member and attaches the SDK
 * to an activity. tearDown clears the two static BillingClient flags and consumes every owned
 * in-app purchase, so no purchase carries into the next test. pay and querySkus go through OG173
 * and capture its callback as a string or a list. buy and owned use separate BillingClient
 * instances to put purchases into the store or read them back, outside the SDK's own purchase
 * handling. Answers arrive asynchronously, so assertions wait behind Og173Harness.await polls.
 */
package com.u17173.overseas.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.u17173.overseas.go.billing.sku.SkuResultCallback;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.model.CreatedOrder;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.Sku;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.widget.LoadingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import standin.BillingRoutes;

/** OG173 billing as OG173Gop calls it: SKU list, pay, restore and the pre-registration reward. */
@RunWith(RobolectricTestRunner.class)
public class OG173BillingTest {

    private static final String GEM60 = "com.duboy.dsszanz.gem60";
    private static final String GEM300 = "com.duboy.dsszanz.gem300";
    private static final String PRE_REGISTER = "com.duboy.dsszanz.prereg";

    /**
     * Application context used both to start the SDK and to build the extra BillingClient
     * instances in store().
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private Activity mActivity;
    private User mUser;

    @Before
    public void setUp() throws Exception {
        Og173Harness.startSdk(mApp);
        // A random address gives each run its own member, so registering here does not reuse an
        // address an earlier run already registered.
        mUser = Og173Harness.loginMember(UUID.randomUUID() + "@example.com", "secret1");
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate attaches the SDK to the activity, and idling the main looper then runs whatever
        // it posted, so each test starts after that work has settled.
        OG173.getInstance().onCreate(mActivity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // These static flags outlive a single test, so they are reset here; buy() and the pending
        // test set them.
        BillingClient.paid = false;
        BillingClient.pending = false;
        // Consumes each in-app purchase still owned, with a no-op callback, so that owned() starts
        // empty in the next test; the consumes are not awaited.
        BillingClient client = store();
        for (Purchase purchase : client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (r, t) -> { });
        }
    }

    @Test
    public void unknownSkuIdsFail() throws Exception {
        // An id that is not in the product list comes back through onError, which querySkus
        // records as "code message".
        AtomicReference<Object> missing = querySkus(Collections.singletonList("com.duboy.dsszanz.none"));
        assertEquals("-1003 " + mActivity.getString(R.string.og173_billing_not_in_sku_list_error), missing.get());
    }

    @Test
    public void payFailsWithoutNetwork() throws Exception {
        // Clearing the active network makes the SDK see no connection.
        shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("-1000 " + mActivity.getString(R.string.og173_network_unavailable), pay("cp-offline", GEM60).get());
        // No server order exists for this CP order id, so the network check stops pay before an
        // order is created.
        assertNull(BillingRoutes.orderOf("cp-offline"));
    }

    @Test
    public void pendingPurchaseShowsItsErrorAndLeavesTheOrderOpen() throws Exception {
        // With both flags set, the test expects the flow to leave a purchase in the store that the
        // SDK treats as pending.
        BillingClient.paid = true;
        BillingClient.pending = true;
        AtomicReference<String> pending = pay("cp-pending", GEM300);

        // Polls until the store holds the purchase, then idles once more so that the dialog the
        // SDK posted is showing.
        Og173Harness.await("pending purchase", () -> !owned().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        LoadingManager.LoadingDialog dialog = (LoadingManager.LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.og173_billing_pending_purchase_error), dialog.message);
        // A pending purchase is reported through the loading dialog rather than the pay callback,
        // so outcome stays null.
        assertNull(pending.get());
        // The server order stays at "created" and keeps the amount and user id from the pay call;
        // the 4.991 that order() sets for GEM300 is expected back as "4.99".
        assertEquals("created", BillingRoutes.orderOf("cp-pending").getString("status"));
        assertEquals("4.99", BillingRoutes.orderOf("cp-pending").getString("amount"));
        assertEquals(mUser.id, BillingRoutes.orderOf("cp-pending").getString("uid"));
    }

    @Test
    public void unconsumedPurchaseIsVerifiedAndConsumedAtBillingSetup() throws Exception {
        // Creates the server order directly through the order API rather than OG173.pay, so the
        // SDK never starts a billing flow for it.
        Order order = order("cp-restore", GEM60);
        CreatedOrder.OrderInfo info = Og173Harness.<Result<CreatedOrder>>call(cb -> DataManager.getInstance()
                .getOrderApi().createOrder("2051", "device-1", order, cb)).data.orderInfo;
        // paid, but the app stopped before it handled the purchase
        buy(GEM60, info.tradeNo + "_" + info.serialNo);
        // The purchase now sits unconsumed in the store, with tradeNo_serialNo as its profile id.
        assertEquals(1, owned().size());

        // Destroying the SDK and recreating it on a fresh activity sets up billing again; that
        // setup has to find the old purchase.
        OG173.getInstance().onDestroy(mActivity);
        OG173.getInstance().onCreate(Robolectric.buildActivity(Activity.class).setup().get());

        // Success means the purchase was consumed and the server order moved to "paid".
        Og173Harness.await("restored purchase", () -> owned().isEmpty());
        assertEquals("paid", BillingRoutes.orderOf("cp-restore").getString("status"));
    }

    @Test
    public void preRegisterPurchaseIsRewardedOnConfirmAndAtRoleLevel() throws Exception {
        // isPreRegister follows ownership of the pre-register product: false before the buy, true
        // after a purchase with no profile id that nothing handled.
        assertFalse(OG173.getInstance().isPreRegister(mActivity));
        buy(PRE_REGISTER, null);
        assertTrue(OG173.getInstance().isPreRegister(mActivity));

        AtomicReference<String> outcome = new AtomicReference<>();
        // Confirming for role r1 in zone s1 should reward that role and consume the purchase.
        OG173.getInstance().preRegisterConfirm(mActivity, role("r1", 1), new PreRegisterResultCallback() {
            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onError(int code, String message) {
                outcome.set(code + " " + message);
            }
        });
        // Waits for both the callback and the consume, since either one can land first.
        Og173Harness.await("reward", () -> outcome.get() != null && owned().isEmpty());
        assertEquals("success", outcome.get());
        // Exactly one reward goes to s1/r1, and the product is no longer owned.
        assertEquals(1, BillingRoutes.rewardsOf("s1", "r1"));
        assertFalse(OG173.getInstance().isPreRegister(mActivity));

        // A second pre-register purchase, with preRegisterMode set to 1, is expected to be
        // rewarded without any confirm call once updateRole reports a level-up for role r2 at
        // level 5.
        buy(PRE_REGISTER, null);
        OG173.getInstance().getInitConfig().preRegisterMode = 1;
        OG173.getInstance().updateRole(mActivity, role("r2", 5), RoleUpdateTimingEnum.ROLE_UP_LEVEL);
        Og173Harness.await("automatic reward", () -> BillingRoutes.rewardsOf("s1", "r2") == 1 && owned().isEmpty());
    }

    /**
     * Runs querySkuList and waits on the reference, which holds the Sku list on success or "code
     * message" on error, so callers compare a single value.
     */
    private AtomicReference<Object> querySkus(List<String> ids) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        OG173.getInstance().querySkuList(mActivity, ids, new SkuResultCallback() {
            @Override
            public void onSuccess(List<Sku> skuList) {
                result.set(skuList);
            }

            @Override
            public void onError(int code, String message) {
                result.set(code + " " + message);
            }
        });
        Og173Harness.await("SKU answer", () -> result.get() != null);
        return result;
    }

    /**
     * Starts a pay through OG173 and returns at once; the reference stays null until a callback
     * fires, and then holds "success", "cancel" or "code message".
     */
    private AtomicReference<String> pay(String cpOrderId, String goodsId) {
        AtomicReference<String> outcome = new AtomicReference<>();
        OG173.getInstance().pay(mActivity, order(cpOrderId, goodsId), new PayResultCallback() {
            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onError(int code, String message) {
                outcome.set(code + " " + message);
            }

            @Override
            public void onCancel() {
                outcome.set("cancel");
            }
        });
        return outcome;
    }

    private static Order order(String cpOrderId, String goodsId) {
        Order order = new Order();
        order.cpOrderId = cpOrderId;
        order.goodsId = goodsId;
        order.goodsName = "Gems";
        order.goodsCount = 1;
        order.zoneId = "s1";
        order.roleId = "r1";
        order.roleName = "Ann";
        // GEM60 costs 0.99 and any other goods id costs 4.991; each order is for zone s1 and role
        // r1.
        order.amount = GEM60.equals(goodsId) ? 0.99 : 4.991;
        return order;
    }

    /**
     * Each role is in zone s1, the zone the reward checks query.
     */
    private static Role role(String id, int level) {
        Role role = new Role();
        role.zoneId = "s1";
        role.zoneName = "Zone 1";
        role.id = id;
        role.name = "Ann";
        role.level = level;
        return role;
    }

    /** The store as another app process sees it. */
    private BillingClient store() {
        return BillingClient.newBuilder(mApp).setListener((r, p) -> { }).build();
    }

    /**
     * Reads the owned in-app purchases through a new client on each call rather than through the
     * SDK's client.
     */
    private List<Purchase> owned() {
        return store().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    /** Pays for a product in the store with a client that does not handle the purchase. */
    private void buy(String sku, String profileId) throws InterruptedException {
        // Sets paid so the launched flow ends in a purchase; tearDown clears it again.
        BillingClient.paid = true;
        BillingClient client = store();
        // The connection listener does nothing; the method goes straight on to query the details
        // and waits for them to arrive.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        List<SkuDetails> details = new ArrayList<>();
        // querySkuDetailsAsync answers through its callback, so the list is polled until it fills;
        // details.get(0) below needs at least one entry.
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.INAPP).build(), (r, list) -> details.addAll(list));
        Og173Harness.await("SKU details", () -> !details.isEmpty());
        // The account id is the fixed text "unset", and the profile id is passed as given: null
        // for the pre-register product, tradeNo_serialNo in the restore test.
        client.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0))
                .setObfuscatedAccountId("unset").setObfuscatedProfileId(profileId).build());
    }
}

/*
 * Adapts the GameHub platform interface to the OG173 SDK: lifecycle and account calls are
 * forwarded to the OG173 singleton, and GameHub roles, orders, timings and SKUs are copied field
 * by field into or out of the SDK's own types. onApplicationInit must run first, since it
 * initializes OG173 and registers the login and logout notifiers that every later SDK login
 * outcome flows through. Successful logins arrive asynchronously in doGP173Login, which turns the
 * SDK's JSON payload into an encoded token string for GopNotifyHandler. Pay, pre-registration and
 * SKU queries instead pass per-call callbacks that relay results to GopNotifyHandler or to the
 * caller.
 */
package com.u17173.gamehub.gop.og173;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.extend.PreRegisterCallback;
import com.u17173.gamehub.extend.RealNameInfoCallback;
import com.u17173.gamehub.extend.SkuResponseCallback;
import com.u17173.gamehub.gop.GameOperationPlatform;
import com.u17173.gamehub.gop.GopNotifyHandler;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.SkuDetail;
import com.u17173.gamehub.model.User;
import com.u17173.overseas.go.util.UrlEncodeUtil;
import com.u17173.overseas.go.LoginNotifier;
import com.u17173.overseas.go.LogoutNotifier;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.PayResultCallback;
import com.u17173.overseas.go.PreRegisterResultCallback;
import com.u17173.overseas.go.billing.sku.SkuResultCallback;
import com.u17173.overseas.go.data.model.Sku;
import com.u17173.overseas.go.model.LoginResult;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OG173Gop implements GameOperationPlatform {

    @Override
    public String getChannelId() {
        // Fixed channel identifier this adapter reports to GameHub.
        return "o17173";
    }

    @Override
    public String getChannelVersion() {
        return "0.4.1";
    }

    @Override
    public void onApplicationInit(Application application) {
        // Initialization comes before the notifiers are registered on the instance; without
        // setSdkNotifier here, SDK login and logout outcomes would reach no GameHub handler.
        OG173.init(application);
        setSdkNotifier();
    }

    @Override
    public void onPermissionResultInit(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        OG173.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        OG173.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        OG173.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        OG173.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        OG173.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        OG173.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OG173.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        OG173.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OG173.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void login(Activity activity) {
        OG173.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        OG173.getInstance().logout(activity);
    }

    @Override
    public void updateRole(Activity activity, com.u17173.gamehub.model.Role role,
            com.u17173.gamehub.model.RoleUpdateTimingEnum timing) {
        // Defaults to the SDK's level-up timing, so any GameHub timing other than ROLE_CREATE and
        // ROLE_ENTER_GAME, for example ROLE_LEVEL_UP, leaves the switch as ROLE_UP_LEVEL. A null
        // timing throws NullPointerException at the switch.
        RoleUpdateTimingEnum sdkTiming = RoleUpdateTimingEnum.ROLE_UP_LEVEL;
        switch (timing) {
            case ROLE_CREATE:
                sdkTiming = RoleUpdateTimingEnum.CREATE_ROLE;
                break;
            case ROLE_ENTER_GAME:
                sdkTiming = RoleUpdateTimingEnum.ROLE_ENTER_GAME;
                break;

        }

        OG173.getInstance().updateRole(activity, wrapperRole(role), sdkTiming);
    }

    @Override
    public void pay(Activity activity, Order order, String extraData) {

        // Each GameHub order field is copied into the SDK's own order type; the SDK is never
        // handed the GameHub object.
        com.u17173.overseas.go.model.Order og173Order = new com.u17173.overseas.go.model.Order();
        og173Order.cpOrderId = order.cpOrderId;
        og173Order.zoneId = order.zoneId;
        og173Order.zoneName = order.zoneName;
        og173Order.roleId = order.roleId;
        og173Order.roleName = order.roleName;
        og173Order.goodsId = order.goodsId;
        og173Order.goodsName = order.goodsName;
        og173Order.goodsCount = order.goodsCount;
        og173Order.amount = order.amount;

        og173Order.currency = order.currency;
        og173Order.passBackParams = order.passBackParams;


        og173Order.currency = order.currency;
        OG173.getInstance().pay(activity, og173Order, new PayResultCallback() {
            @Override
            public void onSuccess() {
                GopNotifyHandler.onPaySuccess();
            }

            @Override
            public void onError(int code, String message) {
                // The SDK's error code is not forwarded: a payment error reaches GameHub as
                // PayException code -2001 carrying only the SDK message.
                GopNotifyHandler.onPayError(new PayException(-2001, message));
            }

            @Override
            public void onCancel() {
                GopNotifyHandler.onPayCancel();
            }
        });
    }

    /**
     * No floating menu for this channel, consistent with isSupportFloatMenu returning false.
     */
    @Override
    public void showFloatMenu(Activity activity) {

    }

    @Override
    public void hideFloatMenu(Activity activity) {

    }

    @Override
    public void exitApp(Activity activity) {

    }

    @Override
    public void showAccountManage(Activity activity) {
        // Account management is delegated to the SDK, which is why isSupportShowAccountManage
        // reports true.
        OG173.getInstance().manageAccount(activity);
    }

    /**
     * Left empty, and isSupportAuthRealName returns false; this method does not invoke the
     * callback.
     */
    @Override
    public void authRealName(Activity activity, RealNameInfoCallback callback) {
    }

    @Override
    public void onTokenVerifySuccess(Activity activity, User user) {
    }

    @Override
    public boolean isSupportFloatMenu() {
        return false;
    }

    @Override
    public boolean isSupportShowAccountManage() {
        return true;
    }

    @Override
    public boolean isSupportAuthRealName() {
        return false;
    }

    @Override
    public void preRegisterConfirm(Activity activity, com.u17173.gamehub.model.Role role, PreRegisterCallback callback) {
        // The caller's callback may be null; each relay checks it, so the SDK result is dropped
        // instead of throwing.
        OG173.getInstance().preRegisterConfirm(activity, wrapperRole(role), new PreRegisterResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Empty; this channel's SKU lookup is done by actualQuerySkuList, which receives the product
     * ids.
     */
    @Override
    public void querySkuList(Activity activity, SkuResponseCallback callback) {
    }

    @Override
    public boolean isPreRegister(Activity activity) {
        return OG173.getInstance().isPreRegister(activity);
    }

    @Override
    public boolean isSupportQuerySkuList() {
        return true;
    }

    @Override
    public boolean isSupportPreRegister() {
        return true;
    }

    @Override
    public void actualQuerySkuList(Activity activity, List<String> goodsIds, SkuResponseCallback callback) {
        OG173.getInstance().querySkuList(activity, goodsIds, new SkuResultCallback() {
            @Override
            public void onSuccess(List<Sku> skuList) {
                // Returns before any mapping when there is no receiver for the result.
                if (callback == null) {
                    return;
                }

                // Maps each SDK Sku to a SkuDetail, renaming productId to goodsId and copying both
                // current and original price with their micro amounts; an empty SDK list yields an
                // empty list for the callback.
                List<SkuDetail> skuDetailList = new ArrayList<>();
                for (Sku sku : skuList) {
                    SkuDetail skuDetail = new SkuDetail();
                    skuDetail.goodsId = sku.productId;
                    skuDetail.title = sku.title;
                    skuDetail.description = sku.description;
                    skuDetail.priceCurrencyCode = sku.priceCurrencyCode;
                    skuDetail.price = sku.price;
                    skuDetail.priceAmountMicros = sku.priceAmountMicros;
                    skuDetail.originalPrice = sku.originalPrice;
                    skuDetail.originalPriceAmountMicros = sku.originalPriceAmountMicros;
                    skuDetailList.add(skuDetail);
                }
                callback.onSuccess(skuDetailList);
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public void onFinishGuide(Context context, com.u17173.gamehub.model.Role role) {
        // The SDK's updateRole needs an Activity, so a non-Activity context such as an Application
        // skips the finish-guide report silently.
        if (context instanceof Activity) {
            OG173.getInstance().updateRole((Activity) context, wrapperRole(role), RoleUpdateTimingEnum.FINISH_GUIDE);
        }
    }

    /**
     * 绑定平台登录、注销监听
     */
    private void setSdkNotifier() {

        // Successful logins are parsed by doGP173Login; errors and cancellations go straight to
        // GopNotifyHandler.
        OG173.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                doGP173Login(loginResult);
            }

            @Override
            public void onError(com.u17173.overseas.go.exception.LoginException e) {
                GopNotifyHandler.onLoginError(e);
            }

            @Override
            public void onCancel() {
                GopNotifyHandler.onLoginCancel();
            }
        });

        // Logout completion from the SDK is reported to GameHub as a logout success.
        OG173.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onComplete() {
                GopNotifyHandler.onLogoutSuccess();
            }
        });


    }

    /**
     * Copies zone, id, name, level and profession fields into the SDK's Role; other GameHub role
     * fields, such as power, are not carried over. The role must be non-null because its fields
     * are read directly.
     */
    private Role wrapperRole(com.u17173.gamehub.model.Role role) {
        Role newRole = new Role();
        newRole.zoneId = role.zoneId;
        newRole.zoneName = role.zoneName;
        newRole.id = role.id;
        newRole.name = role.name;
        newRole.level = role.level;
        newRole.professionId = role.professionId;
        newRole.professionName = role.professionName;
        return newRole;
    }

    private void doGP173Login(LoginResult loginResult) {
        try {
            // The SDK result must be a JSON object with user_agent, app_id and authorization
            // strings; malformed text or a missing key throws JSONException and takes the error
            // branch below.
            JSONObject jsonObject = new JSONObject(loginResult.getResult());
            String ua = jsonObject.getString("user_agent");
            String appId = jsonObject.getString("app_id");
            String token = jsonObject.getString("authorization");

            // 登录参数经 URL 编码后作为登录结果回传
            String params = "access_token=" + token + "&client_app_id=" + appId + "&client_ua=" + ua;
            // For example, token abc, app id 7 and user agent ua1 give
            // access_token=abc&client_app_id=7&client_ua=ua1, which is then encoded as one whole
            // string.
            String encodeParams = UrlEncodeUtil.encode(params);
            // The uid and user id arguments are empty, so the login data travels only in the token
            // argument.
            GopNotifyHandler.onLoginSuccess("", "", encodeParams);
        } catch (JSONException e) {
            e.printStackTrace();
            // Parsing failures go directly to GameHub's login notifier with code 0 and the cause
            // attached, so the game still receives a login outcome.
            GameHub.getInstance().getLoginNotifier().onError(new com.u17173.gamehub.exception.LoginException(0, "17173 channel login result invalid", e));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Encoding failures are reported the same way as parsing failures, with the same code
            // and message.
            GameHub.getInstance().getLoginNotifier().onError(new com.u17173.gamehub.exception.LoginException(0, "17173 channel login result invalid", e));
        }
    }
}

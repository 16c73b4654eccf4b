/*
 * Hosts the login, registration and account pages inside one dialog, shows one page at a time and
 * keeps a back stack of page type numbers. create records the starting page type. onCreate sets
 * the layout, maps each type from 1 to 11 to a view stub, then navigates to that type. navigateTo
 * pushes onto pageHistory and calls showPage, which builds and inflates a page the first time it
 * is needed and hides all others. popPage and the back key step back through the stack and close
 * the dialog once it is empty.
 */
package com.u17173.overseas.go.page.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.u17173.overseas.go.page.user.account.AccountDialog;
import com.u17173.overseas.go.page.user.account.email.EmailBindDialog;
import com.u17173.overseas.go.page.user.agreement.AgreementDialog;
import com.u17173.overseas.go.page.user.hint.AccountCancelDialog;
import com.u17173.overseas.go.page.user.hint.BindEmailHintDialog;
import com.u17173.overseas.go.page.user.login.AccountLoginDialog;
import com.u17173.overseas.go.page.user.login.ThirdPartyLoginDialog;
import com.u17173.overseas.go.page.user.password.forget.ForgetEmailFragment;
import com.u17173.overseas.go.page.user.password.forget.ForgetPasswordFragment;
import com.u17173.overseas.go.page.user.password.modify.ModifyPasswordFragment;
import com.u17173.overseas.go.page.user.register.RegisterDialog;
import com.u17173.overseas.go.widget.LoadingManager;
import com.u17173.page.dialog.DialogContainer;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.DialogView;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.page.dialog.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 登录、注册、用户服务主界面对话框。
 */
public class UserDialog extends Dialog implements DialogHost {
    
    /**
     * Mirrors the flag passed to setCancelable so isDismissable can report it; it starts as true.
     */
    public boolean cancelable = true;
    
    /**
     * Page type to open first, read by onCreate. It must be one of the keys 1 to 11 registered in
     * initPages.
     */
    public int pageType;
    
    /**
     * initPages fills this with one container per page type. A container gets its page object only
     * when that page is first shown.
     */
    public Map<Integer, DialogContainer> pageViews = new HashMap<>();
    
    public LoadingManager loadingManager;
    
    /**
     * The top of the stack is the visible page, and its size is what getPageCount returns.
     */
    public Stack<Integer> pageHistory = new Stack<>();
    
    public static UserDialog create(Activity hostActivity, int pageType) {
        UserDialog dialog = new UserDialog(hostActivity, ResourceUtil.getStyle(hostActivity, "GO17173Dialog"));
        dialog.setOwnerActivity(hostActivity);
        // Touches outside the dialog do not cancel it. Back presses are handled by the key
        // listener set in onCreate.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The window attributes are changed in place to center the dialog and size it to its
        // content.
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.CENTER;
        attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.pageType = pageType;
        return dialog;
    }
    
    public UserDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    
    @Override
    public Activity getActivity() {
        return getOwnerActivity();
    }
    
    /**
     * Maps a page type number to a new page bound to this dialog. Any number outside 1 to 11
     * throws IllegalArgumentException, so a null page is never returned.
     */
    public final DialogView createPage(int pageType) {
        BasePage page = null;
        switch (pageType) {
            case 1: //登录
                page = new AccountLoginDialog(this);
                break;
            case 2: //注册
                page = new RegisterDialog(this);
                break;
            case 3: //忘记密码-邮箱验证
                page = new ForgetEmailFragment(this);
                break;
            case 4: //忘记密码-重设密码
                page = new ForgetPasswordFragment(this);
                break;
            case 5: //账号管理
                page = new AccountDialog(this);
                break;
            case 6: //绑定邮箱-修改邮箱界面
                page = new EmailBindDialog(this);
                break;
            case 7: //修改密码
                page = new ModifyPasswordFragment(this);
                break;
            case 8: //绑定邮箱提示
                page = new BindEmailHintDialog(this);
                break;
            case 9: //注销账号提示
                page = new AccountCancelDialog(this);
                break;
            case 10: //用户协议
                page = new AgreementDialog(this);
                break;
            case 11: // 简单登录
                page = new ThirdPartyLoginDialog(this);
                break;
            default:
                throw new IllegalArgumentException("page type:" + pageType + " not support");
        }
        return page;
    }
    
    @Override
    public void navigateTo(int pageType, Bundle stateToPushNewView) {
        // The type is pushed before the page is shown, so getPageCount already counts the new page
        // while it is being set up.
        pageHistory.push(pageType);
        showPage(pageType, stateToPushNewView, null);
    }
    
    public final void showPage(int pageType, Bundle stateToPushNewView, Bundle stateToPushOldView) {
        // The type must have a container from initPages; for a type missing from pageViews,
        // container is null here.
        DialogContainer container = pageViews.get(pageType);
        if (!container.inflated) {
            container.page = createPage(pageType);
            if (container.page != null) {
                // The stub is inflated only once and then dropped. inflated is set so later calls
                // reuse the same page and view.
                View contentView = container.stub.inflate();
                container.inflated = true;
                container.stub = null;
                // Restored state is applied before attachView, so the page can already use it when
                // it binds its view.
                if (stateToPushNewView != null) {
                    container.page.onRestoreState(stateToPushNewView);
                }
                container.page.attachView(contentView);
            }
        } else if (stateToPushNewView != null) {
            container.page.onRestoreState(stateToPushNewView);
        }
        
        // Only pages that have been created are shown or hidden. Types never visited have no page
        // and are skipped.
        for (Integer key : pageViews.keySet()) {
            DialogContainer pageContainer = pageViews.get(key);
            if (pageContainer.page != null) {
                // key is unboxed here, so this compares values, not Integer identity.
                if (key == pageType) {
                    pageContainer.page.show();
                    // The page being shown receives the given bundle through onSaveState. popPage
                    // uses this to hand a bundle back to the page it returns to.
                    if (stateToPushOldView != null) {
                        pageContainer.page.onSaveState(stateToPushOldView);
                    }
                } else {
                    pageContainer.page.hide();
                }
            }
        }
    }
    
    @Override
    public void popPage(Bundle stateToPushLastView) {
        // With history [1, 5, 7], the 7 is popped and page 5 is shown. With [1], the pop empties
        // the stack and the dialog closes, as it also does when the stack is already empty.
        if (pageHistory.size() > 0) {
            pageHistory.pop();
            if (pageHistory.size() > 0) {
                showPage(pageHistory.peek(), null, stateToPushLastView);
                return;
            }
        }
        close();
    }
    
    @Override
    public void showLoading(String msg) {
        // loadingManager is created in initPages, so this needs onCreate to have run.
        loadingManager.setMessage(msg);
        loadingManager.show();
    }
    
    public final DialogContainer findPageView(String name) {
        // Looks up the stub id by resource name in the host activity, so the layout set in
        // onCreate must already be in place.
        int stubId = ResourceUtil.getId(getActivity(), name);
        DialogContainer container = new DialogContainer();
        container.stub = findViewById(stubId);
        return container;
    }
    
    @Override
    public void hideLoading() {
        loadingManager.dismiss();
    }
    
    @Override
    public void close() {
        dismiss();
    }
    
    public final void syncSystemUi() {
        // Each null check returns early, leaving the dialog's flags as they are when the host or
        // either window is not available.
        Activity hostActivity = getOwnerActivity();
        if (hostActivity == null) {
            return;
        }
        Window hostWindow = hostActivity.getWindow();
        if (hostWindow == null) {
            return;
        }
        Window myWindow = getWindow();
        if (myWindow == null) {
            return;
        }
        // Copying the host's flags keeps the dialog's navigation bar state the same as the host's
        // while the dialog goes away.
        myWindow.getDecorView().setSystemUiVisibility(hostWindow.getDecorView().getSystemUiVisibility());
    }
    
    @Override
    public void dismiss() {
        if (isNavigationHidden()) {
            syncSystemUi();
        }
        super.dismiss();
    }
    
    @Override
    public int getPageCount() {
        return pageHistory.size();
    }
    
    @Override
    public boolean isDismissable() {
        return cancelable;
    }
    
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }
    
    public final void initPages() {
        ViewGroup vgContainer = findViewById(ResourceUtil.getId(getActivity(), "vgPageContainer"));
        pageViews.put(1, findPageView("vsLogin"));
        pageViews.put(2, findPageView("vsRegister"));
        pageViews.put(3, findPageView("vsForgetPasswordCaptcha"));
        pageViews.put(4, findPageView("vsForgetPassword"));
        pageViews.put(5, findPageView("vsAccountManage"));
        pageViews.put(6, findPageView("vsBindEmail"));
        pageViews.put(7, findPageView("vsModifyPassword"));
        pageViews.put(8, findPageView("vsBindEmailHint"));
        pageViews.put(9, findPageView("vsRemoveAccountHint"));
        pageViews.put(10, findPageView("vsUserAgreement"));
        pageViews.put(11, findPageView("vsSimpleLogin"));
        loadingManager = new LoadingManager();
    }
    
    /**
     * True when the host decor has either the hide-navigation or the layout-hide-navigation flag
     * set. False when there is no host or no window.
     */
    public final boolean isNavigationHidden() {
        boolean hidden = false;
        Activity hostActivity = getOwnerActivity();
        if (hostActivity != null && hostActivity.getWindow() != null) {
            View decor = hostActivity.getWindow().getDecorView();
            hidden = (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                || (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        return hidden;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before initPages can find the stubs, and
        // initPages must run before navigateTo needs pageViews and loadingManager.
        setContentView(ResourceUtil.getLayout(getActivity(), "og173_user_pages"));
        
        initPages();
        
        Handler handler = new Handler();
        // Opens the page chosen in create and makes it the first entry on the stack.
        navigateTo(pageType, null);
        
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the up event of the back key is consumed, so one press pops exactly one
                // page. Consuming it also stops the dialog's own back handling from running.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    UserDialog.this.popPage(null);
                    return true;
                }
                return false;
            }
        });
    }
}

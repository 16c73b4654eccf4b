/*
 * Drives the account pages of the SDK's user dialog through PageDriver: the account overview,
 * switching account, a guest binding an email, changing the password, restoring a cancelled
 * account, and plain logout. Each test starts a new SDK session on the driver's activity and puts
 * a user in place, either through Og173Harness.loginMember or through the login pages. It then
 * checks both the views on the page and the server-side effect through Og173Routes counters and
 * flags. The logout checks read the request count before acting, so exactly one more logout
 * request is expected.
 */
package com.u17173.overseas.go.page.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.Og173Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Og173Routes;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    @Test
    public void accountPageShowsTheUserAndSwitchAccountLogsOut() throws Exception {
        PageDriver p = PageDriver.start();
        Og173Harness.loginMember("switch@example.com", "secret1");
        int logouts = Og173Routes.requests("DELETE /v1/member/logout");

        OG173.getInstance().manageAccount(p.activity);
        assertEquals("switch@example.com", p.text("tvUserName"));
        assertEquals("Bound", p.text("tvEmailBindStatus"));
        assertEquals("Not bound", p.text("tvFacebookBindStatus"));
        assertFalse(p.visible("llBindEmailHint"));

        // Switching account goes through logout: the game hears "logout", the dialog closes, and
        // the stored user is cleared.
        p.click("tvSwitchAccount");
        p.awaitLogout();
        assertNull(p.dialog());
        assertNull(UserManager.getInstance().getUser());
        assertEquals(logouts + 1, Og173Routes.requests("DELETE /v1/member/logout"));
    }

    @Test
    public void guestBindsEmailFromTheAccountPage() throws Exception {
        PageDriver p = PageDriver.start();
        // A quick login time is saved first, so this quick login is not the day's first, and
        // loginPageType 0 opens the account login page that has the quick login button.
        UserManager.getInstance().saveQuickLoginTime();
        OG173.getInstance().getInitConfig().loginPageType = 0;
        OG173.getInstance().login(p.activity);
        p.click("btnQuickLogin");
        p.awaitLogin();

        OG173.getInstance().manageAccount(p.activity);
        assertEquals("Not bound", p.text("tvEmailBindStatus"));
        // A guest has no password to change, so the modify entry stays hidden.
        assertFalse(p.visible("tvModifyPassword"));
        p.click("llBindEmailHint");
        p.type("vgInputEmail", "guest.account@example.com").type("vgInputPassword", "secret1").click("btnBind");

        // Binding leads back to the account page, which now shows the bound email.
        Og173Harness.await("account page", () -> p.visible("tvSwitchAccount"));
        assertEquals("Bound", p.text("tvEmailBindStatus"));
        assertEquals("guest.account@example.com", p.text("tvEmail"));
        assertFalse(p.visible("llBindEmailHint"));
    }

    @Test
    public void changePasswordFromTheAccountPageLogsOut() throws Exception {
        PageDriver p = PageDriver.start();
        Og173Harness.loginMember("change@example.com", "secret1");
        OG173.getInstance().manageAccount(p.activity);

        p.click("tvModifyPassword");
        p.type("vgInputOldPassword", "secret1").type("vgInputNewPassword", "secret1").click("btnModify");
        // The page refuses a new password equal to the old one with an immediate toast, so no wait
        // is needed.
        assertEquals("The new password must differ from the old one.", PageDriver.toast());
        p.type("vgInputOldPassword", "wrong-1").type("vgInputNewPassword", "secret2").click("btnModify");
        // The server refuses a wrong old password, so this toast arrives asynchronously.
        p.awaitToast("The password is incorrect.");
        // Only the old field is retyped; the new field still holds "secret2" from the previous
        // try.
        p.type("vgInputOldPassword", "secret1").click("btnModify");

        p.awaitLogout();
        assertNull(p.dialog());
        assertNull(UserManager.getInstance().getUser());
        // The server now accepts only the new password.
        assertTrue(PageDriver.serverAccepts("change@example.com", "secret2"));
        assertFalse(PageDriver.serverAccepts("change@example.com", "secret1"));
    }

    @Test
    public void cancelledAccountIsRestoredAfterLogin() throws Exception {
        PageDriver p = PageDriver.start();
        PageDriver.registerMember("cancelled@example.com", "secret1");
        // Marks the account as pending cancellation on the server before it logs in.
        Og173Routes.requestCancellation("cancelled@example.com");
        OG173.getInstance().getInitConfig().loginPageType = 0;
        OG173.getInstance().login(p.activity);
        p.type("vgInputEmail", "cancelled@example.com").type("vgInputPassword", "secret1").click("btnAccountLogin");
        // The login still succeeds and reaches the game; the cancellation page with its restore
        // button comes after it.
        p.awaitLogin();

        Og173Harness.await("cancellation page", () -> p.visible("btnRestore"));
        p.click("btnRestore");

        p.awaitToast("Your account has been restored.");
        assertNull(p.dialog());
        // Restoring clears the flag both on the saved user and on the server.
        assertFalse(UserManager.getInstance().getUser().isCancel);
        assertFalse(Og173Routes.isCancelled("cancelled@example.com"));
    }

    @Test
    public void logoutTellsTheGameAndEndsTheServerSession() throws Exception {
        PageDriver p = PageDriver.start();
        Og173Harness.loginMember("logout@example.com", "secret1");
        int logouts = Og173Routes.requests("DELETE /v1/member/logout");

        OG173.getInstance().logout(p.activity);

        p.awaitLogout();
        assertNull(UserManager.getInstance().getUser());
        assertEquals(logouts + 1, Og173Routes.requests("DELETE /v1/member/logout"));
    }
}

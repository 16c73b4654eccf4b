/*
 * Drives the SDK's login pages through PageDriver. It covers login from a stored user with no
 * page, Google sign-in from the third-party page, and email login with its field checks. It also
 * covers a guest quick login followed by email binding, registration gated on both agreements, and
 * a password reset with a mailed code. Each successful login is checked against the server's
 * issued-token map through assertServerToken. Comparing Og173Routes request counts before and
 * after shows that the field checks stop a login or registration before any request is sent.
 */
package com.u17173.overseas.go.page.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.Og173Harness;
import com.u17173.overseas.go.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Og173Routes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

    /** The login page (1) instead of the third-party page (11). */
    private static PageDriver openAccountLogin() throws Exception {
        PageDriver p = PageDriver.start();
        OG173.getInstance().getInitConfig().loginPageType = 0;
        OG173.getInstance().login(p.activity);
        return p;
    }

    /**
     * The authorization must start with "Bearer "; the rest is looked up in the server's issued
     * tokens and must map to the id of the user that UserManager saved.
     */
    private static void assertServerToken(String authorization) {
        assertEquals(UserManager.getInstance().getUser().id,
                StandInServer.issuedTokens.get(authorization.substring("Bearer ".length())));
    }

    @Test
    public void storedUserLogsInWithoutPages() throws Exception {
        PageDriver p = PageDriver.start();
        User user = Og173Harness.loginMember("auto@example.com", "secret1");

        // restart is a new process on the same device, so only the stored user remains; login
        // hands back its saved token without showing any dialog.
        p.restart();
        OG173.getInstance().login(p.activity);

        assertEquals(user.token, p.awaitLogin());
        assertNull(p.dialog());
    }

    @Test
    public void thirdPartyPageSignsInWithGoogle() throws Exception {
        PageDriver p = PageDriver.start();
        OG173.getInstance().login(p.activity);

        // Clicking the Google button starts the sign-in screen, and answering it feeds the result
        // back through HostActivity.
        p.click("flGoogleLogin");
        p.answerGoogleSignIn();
        assertServerToken(p.awaitLogin());
        assertTrue(UserManager.getInstance().getUser().social.google);
    }

    @Test
    public void emailLoginChecksTheFieldsThenLogsIn() throws Exception {
        PageDriver p = openAccountLogin();
        PageDriver.registerMember("page1@example.com", "secret1");
        int logins = Og173Routes.requests("POST /v1/member/login");

        // An empty email, then an email without an @, are refused on the page; the toasts are read
        // at once.
        p.type("vgInputEmail", "").type("vgInputPassword", "secret1").click("btnAccountLogin");
        assertEquals("Please enter your email.", PageDriver.toast());
        p.type("vgInputEmail", "page1.example.com").click("btnAccountLogin");
        assertEquals("Please enter a valid email.", PageDriver.toast());
        // The login request count is unchanged, so neither bad field reached the server.
        assertEquals(logins, Og173Routes.requests("POST /v1/member/login"));

        // The server refuses the wrong password, so this toast has to be awaited.
        p.type("vgInputEmail", "page1@example.com").type("vgInputPassword", "wrong-1").click("btnAccountLogin");
        p.awaitToast("The email or password is incorrect.");
        p.type("vgInputPassword", "secret1").click("btnAccountLogin");
        assertServerToken(p.awaitLogin());
        // A successful email login keeps the address as the last account.
        assertEquals("page1@example.com", UserManager.getInstance().getLastAccount());
    }

    @Test
    public void guestQuickLoginThenBindsEmailFromTheHint() throws Exception {
        PageDriver p = openAccountLogin();

        p.click("btnQuickLogin");
        assertServerToken(p.awaitLogin());
        assertTrue(UserManager.getInstance().getUser().isGuest());

        // first quick login of the day: the hint (8) leads to the bind page (6)
        Og173Harness.await("bind hint", () -> p.visible("btnUnbind"));
        // btnBind on the hint page opens the bind page, whose own submit button also has the id
        // btnBind.
        p.click("btnBind");
        p.type("vgInputEmail", "guest.bind@example.com").type("vgInputPassword", "secret1").click("btnBind");
        p.awaitToast("Email bound.");
        // Binding closes the dialog and turns the guest into an email member that the server
        // accepts.
        assertNull(p.dialog());
        User user = UserManager.getInstance().getUser();
        assertTrue(user.social.email);
        assertFalse(user.isGuest());
        assertTrue(PageDriver.serverAccepts("guest.bind@example.com", "secret1"));
    }

    @Test
    public void registerAfterBothAgreementsThenLogsIn() throws Exception {
        PageDriver p = openAccountLogin();
        int registers = Og173Routes.requests("POST /v1/member/register");

        p.click("tvRegister");
        p.type("vgInputEmail", "new.player@example.com").type("vgInputPassword", "secret1").click("btnRegister");
        // Registering with neither agreement box ticked is refused on the page.
        assertEquals("Please read and agree to the Terms of Service and the Privacy Policy.", PageDriver.toast());
        // No register request was sent for the refused attempt.
        assertEquals(registers, Og173Routes.requests("POST /v1/member/register"));

        p.click("tvProtocol");
        // The terms page loads protocolUrl with a lan query parameter.
        WebView agreement = p.view("webView");
        assertTrue(shadowOf(agreement).getLastLoadedUrl().startsWith(
                OG173.getInstance().getInitConfig().protocolUrl + "?lan="));
        // Agreeing leads back to the register page with the terms box ticked; the privacy page
        // below works the same way.
        p.click("btnAgree");
        assertTrue(((CheckBox) p.view("cbProtocol")).isChecked());
        p.click("tvPrivacy");
        p.click("btnAgree");
        assertTrue(((CheckBox) p.view("cbPrivacy")).isChecked());
        // The email and password are still filled in, so this click registers.
        p.click("btnRegister");

        assertServerToken(p.awaitLogin());
        // The new member's name is the email it registered with.
        assertEquals("new.player@example.com", UserManager.getInstance().getUser().name);
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        PageDriver p = openAccountLogin();
        PageDriver.registerMember("forgot@example.com", "secret1");

        p.click("tvForgetPassword");
        // Submitting the email has a code mailed and opens the reset page with the address filled
        // in.
        p.type("vgInputEmail", "forgot@example.com").click("btnSubmit");
        Og173Harness.await("reset page", () -> p.visible("etEmail"));
        assertEquals("forgot@example.com", p.text("etEmail"));

        // The server refuses a code it did not send; the password field keeps "secret2" for the
        // next try.
        p.type("vgInputCaptcha", "000000x").type("vgInputPassword", "secret2").click("btnSubmit");
        p.awaitToast("The verification code is incorrect.");
        // Retypes only the captcha, using the one the server mailed.
        p.type("vgInputCaptcha", Og173Routes.mailedCaptcha("forgot@example.com")).click("btnSubmit");

        // After the reset the login page comes back with the email already entered.
        Og173Harness.await("login page", () -> p.visible("btnAccountLogin"));
        assertEquals("forgot@example.com", p.input("vgInputEmail").getText().toString());
        p.type("vgInputPassword", "secret2").click("btnAccountLogin");
        assertServerToken(p.awaitLogin());
    }
}

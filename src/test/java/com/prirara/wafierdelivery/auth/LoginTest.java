/*
 * Drives the Login screen under Robolectric against the in-process ApiServer backend, starting
 * each test from Splash with the first-run flags already set so the launcher goes straight to
 * Login. openLogin and logIn are shared helpers that PasswordResetTest also calls. logIn returns
 * only once the progress view is gone again, which is the only sign that the server has answered.
 * Each test then checks the latest toast, what Hawk holds (accessToken, user, is_online), the
 * driver record on the server and which activity was started next.
 */
package com.prirara.wafierdelivery.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.UserModel;
import com.prirara.wafierdelivery.ui.auth.Login;
import com.prirara.wafierdelivery.ui.auth.Splash;
import com.prirara.wafierdelivery.ui.auth.VerifyPhonePage;
import com.prirara.wafierdelivery.ui.home.HomePage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.ApiServer;
import testsupport.AppTest;

/** Logging in by phone and password on the Login screen the launcher opens. */
public class LoginTest extends AppTest {

    /** A later run with a language chosen and no token: Splash opens Login. */
    static Login openLogin() {
        // Both flags must be stored before launch: on a first run Splash shows the language dialog
        // instead of moving on, and with no accessToken stored it goes to Login rather than
        // HomePage.
        Hawk.put("FirstTime", false);
        Hawk.put("user_select_Language", true);
        Splash splash = launch();
        // next hands back the Login activity that Splash started, so callers get a live screen to
        // type into.
        return next(splash, Login.class);
    }

    /** Types the phone (as the driver would: with its leading 0) and password and taps Log in. */
    static void logIn(Login login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password_login)).setText(password);
        // The click starts an asynchronous request, so toasts and Hawk are still empty at this
        // point.
        login.findViewById(R.id.btn_logi).performClick();
        View progress = login.findViewById(R.id.proress);
        // Waiting for the progress view to be GONE makes the server's answer, and what the screen
        // did with it, visible before the caller asserts anything.
        waitFor("the login answer", () -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensHomePage() {
        Login login = openLogin();
        // The phone is typed in local form; the server record is later looked up as +966500000001,
        // so the leading 0 is dropped and the picker's code is put in front.
        logIn(login, "0500000001", "123456");

        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
        String token = Hawk.get("accessToken");
        // The session token the server issues is 40 characters long; a token of any other length
        // fails here.
        assertEquals(40, token.length());
        assertEquals(Boolean.TRUE, Hawk.get("is_online"));
        UserModel user = Hawk.get("user");
        assertNotNull(user);
        // the phone went with the picker's country code, and the device token with it
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                ApiServer.driver("+966500000001").get("device_token").getAsString());
        // Login finishes itself after a successful login, so it is not left on the back stack
        // behind HomePage.
        assertTrue(login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordToastsAndStaysOnLogin() {
        Login login = openLogin();
        logIn(login, "0500000001", "654321");

        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // Hawk.get with a default returns "" only when no token was ever written, so this proves a
        // failed login stores nothing.
        assertEquals("", Hawk.get("accessToken", ""));
        assertTrue(!login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void shortPhoneMarksTheFieldAndSendsNothing() {
        Login login = openLogin();
        EditText phone = login.findViewById(R.id.et_mobile);
        // Five digits is too short to pass the screen's phone check, so no request goes out;
        // idle() is enough because the progress view never appears.
        phone.setText("05123");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("123456");
        login.findViewById(R.id.btn_logi).performClick();
        idle();

        assertEquals(login.getString(R.string.PleaseEnterPhone), phone.getError().toString());
        assertEquals(View.GONE, login.findViewById(R.id.proress).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unverifiedPhoneGoesToVerificationAndTheCodeOpensHomePage() {
        Login login = openLogin();
        // The server holds this second driver as not yet verified, so login answers by sending a
        // code instead of a session.
        logIn(login, "0500000002", "123456");

        assertEquals("Please verify your phone number first", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        VerifyPhonePage verify = next(login, VerifyPhonePage.class);
        // is_register true puts VerifyPhonePage on the path that signs in once the code is
        // accepted; the reset path passes false and leads to ChangePassword.
        assertTrue(verify.getIntent().getBooleanExtra("is_register", false));
        assertEquals("+966500000002", verify.getPhone());

        // the register path: the code the login sent verifies the phone and signs in
        PasswordResetTest.enterCode(verify, ApiServer.lastCode("+966500000002"));
        assertEquals("Your phone number is verified", ShadowToast.getTextOfLatestToast());
        assertEquals(40, ((String) Hawk.get("accessToken")).length());
        assertNotNull(Hawk.get("user"));
        assertTrue(verify.isFinishing());
        Intent home = shadowOf(verify).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void joinOpensTheSignUpLink() {
        Login login = openLogin();
        // Join does not open a screen in the app; it fires an ACTION_VIEW intent with the sign-up
        // address as its data.
        login.findViewById(R.id.btn_join).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://company.example/driver-signup", intent.getDataString());
    }
}

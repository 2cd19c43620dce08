/*
 * Walks the forgot-password flow: ForgetPassword sends a code, VerifyPhonePage checks it,
 * ChangePassword sets the new password, and the driver is back on Login. The helpers build on each
 * other: sendResetCode stops on the verify page, verifyResetCode on ChangePassword and submit
 * after the change request. Each one asserts its hand-off, so every test starts at the step it
 * exercises. Each network step is awaited by watching that screen's progress view turn GONE. The
 * reset path is told apart from registration by is_register false on the verify page and by ty "0"
 * on ChangePassword.
 */
package com.prirara.wafierdelivery.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.auth.ChangePassword;
import com.prirara.wafierdelivery.ui.auth.ForgetPassword;
import com.prirara.wafierdelivery.ui.auth.Login;
import com.prirara.wafierdelivery.ui.auth.VerifyPhonePage;
import com.prirara.wafierdelivery.ui.home.HomePage;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.ApiServer;
import testsupport.AppTest;

/** Forgot password from Login: send code, the verify page, change password, log in again. */
public class PasswordResetTest extends AppTest {
    /**
     * The international form the server keys codes by and the verify page shows; the driver types
     * it as 0500000001.
     */
    static final String PHONE = "+966500000001";

    /**
     * LoginTest also calls this on the register path, so it must work whatever the verify page's
     * is_register flag is.
     */
    static void enterCode(VerifyPhonePage verify, String code) {
        ((EditText) verify.findViewById(R.id.emailET)).setText(code);
        verify.findViewById(R.id.loginBtn).performClick();
        View progress = verify.findViewById(R.id.progress);
        // This returns only after the server has judged the code, so callers can check the toast
        // and the next activity right away.
        waitFor("the verify-code answer", () -> progress.getVisibility() == View.GONE);
    }

    /** Login -> Forgot password -> a code sent -> the verify page, as the driver goes. */
    static VerifyPhonePage sendResetCode() {
        Login login = LoginTest.openLogin();
        login.findViewById(R.id.t_forgetpassowrd).performClick();
        ForgetPassword forget = next(login, ForgetPassword.class);
        ((EditText) forget.findViewById(R.id.et_mobile)).setText("0500000001");
        forget.findViewById(R.id.btn_send).performClick();
        // Each screen has its own id for its progress view; on this screen it is R.id.progres.
        View progress = forget.findViewById(R.id.progres);
        waitFor("the send-code answer", () -> progress.getVisibility() == View.GONE);

        assertEquals("A verification code has been sent to " + PHONE, ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        VerifyPhonePage verify = next(forget, VerifyPhonePage.class);
        // The default passed is true, so this holds only if the extra is actually present and
        // false.
        assertEquals(false, verify.getIntent().getBooleanExtra("is_register", true));
        return verify;
    }

    static ChangePassword verifyResetCode() {
        VerifyPhonePage verify = sendResetCode();
        enterCode(verify, ApiServer.lastCode(PHONE));
        assertTrue(verify.isFinishing());
        ChangePassword change = next(verify, ChangePassword.class);
        // ty "0" marks ChangePassword as opened from a reset; the last test opens it with "1" to
        // stand for the profile screen.
        assertEquals("0", change.getIntent().getStringExtra("ty"));
        return change;
    }

    static void submit(ChangePassword change, String password, String confirmation) {
        ((EditText) change.findViewById(R.id.et_password)).setText(password);
        ((EditText) change.findViewById(R.id.et_confrimpassword)).setText(confirmation);
        change.findViewById(R.id.btn_send).performClick();
        View progress = change.findViewById(R.id.progres);
        waitFor("the change-password answer", () -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void verifyPageCountsDownThenOffersToResend() {
        VerifyPhonePage verify = sendResetCode();
        TextView count = verify.findViewById(R.id.counttime);
        TextView label = verify.findViewById(R.id.forgetPasswordLabelTV);
        assertEquals(PHONE, ((TextView) verify.findViewById(R.id.verifyEmailSubT)).getText().toString());
        // The countdown shows 00:58 right after opening. idleFor moves the main looper's clock, so
        // 50 seconds later it reads 00:08, and 10 more run it past zero without any real waiting.
        assertEquals("00:58", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("00:08", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, count.getVisibility());
        // Once the count ends, the counter is hidden and the label turns into the resend action
        // that the next test taps.
        assertEquals(verify.getString(R.string.ResnedCode), label.getText().toString());
    }

    @Test
    public void resendSendsANewCode() {
        VerifyPhonePage verify = sendResetCode();
        String first = ApiServer.lastCode(PHONE);
        // Clears the toast from the first send; otherwise the wait below would pass at once on
        // that old toast.
        ShadowToast.reset();
        verify.findViewById(R.id.forgetPasswordLabelTV).performClick();
        // Resend shows no progress view that could be waited on, so the new toast is the sign that
        // the server has answered.
        waitFor("the resend answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A verification code has been sent to " + PHONE, ShadowToast.getTextOfLatestToast());
        // The server issues a new code each time, so the code stored before the resend must no
        // longer be the latest one.
        assertTrue(!first.equals(ApiServer.lastCode(PHONE)));
    }

    @Test
    public void wrongCodeToastsAndStays() {
        VerifyPhonePage verify = sendResetCode();
        String code = ApiServer.lastCode(PHONE);
        // Picks a code sure to differ from the issued one: 2222 if the server issued 1111,
        // otherwise 1111.
        enterCode(verify, code.equals("1111") ? "2222" : "1111");
        assertEquals("The verification code is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(!verify.isFinishing());
        assertEquals("", Hawk.get("accessToken", ""));
    }

    @Test
    public void newPasswordIsSetThenLoginWorksWithIt() {
        ChangePassword change = verifyResetCode();
        submit(change, "secret99", "secret99");

        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // A successful reset does not sign the driver in; no token is stored until the next login.
        assertEquals("", Hawk.get("accessToken", ""));
        assertTrue(change.isFinishing());
        Login login = next(change, Login.class);
        // Logging in with the new password reaches HomePage, which shows the server now holds that
        // password.
        LoginTest.logIn(login, "0500000001", "secret99");
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void mismatchedPasswordsMarkTheFieldAndSendNothing() {
        ChangePassword change = verifyResetCode();
        // Clears the toasts from the send and verify steps, so the assertNull below concerns only
        // this attempt.
        ShadowToast.reset();
        EditText password = change.findViewById(R.id.et_password);
        password.setText("secret99");
        ((EditText) change.findViewById(R.id.et_confrimpassword)).setText("secret98");
        change.findViewById(R.id.btn_send).performClick();
        // The mismatch is caught before any request is made, so idle() is enough and the progress
        // view stays hidden.
        idle();

        assertEquals(change.getString(R.string.passwordnot), password.getError().toString());
        assertEquals(View.GONE, change.findViewById(R.id.progres).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(!change.isFinishing());
    }

    @Test
    public void backFromProfileKeepsTheSessionBackFromResetDropsIt() {
        ChangePassword reset = verifyResetCode();
        // Leaving the reset screen with back stores no token.
        reset.onBackPressed();
        assertEquals("", Hawk.get("accessToken", ""));

        // signedIn stores a session, and ty "1" opens ChangePassword as the profile screen does;
        // backing out of it must leave the token in place.
        signedIn(PHONE);
        Intent fromProfile = new Intent().putExtra("ty", "1");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class, fromProfile).setup().get();
        change.onBackPressed();
        assertTrue(((String) Hawk.get("accessToken")).length() > 0);
    }
}

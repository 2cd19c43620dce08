/*
 * Covers app start-up. Application.onCreate stores the messaging token and applies the saved
 * language. Splash routes to the language dialog on a first run, to Login once a language is
 * chosen and no token is stored, and to HomePage when a session exists. That route depends on the
 * Hawk keys FirstTime, user_select_Language and accessToken, which the tests set before launching.
 * The dialog is found by its fragment tag "lang_dialog", and agreeing in it writes language_app
 * and both flags before Splash moves on to Login.
 */
package com.prirara.wafierdelivery.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui2.LanguageDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CountryCodePicker;
import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.Application;
import com.prirara.wafierdelivery.ui.auth.Login;
import com.prirara.wafierdelivery.ui.auth.Splash;
import com.prirara.wafierdelivery.ui.home.HomePage;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;

import testsupport.AppTest;

/** The app's start: Application.onCreate, the launcher Splash and the first-run language choice. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsTheLanguageDialog() {
        Splash splash = launch();
        // Runs the pending main-looper work so the dialog fragment has been added before it is
        // looked up by tag.
        idle();
        Fragment dialog = splash.getSupportFragmentManager().findFragmentByTag("lang_dialog");
        assertTrue(dialog instanceof LanguageDialog);
        assertTrue(((LanguageDialog) dialog).getDialog().isShowing());
        // Not cancelable, so on a first run the driver cannot leave the dialog without choosing a
        // language.
        assertTrue(!((LanguageDialog) dialog).isCancelable());
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void theLanguageDialogOutlivesARotationAndStillLeadsToLogin() {
        ActivityController<Splash> start = Robolectric.buildActivity(Splash.class).setup();
        // Advancing by DELAY_MS lets Splash's delayed step show the dialog. recreate() then
        // rebuilds the activity as a rotation would, and the second wait covers the new Splash's
        // own delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.DELAY_MS));
        start.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.DELAY_MS));
        Splash splash = start.get();
        // After the rebuild the dialog is still found under the same tag on the new Splash, and
        // its agree button still routes onward.
        LanguageDialog dialog = (LanguageDialog) splash.getSupportFragmentManager().findFragmentByTag("lang_dialog");
        // No radio button was tapped, so agreeing keeps the preselected English, stored as "en".
        dialog.requireView().findViewById(R.id.agreeBtn).performClick();
        idle();
        assertEquals("en", Hawk.get("language_app"));
        next(splash, Login.class);
    }

    @Test
    public void languageChosenWithoutTokenOpensLogin() {
        // The same state as LoginTest.openLogin: past the first run, a language chosen and no
        // token.
        Hawk.put("FirstTime", false);
        Hawk.put("user_select_Language", true);
        Splash splash = launch();
        assertTrue(splash.isFinishing());
        next(splash, Login.class);
    }

    @Test
    public void storedTokenOpensHomePage() {
        // A stored session is enough for Splash to skip Login altogether.
        signedIn("+966500000001");
        Splash splash = launch();
        assertTrue(splash.isFinishing());
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void choosingArabicStoresAndAppliesItThenOpensLogin() {
        Splash splash = launch();
        idle();
        LanguageDialog dialog = (LanguageDialog) splash.getSupportFragmentManager().findFragmentByTag("lang_dialog");
        ((RadioButton) dialog.requireView().findViewById(R.id.arabicLangRb)).performClick();
        dialog.requireView().findViewById(R.id.agreeBtn).performClick();
        idle();

        assertEquals("ar", Hawk.get("language_app"));
        assertEquals(Boolean.TRUE, Hawk.get("user_select_Language"));
        assertEquals(Boolean.FALSE, Hawk.get("FirstTime"));
        // The language is applied to the process-wide default Locale as well as being stored.
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertTrue(splash.isFinishing());
        Login login = next(splash, Login.class);
        CountryCodePicker ccp = login.findViewById(R.id.ccp);
        // The country picker on Login follows the app language too, not only the app's own
        // strings.
        assertEquals(CountryCodePicker.Language.ARABIC, ccp.getLanguageToApply());
        // The app's own texts in Arabic (values-ar), laid out right to left.
        Button logIn = login.findViewById(R.id.btn_logi);
        assertEquals("تسجيل الدخول", logIn.getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, logIn.getLayoutDirection());
    }

    @Test
    public void applicationStartStoresTheDeviceTokenAndAppliesTheStoredLanguage() {
        // Calls onCreate again on the Application Robolectric has already created, this time with
        // language_app set beforehand, so the stored value is what start-up reads.
        Application app = (Application) RuntimeEnvironment.getApplication();
        Hawk.put("language_app", "ar");
        app.onCreate();
        idle();
        // The messaging token is kept under Device_TOKEN_KEY; the token fetch finishes
        // asynchronously, which is why idle() runs first.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), Hawk.get("Device_TOKEN_KEY"));
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertNotNull(com.google.firebase.FirebaseApp.getInstance());
    }
}

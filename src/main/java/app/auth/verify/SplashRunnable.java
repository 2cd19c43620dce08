/*
 * Decides where the app goes after the splash, using flags kept in Hawk. On a first run with no
 * language chosen, it shows LanguageDialog; that dialog's LanguageSelectedListener later clears
 * the first-run flag and opens Login. After the first run it opens HomePage when a non-empty
 * accessToken is stored, otherwise Login, and then finishes the splash.
 */
package app.auth.verify;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirara.wafierdelivery.ui.auth.Login;
import com.prirara.wafierdelivery.ui.auth.Splash;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.orhanobut.hawk.Hawk;

import app.ui2.LanguageDialog;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.internals.AnkoInternals;

public final class SplashRunnable implements Runnable {
    public final Splash splash;

    @Override
    public final void run() {
        // FirstTime defaults to true, so a fresh install takes the first-run branch.
        Boolean firstTime = Hawk.get("FirstTime", true);
        Intrinsics.checkNotNull(firstTime);

        if (firstTime) {
            Boolean stillFirstTime = Hawk.get("FirstTime", true);
            Intrinsics.checkNotNull(stillFirstTime);
            if (stillFirstTime) {
                // The language dialog is shown until a language has been picked
                if (!Hawk.get("user_select_Language", false).booleanValue()) {
                    LanguageDialog languageDialog = new LanguageDialog(new LanguageSelectedListener(this.splash));
                    FragmentManager fragmentManager = this.splash.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "supportFragmentManager.beginTransaction()");
                    languageDialog.show(fragmentTransaction, "lang_dialog");
                    // A non-cancelable dialog keeps the splash waiting until a language is chosen.
                    languageDialog.setCancelable(false);
                    Dialog dialog = languageDialog.getDialog();
                    // getDialog may return null, so the outside-touch rule is set only when a
                    // dialog exists.
                    if (dialog != null) {
                        dialog.setCanceledOnTouchOutside(false);
                    }
                }
            } else {
                AnkoInternals.internalStartActivity((Activity)this.splash, Login.class, new Pair[0]);
                this.splash.finish();
            }
        } else {
            String accessToken = Hawk.get("accessToken", "");
            // An empty token sends the user to Login. This covers the default when nothing is
            // stored and the value ChangePasswordObserver writes on its "ty" "0" path.
            if (!Intrinsics.areEqual(accessToken, "")) {
                AnkoInternals.internalStartActivity((Activity)this.splash, HomePage.class, new Pair[0]);
            } else {
                AnkoInternals.internalStartActivity((Activity)this.splash, Login.class, new Pair[0]);
            }

            // Both branches finish the splash, so Back does not return to it.
            this.splash.finish();
        }

    }

    public SplashRunnable(Splash splash) {
        this.splash = splash;
    }
}

/*
 * Runs when a language is chosen in the dialog. It records in Hawk that a language was picked and
 * that the first run is over, which are the flags SplashRunnable reads on later starts. It then
 * opens Login and closes the splash, whatever languageChanged holds.
 */
package app.auth.verify;

import android.app.Activity;

import com.prirara.wafierdelivery.ui.auth.Login;
import com.prirara.wafierdelivery.ui.auth.Splash;
import com.orhanobut.hawk.Hawk;

import app.ui2.LanguageDialog;
import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;

public final class LanguageSelectedListener implements LanguageDialog.LanguageChangeListener {
    public final Splash splash;

    public LanguageSelectedListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onLanguageChanged(boolean languageChanged) {
        Hawk.put("user_select_Language", true);
        Hawk.put("FirstTime", false);
        AnkoInternals.internalStartActivity((Activity)this.splash, Login.class, new Pair[0]);
        this.splash.finish();
    }
}

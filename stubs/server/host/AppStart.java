// Part of the stand-in host for the app (Robolectric, which runs it here): the start command.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.auth.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.ApiServer;

/**
 * The app's start under the stand-in host (Robolectric), against the backend replacement: the
 * Application, then the launcher Splash as on a first run (the language dialog), English chosen,
 * Login, the seeded driver signing in, and the home screen. A PNG of each screen it reaches goes to
 * target/screens (Robolectric's native graphics). Run: mvn -q test -Dtest=AppStart
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    private static final File SCREENS = new File("target/screens");
    private int shots;

    @Test
    public void start() throws IOException {
        ApiServer.start();
        ApiServer.useForApp();
        System.out.println("Backend replacement at " + ApiServer.baseUrl());
        // The host's media info for the offer's beep.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(150, 0));

        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        shot("splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.DELAY_MS));
        shot("language-dialog");

        View dialog = topRoot();
        dialog.findViewById(R.id.englishLangRb).performClick();
        dialog.findViewById(R.id.agreeBtn).performClick();
        Activity login = next(splash);
        shot("login");

        ((CountryCodePicker) login.findViewById(R.id.ccp)).setCountryForPhoneCode(966);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("0500000001");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("123456");
        login.findViewById(R.id.btn_logi).performClick();
        long end = System.currentTimeMillis() + 15_000;
        while (shadowOf(login).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            idle(50);
        }
        Activity home = next(login);
        idle(3_000);
        shot("home");
        System.out.println("Screens saved in " + SCREENS.getAbsolutePath() + ": " + shots
                + "; last screen: " + home.getClass().getSimpleName());
    }

    /** Starts the activity that `from` started, as Android would. */
    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        try {
            // Unlike Android, which resolves an implicit intent and pauses and stops the starting
            // activity, this builds only the class named in the intent's component (an intent
            // without one throws here) and leaves `from` resumed; intent flags such as clearing
            // the task are not applied.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            idle(500);
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for a while of real time, so that the requests come back. */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    private static View topRoot() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /** Draws every window on the screen (the activity, then its dialogs) into one PNG. */
    private void shot(String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View first = null;
        Bitmap bitmap = null;
        Canvas canvas = null;
        for (String root : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = WindowManagerGlobal.getInstance().getRootView(root);
            if (view.getWidth() == 0 || view.getHeight() == 0) continue;
            if (first == null) {
                first = view;
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
            } else {
                canvas.drawColor(0x66000000);
            }
            // A dialog's window stands centred on the screen.
            int x = first == view ? 0 : (first.getWidth() - view.getWidth()) / 2;
            int y = first == view ? 0 : (first.getHeight() - view.getHeight()) / 2;
            canvas.save();
            canvas.translate(x, y);
            view.draw(canvas);
            canvas.restore();
        }
        if (bitmap == null) return;
        SCREENS.mkdirs();
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}

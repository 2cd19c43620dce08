/*
 * Gives every Robolectric test of the app one starting point and the steps to drive it: launch()
 * starts the app at Splash, next() follows each activity it starts, and waitFor() turns background
 * requests into a blocking wait. A test calls signedIn() before launch(), so Splash finds a stored
 * token; the @Before reset runs first and empties Hawk, so nothing carries over between tests.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.ui.auth.Splash;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiServer;

/**
 * Shared base of the app's Robolectric tests. Starts the backend replacement once (per sandbox)
 * and points the app's `api.base.url` and `push.url` at it before app.api.ApiClient loads; before
 * each test the backend goes back to its seed and Hawk is emptied. The requests run on
 * Dispatchers.IO and come back through the main looper: {@link #waitFor} idles it until a result
 * arrives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        ApiServer.useForApp();
    }

    @Before
    public void resetBackendAndStore() {
        ApiServer.useForApp();
        ApiServer.reset();
        // Without this, a token stored by an earlier test could send the app past login.
        Hawk.deleteAll();
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (e.g. a request answered), at most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 10 000 ms from now; each round idles, checks, then sleeps 5 ms so the IO
        // threads can answer.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // fail throws AssertionError, which ends the loop.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app from its start: the launcher Splash, past its delay. */
    public static Splash launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Idling for DELAY_MS runs Splash's delayed step, which starts the next activity for
        // next() to pick up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.DELAY_MS));
        return splash;
    }

    /** Starts the activity that `from` started last, as Android would, after checking its class. */
    public static <A extends Activity> A next(Activity from, Class<A> expected) {
        // This takes the intent off Robolectric's queue, so each start is returned once and a
        // second next() for it fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A later run of a driver who chose a language and is signed in (the token the backend gives). */
    public static void signedIn(String phone) {
        Hawk.put("FirstTime", false);
        Hawk.put("user_select_Language", true);
        Hawk.put("accessToken", ApiServer.issueToken(phone));
    }
}

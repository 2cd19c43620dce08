// Part of the stand-in host for the app (Robolectric, which runs it here): see the class comment.
package host;

import com.facebook.soloader.SoLoader;
import com.prirara.wafierdelivery.ui.Application;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Part of the stand-in host (Robolectric) for the app: Robolectric gives the app no native
 * library folder, so Fresco's SoLoader is put in its test mode, and it creates none of the
 * manifest's content providers, so Picasso's is created here, before the app's own
 * Application.onCreate runs whole. Named in src/test/resources/robolectric.properties.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}

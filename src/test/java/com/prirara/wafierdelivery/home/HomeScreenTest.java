/*
 * Checks the home screen outside an order: the go-to-work toggle, the location sent while online,
 * the side menu and logout. Each test starts the app with home() as the seeded online driver and
 * compares the screen with the server (ApiServer), the stored user and token (Hawk) and the
 * Firebase drivers node.
 */
package com.prirara.wafierdelivery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.UserModel;
import com.prirara.wafierdelivery.ui.auth.Login;
import com.prirara.wafierdelivery.ui.home.AboutUsPage;
import com.prirara.wafierdelivery.ui.home.Badges;
import com.prirara.wafierdelivery.ui.home.ContactUs;
import com.prirara.wafierdelivery.ui.home.Earnings;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.prirara.wafierdelivery.ui.home.MyReviews;
import com.prirara.wafierdelivery.ui.home.Profile;
import com.prirara.wafierdelivery.ui.home.WalletActivities;
import com.prirara.wafierdelivery.ui.order.MyOrders;
import com.prirara.wafierdelivery.ui.order.Offers;

import org.junit.Test;

import backend.ApiServer;

/** The home screen: the go-to-work toggle, the location while online, the menu and logout. */
public class HomeScreenTest extends HomeTestBase {

    @Test
    public void theToggleTakesTheDriverOfflineAndBackOnline() {
        HomePage home = home();
        TextView status = home.findViewById(R.id.tvStatus);
        // The seeded driver starts online, so the label offers stopwork.
        assertEquals(home.getString(R.string.stopwork), status.getText().toString());
        // The image and the label both flip the status; going offline must reach both the server
        // and the stored user.
        home.findViewById(R.id.imgStatus).performClick();
        waitFor("offline", () -> home.getString(R.string.GOTOWORK).equals(status.getText().toString()));
        assertFalse(ApiServer.isOnline(PHONE));
        assertFalse(Hawk.<UserModel>get("user").getOnline());
        home.findViewById(R.id.tvStatus).performClick();
        waitFor("online", () -> home.getString(R.string.stopwork).equals(status.getText().toString()));
        assertTrue(ApiServer.isOnline(PHONE));
    }

    @Test
    public void whileOnlineTheLocationReachesTheServerAndTheDriversNode() throws Exception {
        HomePage home = home();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.7136);
        here.setLongitude(46.6753);
        here.setTime(System.currentTimeMillis());
        // The sleep lets the first tick of the location timer fire on its own thread, idle() then
        // runs what that tick posted to the main looper, and 61 s of looper time run the later
        // sends.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Thread.sleep(200); // the location timer's first tick, on its own thread
        idle();
        pass(61_000);
        // The server keeps the position as strings, latitude at index 0 and longitude at index 1;
        // the Firebase node "drivers/1" must hold the same strings.
        waitFor("the location on the server", () -> "24.7136".equals(ApiServer.lastLocation(PHONE)[0]));
        assertEquals("46.6753", ApiServer.lastLocation(PHONE)[1]);
        assertEquals("24.7136", FirebaseDatabase.getInstance().snapshot("drivers/1").child("latitude").getValue());
        assertEquals("46.6753", FirebaseDatabase.getInstance().snapshot("drivers/1").child("longitude").getValue());
    }

    @Test
    public void theMenuOpensEveryScreen() {
        HomePage home = home();
        // entries and screens are parallel arrays: the i-th menu entry must start the i-th
        // activity, so adding an entry means changing both at the same index.
        int[] entries = {R.id.menuProfile, R.id.menuEarnings, R.id.menuMyOrders, R.id.menuOffers, R.id.menuWallet,
                R.id.menuBadges, R.id.menuReviews, R.id.menuAbout, R.id.menuContact};
        Class<?>[] screens = {Profile.class, Earnings.class, MyOrders.class, Offers.class, WalletActivities.class,
                Badges.class, MyReviews.class, AboutUsPage.class, ContactUs.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutEndsTheSession() {
        HomePage home = home();
        // The token is kept so that it can be put back after logout.
        String token = Hawk.get("accessToken");
        home.findViewById(R.id.menuLogout).performClick();
        waitFor("Login", home::isFinishing);
        assertEquals("", Hawk.get("accessToken"));
        next(home, Login.class);
        // The old token is put back and sent again; the 401 shows that the server has revoked it,
        // not only that the app has dropped it.
        Hawk.put("accessToken", token);
        assertEquals(401, driverPost("driver/profile", "{}"));
    }
}

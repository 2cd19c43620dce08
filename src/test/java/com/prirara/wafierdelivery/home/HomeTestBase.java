/*
 * Shared setup for the home-screen tests: the seeded driver signed in, their server record stored
 * under "user", the beep's media info, call and fine-location permissions granted, and the
 * Firebase fake cleared before each test. orderAt and driverPost replay the driver's and the
 * client's requests on the server to bring order 1007 to a step before the app starts. home()
 * starts the app from launch and keeps the HomePage controller in a static field, and closeHome
 * destroys it after the test. shown, slide, price, row and pass drive the sheets by letting the
 * main looper's clock run and waiting on conditions.
 */
package com.prirara.wafierdelivery.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ncorti.slidetoact.SlideToActView;
import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.UserModel;
import com.prirara.wafierdelivery.ui.home.HomePage;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.delivery.dialogs.ClientConfirmationDialog;
import app.delivery.dialogs.PurchaseDialog;
import backend.ApiServer;
import testsupport.AppTest;

/**
 * The seeded driver (online, signed in on an earlier run) and the seeded offer 1007; the home screen
 * from the app's start, and the order brought to a step on the server as the driver and the client
 * would have done before this run.
 */
public abstract class HomeTestBase extends AppTest {
    protected static final String PHONE = "+966500000001";
    protected static final int ORDER = 1007;
    /**
     * The order matters: orderAt replays every step up to the one asked for, and ListSent has no
     * status of its own on the server.
     */
    protected static final List<String> STEPS = List.of("AcceptedDelivery", "GoToStore", "ArriveToStore", "ListSent",
            "AcceptedList", "OnWay", "Arrived", "Completed");

    @Before
    public void signedInDriver() {
        signedIn(PHONE);
        // The server's record is stored under "user" as a UserModel; HomeScreenTest reads its
        // online flag back from there.
        Hawk.put("user", new Gson().fromJson(ApiServer.driver(PHONE), UserModel.class));
        // The host's media info for the offer's beep (MediaPlayer.create(context, R.raw.beep)).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(150, 0));
        // Granted so that calls and location start without a prompt; a test that needs a denial
        // revokes it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Cleared so that driver nodes written by an earlier test cannot satisfy this test's
        // checks.
        FirebaseDatabase.getInstance().clear();
    }

    /**
     * Only the controller of the latest home() call, which closeHome destroys.
     */
    private static ActivityController<HomePage> homePage;

    /** The app from its start: Splash opens HomePage for the signed-in driver. */
    protected static HomePage home() {
        // The HomePage intent Splash started is the one built, so its extras reach the screen.
        Intent intent = shadowOf(launch()).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), intent.getComponent().getClassName());
        homePage = Robolectric.buildActivity(HomePage.class, intent).setup();
        return homePage.get();
    }

    /** The screen closes as Android would close it, so that nothing of it outlives the test. */
    @After
    public void closeHome() {
        // pause, stop and destroy follow the activity lifecycle order; the null check covers tests
        // that never called home().
        if (homePage != null) homePage.pause().stop().destroy();
        homePage = null;
    }

    /** Lets the main looper's clock run (animations, timers, the home screen's order check). */
    protected static void pass(long millis) {
        // idleFor runs every task due within the given time, so delayed posts and timers on the
        // main looper fire as that much time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog on top, once it is a shown one of this class. */
    protected static <D extends Dialog> D shown(Class<D> type) {
        // Only the latest dialog is looked at, so a dialog of this type hidden under another is
        // not found; the 100 ms after it lets the sheet finish showing.
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        pass(100);
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Drags a dialog's slider to its end (the slider's own completion). */
    protected static void slide(Dialog dialog, int sliderId) {
        ((SlideToActView) dialog.findViewById(sliderId)).completeSlider();
        // One second of looper time lets the slider's completion animation and the action behind
        // it run.
        pass(1000);
    }

    protected static void waitForStatus(String status) {
        // Polls the server until the order has this status.
        waitFor("order " + status, () -> status.equals(ApiServer.orderStatus(ORDER)));
    }

    /** Prices the list on PurchaseDialog (first two items priced, the third not available) and sends it. */
    protected static ClientConfirmationDialog waitingForClient() {
        orderAt("ArriveToStore");
        home();
        PurchaseDialog purchase = shown(PurchaseDialog.class);
        RecyclerView rows = purchase.findViewById(R.id.rvPurchaseItems);
        price(rows, 0, "5");
        price(rows, 1, "7.5");
        // The third row is marked unavailable, which the client sees as available 0.
        row(rows, 2).findViewById(R.id.view_un).performClick();
        pass(100);
        slide(purchase, R.id.seekToClient);
        return shown(ClientConfirmationDialog.class);
    }

    /** Types an item's cost in its row and saves it. */
    protected static void price(RecyclerView rows, int position, String cost) {
        View row = row(rows, position);
        ((EditText) row.findViewById(R.id.eTPrices)).setText(cost);
        row.findViewById(R.id.view).performClick();
        // Clicking R.id.view saves the typed cost, and the 100 ms lets the list rebind.
        pass(100);
    }

    /** The list's row of an item, scrolled to. */
    protected static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition has no holder for a row not laid out, so the list is
        // scrolled to it and given 100 ms first.
        rows.scrollToPosition(position);
        pass(100);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Brings the seeded offer to a step on the server, through the driver's and the client's requests. */
    protected static void orderAt(String step) {
        // Runs from step 0 through the asked step. For "ArriveToStore" (index 2): i=0 accepts the
        // offer at 15 with the client's reply, then i=1 and i=2 send a bare delivery-action each.
        // For "ListSent" (index 3), a list of three available items costing 5, 7.5 and 3 is sent
        // as well, and i=4 is the client's confirmation. A step missing from STEPS gives -1, so
        // nothing is sent.
        for (int i = 0; i <= STEPS.indexOf(step); i++) {
            String id = "{\"order_id\":" + ORDER;
            if (i == 0) {
                assertEquals(200, driverPost("driver/order-action", id + ",\"type\":\"accepted\",\"offer_cost\":\"15\"}"));
                assertEquals(200, ApiServer.replyOffer(ORDER, true));
            } else if (i == 3) {
                assertEquals(200, driverPost("driver/delivery-action", id + ",\"price_list\":{\"items\":["
                        + "{\"item_id\":201,\"cost\":5,\"available\":1},{\"item_id\":202,\"cost\":7.5,\"available\":1},"
                        + "{\"item_id\":203,\"cost\":3,\"available\":1}]}}"));
            } else if (i == 4) {
                assertEquals(200, ApiServer.confirmList(ORDER, true));
            } else {
                assertEquals(200, driverPost("driver/delivery-action", id + "}"));
            }
        }
        // Sending the list leaves the status at ArriveToStore, so that is what ListSent is checked
        // against.
        assertEquals(step.equals("ListSent") ? "ArriveToStore" : step, ApiServer.orderStatus(ORDER));
    }

    /** A driver request with the signed-in driver's token; the body's status. */
    protected static int driverPost(String path, String json) {
        try {
            // Uses the token the app holds in Hawk at the time of the call, so after a logout it
            // sends whatever token was put back.
            HttpRequest request = HttpRequest.newBuilder(URI.create(ApiServer.baseUrl() + path))
                    .header("Authorization", "Bearer " + Hawk.get("accessToken"))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json)).build();
            String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
            // Returns the "status" field of the JSON body, not the HTTP code; any send or parse
            // failure becomes an AssertionError.
            return JsonParser.parseString(body).getAsJsonObject().get("status").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

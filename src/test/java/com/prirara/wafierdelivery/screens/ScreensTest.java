/*
 * Gives the screen tests a driver signed in and standing on HomePage, a way to open any menu
 * screen from there, a wait for a screen's request, a list laid out so its rows exist, and an
 * offer made straight over HTTP. Everything here reads or writes Hawk, so it must run after
 * AppTest's per-test reset: home() stores the token and user before launching, open() builds on
 * home(), and sendOffer sends the token that home() stored.
 */
package com.prirara.wafierdelivery.screens;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.network.models.UserModel;
import com.prirara.wafierdelivery.ui.home.HomePage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


import backend.ApiServer;
import testsupport.AppTest;

/** The account and order screens as the driver reaches them: signed in, the app started, HomePage's menu. */
abstract class ScreensTest extends AppTest {
    static final String PHONE = "+966500000001";

    /** A signed-in driver (token and stored user, as login leaves them) past the launcher. */
    static HomePage home() {
        signedIn(PHONE);
        // Stored before launch, so the launcher finds a user beside the token; the backend's JSON
        // goes through Gson into UserModel.
        Hawk.put("user", new Gson().fromJson(ApiServer.driver(PHONE), UserModel.class));
        return next(launch(), HomePage.class);
    }

    /** Opens a screen from HomePage's menu. */
    static <A extends Activity> A open(int menuItem, Class<A> page) {
        HomePage home = home();
        // The click only records a started intent; next() then checks its class and builds that
        // activity.
        home.findViewById(menuItem).performClick();
        return next(home, page);
    }

    /** Waits until the screen's progress overlay is hidden again (its request answered). */
    static void answered(Activity page, int progressId) {
        View progress = page.findViewById(progressId);
        waitFor("the answer behind " + page.getResources().getResourceEntryName(progressId),
                () -> progress.getVisibility() != View.VISIBLE);
    }

    /** A list with its rows laid out, as on a screen. */
    static RecyclerView rows(Activity page, int listId) {
        RecyclerView list = page.findViewById(listId);
        // Measured and laid out at exactly 1080 by 6000 px, the list binds as many rows as fit, so
        // tests can read them as child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** What the driver's home screen sends for an offer on an order: POST driver/order-action. */
    static void sendOffer(int orderId, String cost) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(ApiServer.baseUrl() + "driver/order-action").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("Authorization", "Bearer " + Hawk.get("accessToken"));
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"type\":\"accepted\",\"order_id\":\"" + orderId + "\",\"offer_cost\":\"" + cost + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP error status makes getInputStream throw IOException; otherwise only a body
        // containing "status":200 counts as sent.
        if (!new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":200"))
            throw new IOException("offer not sent");
    }
}

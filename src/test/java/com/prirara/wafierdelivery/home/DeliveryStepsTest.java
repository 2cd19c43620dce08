/*
 * Drives the seeded order 1007 through every delivery step on the home screen, checking both the
 * sheet the app shows and the order as the server holds it. Each test first brings the order to a
 * step on the server with orderAt or waitingForClient. It then starts the app with home() and
 * waits with shown() for that step's sheet. Finally it acts on the sheet and waits for the server
 * status that action must produce. Sign-in, permissions and the Firebase reset come from
 * HomeTestBase's @Before, and its @After destroys the started screen, so no two tests share a
 * HomePage.
 */
package com.prirara.wafierdelivery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ncorti.slidetoact.SlideToActView;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.chat.ChatPage;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.prirara.wafierdelivery.ui.order.OrderDetails;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.delivery.dialogs.ArrivedAtStoreDialog;
import app.delivery.dialogs.ArrivedAtClientDialog;
import app.delivery.dialogs.BillDialog;
import app.delivery.dialogs.GoToClientDialog;
import app.delivery.dialogs.GoToStoreDialog;
import app.delivery.dialogs.PurchaseDialog;
import app.delivery.dialogs.RateCustomerDialog;
import app.ui.list.PriceListAdapter;
import backend.ApiServer;

/** Each step of a delivery through the sheet HomeOrderObserver opens for it, from the app's start. */
public class DeliveryStepsTest extends HomeTestBase {

    @Test
    public void goToTheStore() {
        // Index 0 of STEPS, so only the driver's accept and the client's reply to the offer have
        // reached the server when the app starts.
        orderAt("AcceptedDelivery");
        home();
        // Completing the slider must move the server to GoToStore, and the sheet opened for that
        // status is ArrivedAtStoreDialog.
        slide(shown(GoToStoreDialog.class), R.id.seektoStore);
        waitForStatus("GoToStore");
        shown(ArrivedAtStoreDialog.class);
    }

    @Test
    public void atTheStoreNavigateCallViewChatThenArrive() {
        orderAt("GoToStore");
        HomePage home = home();
        ArrivedAtStoreDialog sheet = shown(ArrivedAtStoreDialog.class);
        sheet.findViewById(R.id.btnGoogleMaps).performClick();
        // Each button starts an activity, and getNextStartedActivity hands them out one by one in
        // start order, so each check reads the intent of the click just before it.
        Intent navigate = shadowOf(home).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", navigate.getPackage());
        // Only the prefix up to the store's latitude is compared; whatever the URI carries after
        // it is not checked.
        assertTrue(navigate.getData().toString().startsWith("google.navigation:q=" + home.currentOrder.getDeliverFromLat()));
        sheet.findViewById(R.id.btnCallCustomerStore).performClick();
        assertEquals("tel:" + home.currentOrder.getUser_phone(), shadowOf(home).getNextStartedActivity().getDataString());
        sheet.findViewById(R.id.tvViewOrder).performClick();
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetails.class.getName(), order.getComponent().getClassName());
        // The id travels as a string extra, so 1007 is compared as "1007".
        assertEquals(String.valueOf(ORDER), order.getStringExtra("order_id"));
        sheet.findViewById(R.id.btnMessageCustomerStore).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatPage.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(home.currentOrder.getUserId()), chat.getStringExtra("client_id"));

        // Arriving at the store must give ArriveToStore on the server and open the purchase sheet.
        slide(sheet, R.id.seekArrivedAtStore);
        waitForStatus("ArriveToStore");
        shown(PurchaseDialog.class);
    }

    @Test
    public void pricedListIsSentAndTheClientIsAwaited() {
        // The list priced 5 and 7.5 with the third item unavailable is now on the server as
        // "sent", while the status stays ArriveToStore until the client answers.
        waitingForClient();
        assertEquals("sent", ApiServer.listState(ORDER));
        assertEquals("ArriveToStore", ApiServer.orderStatus(ORDER));
        // Read from the client's side, in list order; for the third item only its availability is
        // checked, not a cost.
        JsonArray items = customerOrder().getAsJsonArray("items");
        assertEquals(5.0, items.get(0).getAsJsonObject().get("item_cost").getAsDouble(), 0);
        assertEquals(7.5, items.get(1).getAsJsonObject().get("item_cost").getAsDouble(), 0);
        assertEquals(0, items.get(2).getAsJsonObject().get("available").getAsInt());
    }

    /** The order as the client sees it. */
    static JsonObject customerOrder() {
        // The client endpoint sits under the same host as the driver API, so dropping "api/" from
        // the base URL reaches it; any send or parse failure becomes an AssertionError, and the
        // reply's "data" object is returned.
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(ApiServer.baseUrl().replace("api/", "")
                    + "customer/order?order_id=" + ORDER)).build();
            String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPriceThatIsNoNumberIsRefusedAndEachRowShowsOnlyItsOwnCost() {
        orderAt("ArriveToStore");
        home();
        PurchaseDialog purchase = shown(PurchaseDialog.class);
        RecyclerView rows = purchase.findViewById(R.id.rvPurchaseItems);
        // "." cannot be read as a number, so the row keeps the writeprice error on its cost field
        // and nothing is saved.
        price(rows, 0, ".");
        assertEquals(purchase.getContext().getString(R.string.writeprice),
                String.valueOf(((EditText) row(rows, 0).findViewById(R.id.eTPrices)).getError()));
        price(rows, 0, "5");
        // A row that showed the priced item, recycled for one not priced yet (cost 0, then none).
        PriceListAdapter adapter = (PriceListAdapter) rows.getAdapter();
        PriceListAdapter.PriceViewHolder holder = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // An unpriced cost of 0 must show as an empty field, not "0.0", so a recycled holder
        // carries no cost from the row it showed before.
        assertEquals("", holder.costInput.getText().toString());
        adapter.items.get(1).setCost(null);
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("5.0", holder.costInput.getText().toString());
        // Only row 0 is priced, so the subtotal is its quantity times 5.0; a quantity of 2 would
        // show "10.0".
        assertEquals(String.valueOf(adapter.items.get(0).getQuantity() * 5.0),
                ((TextView) purchase.findViewById(R.id.tvSubtotal)).getText().toString());
    }

    @Test
    public void aCallDeniedBeforeIsAskedForAgainWithItsReason() {
        orderAt("GoToStore");
        HomePage home = home();
        // The denial and the rationale flag are set after home() because @Before granted
        // CALL_PHONE.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        shown(ArrivedAtStoreDialog.class).findViewById(R.id.btnCallCustomerStore).performClick();
        assertEquals(home.getString(R.string.home_call_permission), ShadowToast.getTextOfLatestToast());
        // The rationale toast comes first, then the permission request as its own started
        // activity, which must be taken before the call intent below.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Granting through the activity's own result callback must place the call that was held
        // back.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:" + home.currentOrder.getUser_phone(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUnpricedAvailableItemStopsTheSending() {
        orderAt("ArriveToStore");
        home();
        PurchaseDialog purchase = shown(PurchaseDialog.class);
        // Row 1 stays available and unpriced, which alone must stop the sending.
        price((RecyclerView) purchase.findViewById(R.id.rvPurchaseItems), 0, "5");
        slide(purchase, R.id.seekToClient);
        assertEquals(purchase.getContext().getString(R.string.writeprice), ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isShowing());
        assertFalse(((SlideToActView) purchase.findViewById(R.id.seekToClient)).isCompleted());
        // The refused slide sends nothing: the list state on the server stays "none".
        assertEquals("none", ApiServer.listState(ORDER));
    }

    @Test
    public void whenTheTimeIsUpTheListIsSentAgain() {
        View retry = waitingForClient().findViewById(R.id.btnRetray);
        // The retry button stays hidden while the client may still answer.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        // 121 seconds of main-looper time make the button visible; less time than that is not
        // tested here.
        pass(121_000);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // The success toast is compared as a literal English sentence, so a change to that text
        // breaks this wait.
        waitFor("the list sent again", () -> "The price list has been sent to the client again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("sent", ApiServer.listState(ORDER));
    }

    @Test
    public void cancelWithAReasonOfThreeCharactersOrMore() {
        waitingForClient().findViewById(R.id.btnRejectOrder).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        EditText text = reason.findViewById(R.id.et_ccoment);
        // Two characters are refused; "The store is closed" is long enough.
        text.setText("ab");
        reason.findViewById(R.id.btnConfirm).performClick();
        assertTrue(reason.isShowing());
        assertEquals(reason.getContext().getString(R.string.WrireReaseon), String.valueOf(text.getError()));
        text.setText("The store is closed");
        reason.findViewById(R.id.btnConfirm).performClick();
        assertFalse(reason.isShowing());
        // The dialog closes on the click, but the status is polled because the cancel reaches the
        // server afterwards.
        waitForStatus("Driver-Canceled");
    }

    @Test
    public void theSheetsCancelButtonCancelsTheOrder() {
        orderAt("GoToStore");
        home();
        ArrivedAtStoreDialog sheet = shown(ArrivedAtStoreDialog.class);
        // The store sheet's cancel opens the same reason dialog as the client-wait sheet.
        sheet.findViewById(R.id.btn_cacnel).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_ccoment)).setText("Flat tyre");
        reason.findViewById(R.id.btnConfirm).performClick();
        waitForStatus("Driver-Canceled");
        // The sheet is awaited after the status, as it closes only once the server has the cancel.
        waitFor("the sheet closed", () -> !sheet.isShowing());
    }

    @Test
    public void theClientAcceptsTheListThenGoToTheClient() {
        waitingForClient();
        // The client accepts the list on the server; 10 s of looper time lets the home screen's
        // order check see it and open GoToClientDialog.
        assertEquals(200, ApiServer.confirmList(ORDER, true));
        pass(10_000);
        // The go-to-client sheet reuses the slider id seektoStore.
        slide(shown(GoToClientDialog.class), R.id.seektoStore);
        waitForStatus("OnWay");
        shown(ArrivedAtClientDialog.class);
    }

    @Test
    public void atTheClientNavigateThenArriveAndTheBillOpens() {
        orderAt("OnWay");
        HomePage home = home();
        ArrivedAtClientDialog sheet = shown(ArrivedAtClientDialog.class);
        sheet.findViewById(R.id.btnGoogleMaps).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getData().toString()
                .startsWith("google.navigation:q=" + home.currentOrder.getDeliverToLat()));
        // The client sheet reuses the store sheet's slider id seekArrivedAtStore.
        slide(sheet, R.id.seekArrivedAtStore);
        waitForStatus("Arrived");
        BillDialog bill = shown(BillDialog.class);
        // The bill lists all three seeded items, as orderAt's list step sent three items 201, 202
        // and 203.
        assertEquals(3, ((RecyclerView) bill.findViewById(R.id.rvProducts)).getAdapter().getItemCount());
    }

    @Test
    public void theBillCompletesTheOrder() {
        orderAt("Arrived");
        home();
        slide(shown(BillDialog.class), R.id.seekToClient);
        waitForStatus("Completed");
        shown(RateCustomerDialog.class);
    }

    @Test
    public void rateTheClient() {
        orderAt("Completed");
        home();
        RateCustomerDialog rate = shown(RateCustomerDialog.class);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.et_ccoment)).setText("Friendly");
        rate.findViewById(R.id.btnConfirm).performClick();
        // The rating ends the order for the driver: the server then reports no current order
        // status and no current order id for this phone.
        waitFor("the client rated", () -> ApiServer.currentOrderStatus(PHONE) == null);
        assertFalse(rate.isShowing());
        assertNull(ApiServer.currentOrderId(PHONE));
    }
}

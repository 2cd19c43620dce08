/*
 * Checks the offer sheet CurrentOrderDialog that home() opens for the seeded order 1007, with no
 * orderAt beforehand: accepting with a typed price, rejecting, running out of time and an empty
 * price. Each outcome is read back from the server through ApiServer: the order's status, the
 * driver's current order and the driver's timeout count.
 */
package com.prirara.wafierdelivery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.prirara.wafierdelivery.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import app.delivery.dialogs.CurrentOrderDialog;
import app.delivery.dialogs.GoToStoreDialog;
import backend.ApiServer;

/** The offer of a new order (CurrentOrderDialog): accept with a price, reject, let the time run out. */
public class OfferTest extends HomeTestBase {

    @Test
    public void acceptedWithATypedPriceGoesToTheClientThenToTheStore() {
        home();
        CurrentOrderDialog offer = shown(CurrentOrderDialog.class);
        ((EditText) offer.findViewById(R.id.et_offer)).setText("15");
        offer.findViewById(R.id.btnAccept).performClick();
        // The sheet closes on the click, but the offer reaches the server afterwards, so the
        // client's reply is repeated until it returns 200.
        assertFalse(offer.isShowing());
        // The client sees the driver's offer and takes it; the home screen's check then opens the next sheet.
        waitFor("the offer on the server", () -> ApiServer.replyOffer(ORDER, true) == 200);
        assertEquals("AcceptedDelivery", ApiServer.orderStatus(ORDER));
        // Ten seconds of looper time let the home screen's order check see the accepted offer and
        // open the store sheet.
        pass(10_000);
        shown(GoToStoreDialog.class);
    }

    @Test
    public void rejected() {
        home();
        shown(CurrentOrderDialog.class).findViewById(R.id.btnCancel).performClick();
        // Rejecting clears the driver's current order and leaves the order Pending.
        waitFor("no current order", () -> ApiServer.currentOrderStatus(PHONE) == null);
        assertEquals("Pending", ApiServer.orderStatus(ORDER));
    }

    @Test
    public void theTimerRunningOutRejectsIt() {
        home();
        CurrentOrderDialog offer = shown(CurrentOrderDialog.class);
        // The count is read before the wait so that the timeout's increment of one can be checked.
        double timeouts = ApiServer.driver(PHONE).get("count_timeout_orders").getAsDouble();
        // After 20 s the ring must show whole seconds left, one or two digits with at most 5 in
        // the tens place; its text is read by reflection from the view's field named "text".
        pass(20_000);
        // The ring shows the whole seconds left.
        String ring = ReflectionHelpers.getField(offer.findViewById(R.id.donut_progress), "text");
        assertTrue(ring, ring.matches("[1-5]?[0-9]"));
        // 61 s in all close the sheet, and the server counts one more timed-out offer for the
        // driver.
        pass(41_000);
        assertFalse(offer.isShowing());
        waitFor("the offer timed out", () -> ApiServer.currentOrderStatus(PHONE) == null);
        assertEquals(timeouts + 1, ApiServer.driver(PHONE).get("count_timeout_orders").getAsDouble(), 0);
    }

    @Test
    public void anEmptyPriceIsAnErrorAndTheOfferStays() {
        home();
        CurrentOrderDialog offer = shown(CurrentOrderDialog.class);
        // No price is typed, so the accept must be refused with the DeliveryCostOffer error on the
        // field.
        offer.findViewById(R.id.btnAccept).performClick();
        pass(100);
        assertTrue(offer.isShowing());
        assertEquals(offer.getContext().getString(R.string.DeliveryCostOffer),
                String.valueOf(((EditText) offer.findViewById(R.id.et_offer)).getError()));
        // No offer reached the server, so the client's reply is answered 404 and the driver's
        // current order is still Pending.
        assertEquals(404, ApiServer.replyOffer(ORDER, true));
        assertEquals("Pending", ApiServer.currentOrderStatus(PHONE));
    }
}

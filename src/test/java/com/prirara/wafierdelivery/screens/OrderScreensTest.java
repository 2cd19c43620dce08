/*
 * Robolectric tests of the order screens: My orders by calendar date, Order details with its
 * receipt dialog, and Offers, plus the list adapters' rows when they are reused. pick and find tap
 * a real day view in the calendar, located by class name and reflection, and then wait for the
 * date's orders. offerRow and offer locate a driver's offer row and send a new price from it.
 * recycled and entries bind one view holder to two entries built from inline JSON, checking that
 * the second bind clears what the first set.
 */
package com.prirara.wafierdelivery.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ActivityModel;
import com.prirara.wafierdelivery.network.models.BillModel;
import com.prirara.wafierdelivery.network.models.OffersModel;
import com.prirara.wafierdelivery.network.models.OrderModel;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.prirara.wafierdelivery.ui.order.MyOrders;
import com.prirara.wafierdelivery.ui.order.OrderDetails;
import com.prirara.wafierdelivery.ui.order.Offers;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.order.listeners.BillItemsAdapter;
import app.order.listeners.FinancialSettlementAdapter;
import app.order.listeners.OffersAdapter;
import app.order.listeners.OrdersAdapter;
import backend.ApiServer;

/** Issue 8: My orders by date, Order details with its receipt, Offers; the rows of these lists. */
public class OrderScreensTest extends ScreensTest {

    /** The day, in this machine's zone, of a seed order created `minutes` ago. */
    static LocalDate daysAgo(long minutes) {
        // Turns minutes ago into a local date. For example, at 10:00 daysAgo(4400) goes back 3
        // days and 80 minutes to 08:40 three days earlier, but at 00:30 it lands four days back.
        return LocalDate.ofInstant(new Date(System.currentTimeMillis() - minutes * 60_000).toInstant(), ZoneId.systemDefault());
    }

    /** Taps a day of the calendar, as the driver does (its month shown first). */
    static void pick(MyOrders orders, LocalDate day) throws Exception {
        MaterialCalendarView calendar = orders.findViewById(R.id.calender);
        // The calendar's months count from zero here, so May (5) is passed as 4.
        CalendarDay wanted = CalendarDay.from(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Shows the wanted month first, then idles so its day views exist before the search.
        calendar.setCurrentDate(wanted);
        idle();
        // find returns null when the day is not shown, which makes the click below throw.
        View dayView = find(calendar, wanted);
        dayView.performClick();
        answered(orders, R.id.proress);
    }

    static View find(View view, CalendarDay day) throws Exception {
        // Day views are matched by their simple class name and must be shown, so hidden days of
        // the next or previous month never match. getDate is called by reflection, with
        // setAccessible letting the call through whatever the class's access.
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown()) {
            java.lang.reflect.Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            if (day.equals(date.invoke(view))) return view;
        }
        // Searches depth first and returns the first matching day.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        return null;
    }

    static MyOrders myOrders() {
        MyOrders orders = open(R.id.menuMyOrders, MyOrders.class);
        // Waits for the first load, which is the orders for today.
        answered(orders, R.id.proress);
        return orders;
    }

    @Test
    public void myOrdersByDateAndADetailsRowWithItsReceipt() throws Exception {
        MyOrders orders = myOrders();
        assertEquals(LocalDate.now().toString(), orders.selectedDate);

        // Order 1002 was delivered 4400 minutes ago.
        pick(orders, daysAgo(4400));
        assertEquals(daysAgo(4400).toString(), orders.selectedDate);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.layoutOrders).getVisibility());
        RecyclerView list = rows(orders, R.id.rvPastOrders);
        // Only one order falls on that date.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(orders.getString(R.string.Ordersuc), ((TextView) row.findViewById(R.id.txt_message)).getText().toString());

        row.findViewById(R.id.btn_details).performClick();
        OrderDetails details = next(orders, OrderDetails.class);
        answered(details, R.id.progress17);
        // The details screen is opened with the row's order id as the "order_id" extra.
        assertEquals("1002", details.getIntent().getStringExtra("order_id"));
        assertTrue(((TextView) details.findViewById(R.id.tnt_client)).getText().length() > 0);
        assertTrue(rows(details, R.id.rvProducts).getAdapter().getItemCount() > 0);
        View receipt = details.findViewById(R.id.txt_details);
        assertEquals(View.VISIBLE, receipt.getVisibility());
        receipt.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The receipt dialog shows the same order number as the loaded order.
        assertEquals(String.valueOf(OrderDetails.getCurrentOrder().getOrderNumber()),
                ((TextView) dialog.findViewById(R.id.order_num)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_vat_fees_total)).getText().toString().endsWith(" SAR"));
    }

    @Test
    public void aDayWithoutOrdersShowsTheNoOrdersLayout() throws Exception {
        MyOrders orders = myOrders();
        // No order falls on tomorrow, so the empty layout replaces the list.
        pick(orders, LocalDate.now().plusDays(1));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.layoutNoOrders).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.layoutOrders).getVisibility());
    }

    /** The Offers screen with the driver's offers listed; `orderId`'s row laid out. */
    static View offerRow(Offers offers, int orderId) {
        answered(offers, R.id.proress);
        RecyclerView list = rows(offers, R.id.rec_offers);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row matches when its order-number text ends with the id; when none matches, an
            // AssertionError names the order.
            if (((TextView) row.findViewById(R.id.txt_Ordernumber)).getText().toString().endsWith(orderId + "")) return row;
        }
        throw new AssertionError("no offer row for order " + orderId);
    }

    static void offer(View row, String price) {
        // Only rows that allow a new offer show this field, and the price is typed into
        // txt_message.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_newOffer).getVisibility());
        ((EditText) row.findViewById(R.id.txt_message)).setText(price);
        row.findViewById(R.id.btn_try).performClick();
    }

    @Test
    public void aNewOfferOnARefusedOneIsSentAndTheListReloads() throws Exception {
        home();
        sendOffer(1007, "25");
        // The client refuses the 25 offer, which opens the row to a new offer.
        ApiServer.replyOffer(1007, false);
        Offers offers = open(R.id.menuOffers, Offers.class);
        offer(offerRow(offers, 1007), "22");
        // Two waits: one for sending the new offer, then one for the list reload that follows it.
        answered(offers, R.id.proress);
        assertEquals("Your offer has been sent to the client", ShadowToast.getTextOfLatestToast());
        answered(offers, R.id.proress);
        // After the reload the list shows seven offers.
        assertEquals(7, rows(offers, R.id.rec_offers).getAdapter().getItemCount());
    }

    @Test
    public void closingTheOffersScreenLetsGoOfItsListener() {
        HomePage home = home();
        home.findViewById(R.id.menuOffers).performClick();
        // Builds Offers from the intent the home screen started, so the test controls its
        // lifecycle through to destroy.
        ActivityController<Offers> offers = Robolectric.buildActivity(Offers.class, shadowOf(home).getNextStartedActivity()).setup();
        answered(offers.get(), R.id.proress);
        assertNotNull(Offers.Companion.getListener());
        offers.get().findViewById(R.id.btn_back).performClick();
        assertTrue(offers.get().isFinishing());
        offers.pause().stop().destroy();
        // The listener is set while the screen is open and cleared once it is destroyed.
        assertNull(Offers.Companion.getListener());
    }

    /** A row bound to entry `first`, then recycled for entry `then`, as a scrolled list does it. */
    static <H extends RecyclerView.ViewHolder> H recycled(RecyclerView.Adapter<H> adapter, HomePage page, int first, int then) {
        // A plain FrameLayout serves as parent and 0 as the view type. Binding twice on one holder
        // shows whether the second entry clears what the first set.
        H row = adapter.onCreateViewHolder(new FrameLayout(page), 0);
        adapter.onBindViewHolder(row, first);
        adapter.onBindViewHolder(row, then);
        return row;
    }

    static <T> List<T> entries(Class<T> type, String json) {
        // Single quotes become double quotes so the JSON can be written inline; a quote inside a
        // value would be changed too.
        return new Gson().fromJson(json.replace('\'', '"'), TypeToken.getParameterized(List.class, type).getType());
    }

    @Test
    public void aRecycledRowShowsOnlyWhatItsNewEntryHas() {
        HomePage page = home();
        String order = "'order_number':'WD-1','store_name':'Fresh Market','order_type':'Magic','total_cost':20";
        OrdersAdapter.OrderViewHolder orderRow = recycled(new OrdersAdapter(page, entries(OrderModel.class,
                "[{" + order + ",'order_status':'Completed'},{" + order + ",'order_status':'Pending'}]")), page, 0, 1);
        // The first entry's message must not stay on the row rebound to the second entry.
        assertEquals("", orderRow.message.getText().toString());

        String offer = "'store_name':'Fresh Market','order_number':'WD-1','distance':3,'offer_cost':15,'store_image':''";
        OffersAdapter.OfferViewHolder offerRow = recycled(new OffersAdapter(page, entries(OffersModel.class,
                "[{" + offer + ",'offer_status':'Rejected'},{" + offer + ",'offer_status':'Pending'}]")), page, 0, 1);
        // The new-offer layout shown for the first entry is hidden for the second.
        assertEquals(View.GONE, offerRow.newOfferLayout.getVisibility());

        String item = "'item_name':'Milk','item_quantity':1,'item_cost':5,'item_image':''";
        BillItemsAdapter bill = new BillItemsAdapter(page, entries(BillModel.Item.class,
                "[{" + item + ",'variations':[],'description':''},"
                + "{" + item + ",'variations':[{'options':[{'name':'Large'}]}],'description':'No sugar'},"
                + "{" + item + ",'variations':[{'options':[]}],'description':''}]"));
        BillItemsAdapter.BillItemViewHolder itemRow = recycled(bill, page, 0, 1);
        assertEquals(View.VISIBLE, itemRow.variations.getVisibility());
        assertEquals("Large", itemRow.variations.getText().toString().trim());
        // The second item shows its single option, and its notes.
        assertEquals(View.VISIBLE, itemRow.notes.getVisibility());
        // Variations without options leave no text (and no crash).
        bill.onBindViewHolder(itemRow, 2);
        assertEquals("", itemRow.variations.getText().toString());

        String activity = "'collected':'0','order_number':'WD-1','transaction_money':20";
        FinancialSettlementAdapter.SettlementViewHolder activityRow = recycled(new FinancialSettlementAdapter(page,
                entries(ActivityModel.class, "[{" + activity + ",'type':'Deposit','description':'Wallet top-up'},{"
                + activity + ",'type':'Bill'}]")), page, 0, 1);
        // The row rebound from the first entry to the second shows the details button, the
        // settlement layout and collect, and hides the description.
        assertEquals(View.VISIBLE, activityRow.detailsButton.getVisibility());
        assertEquals(View.VISIBLE, activityRow.settlementLayout.getVisibility());
        assertEquals(View.VISIBLE, activityRow.collect.getVisibility());
        assertEquals(View.GONE, activityRow.description.getVisibility());
    }

    @Test
    public void anEmptyNewOfferIsNotSent() {
        Offers offers = open(R.id.menuOffers, Offers.class);
        View row = offerRow(offers, 1008);
        offer(row, "");
        assertEquals(offers.getString(R.string.EnterNewOffer), ((EditText) row.findViewById(R.id.txt_message)).getError().toString());
        // The empty offer is refused on the field, and no request starts.
        assertEquals(View.GONE, offers.findViewById(R.id.proress).getVisibility());
    }

    @Test
    public void aRefusedNewOfferShowsTheServersMessage() {
        Offers offers = open(R.id.menuOffers, Offers.class);
        offer(offerRow(offers, 1008), "35");
        answered(offers, R.id.proress);
        // The server refuses a new offer on 1008, and its message is shown as the toast.
        assertEquals("This order is no longer available", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Fills the OrderDetails screen from observer updates that carry an order-details response.
 * Loading shows the progress17 layout, success and error both hide it, and an error also logs its
 * message. On a success whose ApiResponse status is 200, the data is cast to
 * BillModel.GetOrderDetails and stored in the static OrderDetails.mcurrentOrder. Every later step
 * reads that field to set texts, row visibility, the address block, the totals and the product
 * list. A success with any other status changes nothing beyond the progress layout.
 */
package app.order.ui;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.BillModel;
import com.prirara.wafierdelivery.ui.order.OrderDetails;

import app.ui2.Resource;
import app.order.listeners.BillItemsAdapter;

import androidx.lifecycle.Observer;

public final class OrderDetailsObserver implements Observer {
    public OrderDetailsObserver(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    public final OrderDetails orderDetails;

    @Override
    public void onChanged(Object apiResponseResource) {
        // Null updates are skipped; a non-null value that is not a Resource makes the cast throw
        // ClassCastException.
        Resource apiResponseResource1 = (Resource) apiResponseResource;
        if (apiResponseResource1 != null) {
            switch (apiResponseResource1.status) {
                case ERROR:
                    // The empty-string prefix turns a null message into the text null before it is
                    // logged.
                    Log.e("error", "" + apiResponseResource1.message);
                    LinearLayout linearLayout = (LinearLayout) this.orderDetails.findCachedView(R.id.progress17);
                    linearLayout.setVisibility(View.GONE);
                    break;
                case LOADING:
                    LinearLayout linearLayout2 = (LinearLayout) this.orderDetails.findCachedView(R.id.progress17);
                    linearLayout2.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    LinearLayout linearLayout3 = (LinearLayout) this.orderDetails.findCachedView(R.id.progress17);
                    linearLayout3.setVisibility(View.GONE);
                    ApiResponse response = (ApiResponse) apiResponseResource1.data;

                    // A null data field throws here. A null status or any value other than 200
                    // skips all field filling, leaving whatever the screen showed before.
                    Integer status = response.getStatus();
                    if (status != null && status == 200) {

                        ApiResponse response2 = (ApiResponse) apiResponseResource1.data;
                        // The order is written to a static field, so it stays reachable from
                        // OrderDetails after this callback and is replaced by each later
                        // status-200 response. Every read below goes through this field, so a
                        // failed cast here stops all of them.
                        OrderDetails.mcurrentOrder = (BillModel.GetOrderDetails) response2.getData();


                        TextView textView = (TextView) this.orderDetails.findCachedView(R.id.tnt_client);
                        // String.valueOf of a null name gives the text null rather than an empty
                        // field.
                        textView.setText(String.valueOf(OrderDetails.mcurrentOrder.getUserName()));

                        TextView textView2 = (TextView) this.orderDetails.findCachedView(R.id.tvCaptainName);
                        textView2.setText(String.valueOf(OrderDetails.mcurrentOrder.getDriverName()));

                        // An empty or null driver name switches to NoDr, so "null" is not left
                        // in the field.
                        if (OrderDetails.mcurrentOrder.getDriverName() == null || "".equals(OrderDetails.mcurrentOrder.getDriverName())) {
                            TextView textView3 = (TextView) this.orderDetails.findCachedView(R.id.tvCaptainName);
                            textView3.setText(this.orderDetails.getResources().getString(R.string.NoDr));

                        }


                        // This only hides the arrival-time row, for orders not in the Completed
                        // state; nothing here shows it again, and tvArivalTime is still filled
                        // below.
                        if (!"Completed".equals(OrderDetails.mcurrentOrder.getOrderStatus())) {
                            LinearLayout linearLayout4 = (LinearLayout) this.orderDetails.findCachedView(R.id.rel_arrive_time);
                            linearLayout4.setVisibility(View.GONE);
                        }
                        // The three payment checks are exact, case-sensitive matches; a type other
                        // than Online, Cash or Wallet leaves tvAPayment with its previous text.
                        if ("Online".equals(OrderDetails.mcurrentOrder.getPaymentType())) {
                            TextView textView4 = (TextView) this.orderDetails.findCachedView(R.id.tvAPayment);
                            textView4.setText(this.orderDetails.getResources().getString(R.string.OnlinePayment));
                        }
                        if ("Cash".equals(OrderDetails.mcurrentOrder.getPaymentType())) {
                            TextView textView5 = (TextView) this.orderDetails.findCachedView(R.id.tvAPayment);
                            textView5.setText(this.orderDetails.getResources().getString(R.string.Cash));
                        }

                        if ("Wallet".equals(OrderDetails.mcurrentOrder.getPaymentType())) {
                            TextView textView6 = (TextView) this.orderDetails.findCachedView(R.id.tvAPayment);
                            textView6.setText(this.orderDetails.getResources().getString(R.string.Wallet));
                        }
                        // The notes row is hidden only for null notes; an empty string keeps it
                        // visible with blank text.
                        if (OrderDetails.mcurrentOrder.getNotes() == null) {

                            LinearLayout lo = (LinearLayout) this.orderDetails.findCachedView(R.id.rel_notess);
                            lo.setVisibility(View.GONE);
                        }

                        TextView textView6 = (TextView) this.orderDetails.findCachedView(R.id.txt_notes);
                        // With null notes, TextView.setText(null) shows empty text, so this line
                        // needs no null check of its own.
                        textView6.setText(OrderDetails.mcurrentOrder.getNotes());

                        // One "label : value" line per address part; optional parts only when present.
                        String addressText = this.orderDetails.getResources().getString(R.string.DeliverAddress) + " : " + OrderDetails.mcurrentOrder.getDelivery_address().getAddress();
                        // String concatenation prints a null part as null, so a missing floor
                        // still yields its line among the five fixed lines, ending in : null. A
                        // null getDelivery_address throws instead of building the text.
                        addressText += "\n";
                        addressText += this.orderDetails.getResources().getString(R.string.Street) + " : " + OrderDetails.mcurrentOrder.getDelivery_address().getStreetName();
                        addressText += "\n";
                        addressText += this.orderDetails.getResources().getString(R.string.Building) + " : " + OrderDetails.mcurrentOrder.getDelivery_address().getBuilding();
                        addressText += "\n";
                        addressText += this.orderDetails.getResources().getString(R.string.Floor) + " : " + OrderDetails.mcurrentOrder.getDelivery_address().getFloor();
                        addressText += "\n";
                        addressText += this.orderDetails.getResources().getString(R.string.Apartment) + " : " + OrderDetails.mcurrentOrder.getDelivery_address().getApartment();
                        // Each optional line is added only for a non-null value; an empty string
                        // still adds a line holding just the label and the colon.
                        if (OrderDetails.mcurrentOrder.getDelivery_address().getSpecialMarque() != null) {
                            addressText += "\n";
                            addressText += this.orderDetails.getResources().getString(R.string.Specialmarque) + " : " + OrderDetails.mcurrentOrder.getDelivery_address().getSpecialMarque();
                        }
                        if (OrderDetails.mcurrentOrder.getDelivery_address().getAdditionalInfo() != null) {
                            addressText += "\n";
                            addressText += this.orderDetails.getResources().getString(R.string.Additionalinfo) + " : " + OrderDetails.mcurrentOrder.getDelivery_address().getAdditionalInfo();
                        }


                        TextView view = (TextView) this.orderDetails.findCachedView(R.id.txt_address);
                        view.setText(addressText);

                        TextView view2 = (TextView) this.orderDetails.findCachedView(R.id.tvFrom);
                        view2.setText(String.valueOf(OrderDetails.mcurrentOrder.getStoreName()));

                        TextView view3 = (TextView) this.orderDetails.findCachedView(R.id.del_address);
                        // del_address gets the order's getDeliveryAddress value, which is separate
                        // from the multi-line text built from getDelivery_address above.
                        view3.setText(String.valueOf(OrderDetails.mcurrentOrder.getDeliveryAddress()));

                        TextView view5 = (TextView) this.orderDetails.findCachedView(R.id.tvorderDate);
                        view5.setText(String.valueOf(OrderDetails.mcurrentOrder.getOrderTime()));

                        TextView view6 = (TextView) this.orderDetails.findCachedView(R.id.tvArivalTime);
                        view6.setText(String.valueOf(OrderDetails.mcurrentOrder.getArrivedTime()));

                        TextView view7 = (TextView) this.orderDetails.findCachedView(R.id.tvSubtotal);
                        // Subtotal, delivery cost, discount and total are shown as String.valueOf
                        // gives them, with no currency or rounding applied here.
                        view7.setText(String.valueOf(OrderDetails.mcurrentOrder.getSubTotal()));

                        TextView view8 = (TextView) this.orderDetails.findCachedView(R.id.tvDelivery);
                        view8.setText(String.valueOf(OrderDetails.mcurrentOrder.getDeliveryCost()));

                        TextView view9 = (TextView) this.orderDetails.findCachedView(R.id.tvDiscount);
                        view9.setText(String.valueOf(OrderDetails.mcurrentOrder.getDiscountValue()));

                        TextView view10 = (TextView) this.orderDetails.findCachedView(R.id.tvTotal);
                        view10.setText(String.valueOf(OrderDetails.mcurrentOrder.getTotalCost()));

                        RecyclerView rv = (RecyclerView) this.orderDetails.findCachedView(R.id.rvProducts);

                        // The layout is vertical and not reversed, so items appear top to bottom
                        // in the order getItems returns them.
                        LinearLayoutManager lm2 = new LinearLayoutManager(this.orderDetails, LinearLayoutManager.VERTICAL, false);
                        rv.setLayoutManager(lm2);

                        // Each successful response builds a new adapter and sets it on rvProducts,
                        // replacing the previous list rather than updating it.
                        BillItemsAdapter rvAdapter2 = new BillItemsAdapter(this.orderDetails, OrderDetails.mcurrentOrder.getItems());
                        RecyclerView rv2 = (RecyclerView) this.orderDetails.findCachedView(R.id.rvProducts);
                        rv2.setAdapter(rvAdapter2);

                        ((TextView) this.orderDetails.findCachedView(R.id.txt_details)).setOnClickListener(new DialogClickListener(this.orderDetails));

                        // The details click listener is attached for every status, but the view is
                        // made visible here only for Completed orders; other orders keep the
                        // visibility the layout or an earlier call left.
                        if ("Completed".equals(OrderDetails.mcurrentOrder.getOrderStatus())) {
                            TextView view1 = (TextView) this.orderDetails.findCachedView(R.id.txt_details);
                            view1.setVisibility(View.VISIBLE);
                        }


                    }
                    break;
                // Any other status value is ignored.
                default:
                    break;
            }
        }
    }
}
